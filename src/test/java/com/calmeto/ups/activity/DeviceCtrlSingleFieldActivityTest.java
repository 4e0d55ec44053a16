/*
 * Robolectric tests, on a 360x760 dp screen, for the screen that sets one device parameter. Each
 * test opens seed device UPS0001, goes to the battery group on the parameter tab, and opens a
 * field row, which queries the field's current value. The tests set an option and a typed number
 * and read both back on reopening, and check that an out-of-range number gets the server's message
 * and is not kept. They also check that a stopped server gives the network error, and that nothing
 * is sent when no value is typed or no option is picked.
 */
package com.calmeto.ups.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.calmeto.ups.Jobs;
import com.calmeto.ups.R;
import com.calmeto.ups.fragment.device.DeviceControlFragment;
import com.calmeto.ups.fragment.device.SetParameterFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class DeviceCtrlSingleFieldActivityTest {

    @Rule
    public Jobs jobs = new Jobs();

    private static DeviceActivity device() {
        return Jobs.openDevice("DEMOA000000001", 1, "UPS0001", "Server room").get();
    }

    /** The battery group of seed device UPS0001: row 0 "Battery low alarm voltage" (40-46 V), row 1 the self-test interval. */
    private static DeviceParamSettingActivity batteryGroup(DeviceActivity device) {
        RecyclerView groups = Jobs.deviceTab(device, 3, SetParameterFragment.class).getView().findViewById(R.id.recyclerView);
        // Four laid-out rows means the groups have arrived; settle then lets the remaining work
        // finish before the tap.
        Jobs.waitUntil(() -> groups.getChildCount() == 4);
        Jobs.settle();
        Jobs.tapRow(groups, 0);
        return Jobs.next(device, DeviceParamSettingActivity.class);
    }

    /** Opens field row of the group and waits for the value the screen queries on opening. */
    private static DeviceCtrlSingleFieldActivity field(DeviceParamSettingActivity group, int row) {
        Jobs.tapRow(group.findViewById(R.id.recyclerView), row);
        DeviceCtrlSingleFieldActivity field = Jobs.next(group, DeviceCtrlSingleFieldActivity.class);
        // field() returns only once value() sees a value, so every caller reads the one queried on
        // opening.
        Jobs.waitUntil(() -> value(field) != null);
        return field;
    }

    /** The typed value, or the checked option's text. */
    private static String value(DeviceCtrlSingleFieldActivity field) {
        ListView options = field.findViewById(R.id.lv_enum_field_vals);
        // A field with no options is a text field; empty text counts as not yet loaded, so the
        // wait in field() goes on.
        if (options.getCount() == 0) {
            String typed = ((EditText) field.findViewById(R.id.et_field_value)).getText().toString();
            return typed.isEmpty() ? null : typed;
        }
        int checked = options.getCheckedItemPosition();
        // INVALID_POSITION means no option is checked, which is reported as null.
        return checked == ListView.INVALID_POSITION ? null : (String) options.getItemAtPosition(checked);
    }

    private static void set(DeviceCtrlSingleFieldActivity field, String toast) {
        Jobs.tap(field.findViewById(R.id.setting_set_btn));
        // Settled first so the toast read is the reply to this set.
        Jobs.settle();
        assertEquals(toast, Jobs.toast());
    }

    @Test
    public void anOptionAndATypedValueAreSetAndShownWhenReopened() {
        DeviceParamSettingActivity group = batteryGroup(device());
        DeviceCtrlSingleFieldActivity interval = field(group, 1);
        assertEquals("7 days", value(interval));
        ListView options = interval.findViewById(R.id.lv_enum_field_vals);
        // Position 2 is the option that shows as "14 days" when the field is reopened at the end
        // of this test.
        options.performItemClick(options.getChildAt(2), 2, 2);
        set(interval, interval.getString(R.string.cmd_send_success));

        DeviceCtrlSingleFieldActivity low = field(group, 0);
        assertEquals("44.0", value(low));
        Jobs.type(low, R.id.et_field_value, "45.5");
        set(low, low.getString(R.string.cmd_send_success));

        assertEquals("14 days", value(field(group, 1)));
        assertEquals("45.5", value(field(group, 0)));
    }

    @Test
    public void aTypedValueOutsideTheRangeShowsTheCodesMessageAndIsNotHeld() {
        DeviceParamSettingActivity group = batteryGroup(device());
        DeviceCtrlSingleFieldActivity low = field(group, 0);
        // 50 lies above this field's 40-46 V range, so the server's refusal message is shown and
        // reopening still gives 44.0.
        Jobs.type(low, R.id.et_field_value, "50");
        set(low, "The value is not allowed for this setting");
        assertEquals("44.0", value(field(group, 0)));
    }

    @Test
    public void aValueThatCannotReachTheServerIsReported() {
        DeviceCtrlSingleFieldActivity low = field(batteryGroup(device()), 0);
        Jobs.type(low, R.id.et_field_value, "45.5");
        // Stopped after the field has loaded its value, so only the set request fails.
        jobs.server.stop();
        set(low, low.getString(R.string.network_anomaly));
    }

    @Test
    public void nothingTypedOrPickedIsRefusedAndNothingSent() {
        DeviceActivity device = device();
        DeviceCtrlSingleFieldActivity low = field(batteryGroup(device), 0);
        Jobs.type(low, R.id.et_field_value, "  ");
        Jobs.settle();
        // The count is taken after settling; the same count after set shows the blank value sent
        // nothing.
        int sent = jobs.server.requests();
        set(low, low.getString(R.string.setting_tips_no_enter));
        assertEquals(sent, jobs.server.requests());

        // A control field opens with no option picked (its current value is not queried).
        RecyclerView controls = Jobs.deviceTab(device, 4, DeviceControlFragment.class).getView().findViewById(R.id.recyclerView);
        Jobs.waitUntil(() -> controls.getChildCount() == 3);
        // Row 2 of the control tab opens the same single-field screen, this time with options and
        // none checked.
        Jobs.tapRow(controls, 2);
        DeviceCtrlSingleFieldActivity test = Jobs.next(device, DeviceCtrlSingleFieldActivity.class);
        Jobs.settle();
        sent = jobs.server.requests();
        set(test, test.getString(R.string.setting_tips_no_selected));
        assertEquals(sent, jobs.server.requests());
    }
}
