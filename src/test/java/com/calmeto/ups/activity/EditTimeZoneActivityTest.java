/*
 * Robolectric tests for the time zone screen, opened from row 2 of the parameter tab of seed
 * device UPS0001. One test checks that the collector's zone is the checked list item, then picks
 * the +05:30 zone, saves it and sees it checked on reopening. The other sets the collector's zone
 * on the Jobs server to a value the test calls a quarter-hour zone, and checks that no dialog is
 * left showing once the screen opens.
 */
package com.calmeto.ups.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.calmeto.ups.Jobs;
import com.calmeto.ups.R;
import com.calmeto.ups.fragment.device.SetParameterFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class EditTimeZoneActivityTest {

    @Rule
    public Jobs jobs = new Jobs();

    /** Taps the time zone row of the parameter settings; returns the screen once the collector's zone has come. */
    private static EditTimeZoneActivity open(DeviceActivity device, RecyclerView groups) {
        // The first settle lets the group rows finish binding before the tap; the second lets the
        // collector's zone arrive.
        Jobs.settle();
        Jobs.tapRow(groups, 2);
        EditTimeZoneActivity zones = Jobs.next(device, EditTimeZoneActivity.class);
        Jobs.settle();
        return zones;
    }

    private static String marked(EditTimeZoneActivity zones) {
        ListView list = zones.findViewById(R.id.timezone_listview);
        // The item at the checked position is the zone the screen marked.
        return (String) list.getItemAtPosition(list.getCheckedItemPosition());
    }

    @Test
    public void theCollectorsZoneIsMarkedAndAnotherOneIsSavedAndMarkedWhenReopened() {
        DeviceActivity device = Jobs.openDevice("DEMOA000000001", 1, "UPS0001", "Server room").get();
        RecyclerView groups = Jobs.deviceTab(device, 3, SetParameterFragment.class).getView().findViewById(R.id.recyclerView);
        Jobs.waitUntil(() -> groups.getChildCount() == 4);
        EditTimeZoneActivity zones = open(device, groups);
        assertEquals("(GMT +08:00) Beijing, Hong Kong, Singapore, Perth", marked(zones));

        ListView list = zones.findViewById(R.id.timezone_listview);
        int india = 0;
        while (!((String) list.getItemAtPosition(india)).startsWith("(GMT +05:30)")) india++;
        list.performItemClick(null, india, india);
        Jobs.tap(zones.findViewById(R.id.iv_next));
        // The edit_success toast marks the save as done before the screen is reopened.
        Jobs.waitUntil(() -> zones.getString(R.string.edit_success).equals(Jobs.toast()));

        assertEquals("(GMT +05:30) Mumbai, New Delhi, Colombo", marked(open(device, groups)));
    }

    @Test
    public void aCollectorInAQuarterHourZoneOpensTheList() {
        // Set before the device opens, so the screen's zone query returns this value.
        jobs.server.setCollectorTimeZone("DEMOA000000001", 20700);
        DeviceActivity device = Jobs.openDevice("DEMOA000000001", 1, "UPS0001", "Server room").get();
        RecyclerView groups = Jobs.deviceTab(device, 3, SetParameterFragment.class).getView().findViewById(R.id.recyclerView);
        Jobs.waitUntil(() -> groups.getChildCount() == 4);
        open(device, groups);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
