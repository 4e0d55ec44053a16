/*
 * Tests the parameter tab, index 3 of the device screen, which lists setting groups, and
 * DeviceParamSettingActivity, which a tapped group opens with its fields. The second test rebuilds
 * the group screen from the opening intent twice, each time with one extra removed, and pulls to
 * refresh. Without EXTRA_FIELD the pull loads the fields. Without EXTRA_CTRL_PARAMS the pull
 * leaves the list empty.
 */
package com.calmeto.ups.fragment.device;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calmeto.ups.Jobs;
import com.calmeto.ups.R;
import com.calmeto.ups.activity.DeviceActivity;
import com.calmeto.ups.activity.DeviceParamSettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class SetParameterFragmentTest {

    @Rule
    public Jobs jobs = new Jobs();

    @Test
    public void aGroupOpensWithItsFields() {
        DeviceActivity device = Jobs.openDevice("DEMOA000000001", 1, "UPS0001", "Server room").get();
        RecyclerView groups = Jobs.deviceTab(device, 3, SetParameterFragment.class).getView().findViewById(R.id.recyclerView);
        assertEquals(List.of("Battery settings", "Output settings", "Time zone", "Wi-Fi settings"),
                DeviceControlFragmentTest.titles(groups, 4));
        // The list is allowed to settle after its rows appear and before a row is tapped.
        Jobs.settle();
        // Row 1 is "Output settings", whose screen takes the group name as its title and lists its
        // two fields.
        Jobs.tapRow(groups, 1);
        DeviceParamSettingActivity group = Jobs.next(device, DeviceParamSettingActivity.class);
        assertEquals("Output settings", ((TextView) group.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(List.of("Output voltage", "Output frequency"),
                DeviceControlFragmentTest.titles(group.findViewById(R.id.recyclerView), 2));
    }

    @Test
    public void aPullFillsAGroupOpenedWithoutItsFieldsAndEmptiesOneWithoutItsDevice() {
        DeviceActivity device = Jobs.openDevice("DEMOA000000001", 1, "UPS0001", "Server room").get();
        RecyclerView groups = Jobs.deviceTab(device, 3, SetParameterFragment.class).getView().findViewById(R.id.recyclerView);
        Jobs.waitUntil(() -> groups.getChildCount() == 4);
        Jobs.settle();
        Jobs.tapRow(groups, 1);
        // The intent this tap started is the template for both rebuilt screens.
        Intent opened = Jobs.nextStarted(device);

        // The copy constructor copies the extras, so removing one here leaves opened intact for
        // the second copy.
        Intent noFields = new Intent(opened);
        noFields.removeExtra(DeviceParamSettingActivity.EXTRA_FIELD);
        DeviceParamSettingActivity group = Robolectric.buildActivity(DeviceParamSettingActivity.class, noFields).setup().get();
        // Opened without EXTRA_FIELD, the screen gets its two fields from this pull.
        Jobs.pull(group.findViewById(R.id.refreshLayout));
        assertEquals(List.of("Output voltage", "Output frequency"),
                DeviceControlFragmentTest.titles(group.findViewById(R.id.recyclerView), 2));

        Intent noDevice = new Intent(opened);
        noDevice.removeExtra(DeviceParamSettingActivity.EXTRA_CTRL_PARAMS);
        group = Robolectric.buildActivity(DeviceParamSettingActivity.class, noDevice).setup().get();
        // Without EXTRA_CTRL_PARAMS the two fields from the intent still show at first, and the
        // wait for two rows confirms it. The pull then empties the list to zero rows.
        DeviceControlFragmentTest.titles(group.findViewById(R.id.recyclerView), 2);
        Jobs.pull(group.findViewById(R.id.refreshLayout));
        DeviceControlFragmentTest.titles(group.findViewById(R.id.recyclerView), 0);
    }
}
