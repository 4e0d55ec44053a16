/*
 * Robolectric tests for the device detail screen, using the seed devices on the Jobs rule's
 * server. One test opens "Lab" from the device tab and checks, for a UPS on battery, its readings,
 * its flow-diagram icons and which links animate, and then the rows of the base, product and rated
 * info tabs. Another checks that readings come again after 50 seconds of looper time and no longer
 * come once the screen is paused and stopped. The last renames the device, refuses a blank name,
 * and checks that the alarm list shows the new alias. Helpers read a view's text, the resource an
 * ImageView was drawn from, and an info page's rows.
 */
package com.calmeto.ups.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calmeto.ups.Jobs;
import com.calmeto.ups.R;
import com.calmeto.ups.fragment.device.BaseInfoFragment;
import com.calmeto.ups.fragment.device.ProductInfoFragment;
import com.calmeto.ups.fragment.device.RatedInfoFragment;
import com.calmeto.ups.view.flow.FirstPartFlowView;
import com.calmeto.ups.view.flow.SecondPartFlowView;
import com.calmeto.ups.view.flow.ThirdPartFlowView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DeviceActivityTest {

    @Rule
    public Jobs jobs = new Jobs();

    /**
     * Casts the view to TextView, so the id must name a TextView or the cast throws.
     */
    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int drawn(android.app.Activity a, int id) {
        // getCreatedFromResId gives the resource the ImageView's drawable was loaded from, so
        // status icons can be compared by R.drawable id.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The rows of the info page of that class, once filled. */
    private static String rows(DeviceActivity device, Class<? extends Fragment> page) {
        // Only a fragment of exactly that class matches, not a subclass. Once found, the method
        // waits for its list to have rows and joins them with Jobs.rows. If no such page is
        // attached, an AssertionError names the class.
        for (Fragment f : device.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == page) {
                RecyclerView list = f.getView().findViewById(R.id.recyclerView);
                Jobs.waitUntil(() -> list.getAdapter().getItemCount() > 0);
                return Jobs.rows(list);
            }
        }
        throw new AssertionError(page);
    }

    @Test
    public void seedDeviceOpensFromTheDeviceTabWithItsFlowAndReadings() {
        MainActivity main = Jobs.login("demo", "demo1234");
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // A one-element array lets the lambda report the row it found, since it can only capture
        // effectively final locals.
        View[] row = new View[1];
        Jobs.waitUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (Jobs.texts(list.getChildAt(i)).startsWith("Lab|")) row[0] = list.getChildAt(i);
            }
            // Scrolls 50 px each round so rows further down get bound, until a row whose texts
            // start with "Lab|" has been seen.
            list.scrollBy(0, 50);
            return row[0] != null;
        });
        View tappable = row[0].findViewById(R.id.dev_name);
        while (!tappable.hasOnClickListeners()) tappable = (View) tappable.getParent();
        Jobs.tap(tappable);
        DeviceActivity device = Robolectric.buildActivity(DeviceActivity.class, Jobs.nextStarted(main)).setup().get();

        assertEquals("Lab", text(device, R.id.device_title_tv));
        // "Battery" appears only after the first reading has arrived, so the other values are
        // checked after this.
        Jobs.waitUntil(() -> text(device, R.id.ups_mode_tv).equals("Battery"));
        // UPS0002 runs on battery: battery -> inverter -> load flows, the mains side is idle.
        assertEquals("0V", text(device, R.id.line_voltag_tv));
        assertEquals("62%", text(device, R.id.battery_capacity_tv));
        assertEquals("28min", text(device, R.id.battery_remain_time_tv));
        assertEquals("230V", text(device, R.id.load_voltage_tv));
        assertEquals("Temperature：32℃", text(device, R.id.ups_temp_tv));
        assertEquals(R.drawable.select1, drawn(device, R.id.line_voltage_iv));
        assertEquals(R.drawable.select2, drawn(device, R.id.rectifier_iv));
        assertEquals(R.drawable.normal3, drawn(device, R.id.inverter_iv));
        assertEquals(R.drawable.load_gray, drawn(device, R.id.load_iv));
        assertEquals(R.drawable.bg_battery_light_shape, drawn(device, R.id.battery_status_iv));
        // isDrawBall is read straight from the flow views: the battery-to-inverter and
        // inverter-to-load links animate, and the three mains-side links do not.
        assertTrue(((SecondPartFlowView) device.findViewById(R.id.battery_to_inverter_spfv)).isDrawBall);
        assertTrue(((FirstPartFlowView) device.findViewById(R.id.inverter_to_load_fpfv)).isDrawBall);
        assertFalse(((FirstPartFlowView) device.findViewById(R.id.line_to_rectifier_fpfv)).isDrawBall);
        assertFalse(((SecondPartFlowView) device.findViewById(R.id.rectifier_to_battery_spfv)).isDrawBall);
        assertFalse(((ThirdPartFlowView) device.findViewById(R.id.line_to_load_tpfv)).isDrawBall);

        // Rows are flattened as label|value|...; the base and rated pages are checked only at
        // their start, the product page in full.
        assertTrue(rows(device, BaseInfoFragment.class).startsWith("UPS mode|Battery|Input voltage|0V|"));
        TabLayout tabs = device.findViewById(R.id.device_tl);
        // Tapping the tab's own view switches the page; rows() then waits for that page's fragment
        // to fill.
        Jobs.tap(tabs.getTabAt(1).view);
        assertEquals("Model|UPS-3K|Firmware version|V2.1.0|Manufacture date|2023-11-20|", rows(device, ProductInfoFragment.class));
        Jobs.tap(tabs.getTabAt(2).view);
        assertTrue(rows(device, RatedInfoFragment.class).startsWith("Rated power|3000VA|Rated voltage|230V|"));
    }

    /** Gives a reply that may be on its way half a second to arrive. */
    private static void settle() {
        // A wall-clock deadline: waitUntil keeps checking until 500 ms of real time have passed,
        // so a reply already sent has time to land before the final assert.
        long end = System.currentTimeMillis() + 500;
        Jobs.waitUntil(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void pollsEvery50SecondsUntilStopped() {
        // openDevice returns the controller, so the test can drive pause and stop itself.
        ActivityController<DeviceActivity> controller = Jobs.openDevice("DEMOA000000001", 1, "UPS0001", "Server room");
        TextView mode = controller.get().findViewById(R.id.ups_mode_tv);
        Jobs.waitUntil(() -> mode.getText().toString().equals("Line"));
        // Cleared so that the next "Line" can only come from a new poll.
        mode.setText("");
        // Advancing the main looper by 50 s fires the scheduled poll without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        Jobs.waitUntil(() -> mode.getText().toString().equals("Line"));
        // on line the mains feed the rectifier, which charges the battery and feeds the inverter
        assertEquals(R.drawable.normal1, drawn(controller.get(), R.id.line_voltage_iv));
        assertTrue(((SecondPartFlowView) controller.get().findViewById(R.id.rectifier_to_battery_spfv)).isDrawBall);
        assertFalse(((SecondPartFlowView) controller.get().findViewById(R.id.battery_to_inverter_spfv)).isDrawBall);

        // After pause and stop, 100 s of looper time spans two poll periods; the text must still
        // be empty afterwards.
        controller.pause().stop();
        mode.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        settle();
        assertEquals("", mode.getText().toString());
    }

    @Test
    public void renameChangesTheTitleAndTheServersAliasAndRefusesAnEmptyName() {
        DeviceActivity device = Jobs.openDevice("DEMOA000000001", 2, "UPS0002", "Lab").get();
        Jobs.tap(device.findViewById(R.id.dev_update_iv));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView name = dialog.findViewById(R.id.et_plant_info);
        assertEquals("Lab", name.getText().toString());
        // Whitespace only: the screen shows the alias prompt as a toast and keeps the dialog open.
        name.setText("   ");
        Jobs.tap(dialog.findViewById(R.id.btn_confirm_modify_plant_info));
        assertEquals(device.getString(R.string.enter_collect_alias), Jobs.toast());
        assertTrue(dialog.isShowing());

        name.setText("Lab bench");
        Jobs.tap(dialog.findViewById(R.id.btn_confirm_modify_plant_info));
        Jobs.waitUntil(() -> text(device, R.id.device_title_tv).equals("Lab bench"));
        assertEquals(device.getString(R.string.collector_update_success), Jobs.toast());

        // The alarm list shows the alias the server now holds for the device.
        Jobs.tap(device.findViewById(R.id.dev_alarm_iv));
        // The alarm screen is built from the intent the device screen started, so it carries this
        // device.
        Intent alarms = Jobs.nextStarted(device);
        DeviceAlarmActivity alarm = Robolectric.buildActivity(DeviceAlarmActivity.class, alarms).setup().get();
        RecyclerView list = alarm.findViewById(R.id.recyclerView);
        // This device has two seed alarms; the first row must begin with the new alias.
        Jobs.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(Jobs.rows(list).startsWith("Lab bench|"));
    }
}
