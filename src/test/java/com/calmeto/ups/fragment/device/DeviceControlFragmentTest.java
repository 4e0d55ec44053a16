/*
 * Tests the control tab of the device screen. titles waits until a RecyclerView shows a given
 * number of rows and reads their titles, and SetParameterFragmentTest reuses it. One test checks
 * that a fragment made visible before it is attached asks the server nothing. The other lists the
 * seeded control fields, opens the first one and sends a chosen value.
 */
package com.calmeto.ups.fragment.device;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calmeto.ups.Jobs;
import com.calmeto.ups.R;
import com.calmeto.ups.activity.DeviceActivity;
import com.calmeto.ups.activity.DeviceCtrlSingleFieldActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A phone of ordinary height: on Robolectric's default 470dp the energy flow leaves the tabs' pages no room. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class DeviceControlFragmentTest {

    @Rule
    public Jobs jobs = new Jobs();

    /** The row titles of a list of fields or groups, once it shows count rows. */
    public static List<String> titles(RecyclerView list, int count) {
        // The wait counts laid-out children, not adapter items, so it needs all count rows to fit
        // on screen, which the taller configured screen allows. A count of 0 is met by an empty
        // list.
        Jobs.waitUntil(() -> list.getChildCount() == count);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each row's title comes from its item_title view, read in screen order.
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.item_title)).getText().toString());
        }
        return titles;
    }

    /** A pager shows its first page before its transaction adds the page to the activity. */
    @Test
    public void shownBeforeItIsAttachedThePageAsksNothingYet() {
        // Comparing with the count taken just before the call keeps the check independent of any
        // earlier requests.
        int requests = jobs.server.requests();
        // The fragment is never added to an activity, so the visibility hint arrives with no host
        // at all.
        new DeviceControlFragment().setUserVisibleHint(true);
        assertEquals(requests, jobs.server.requests());
    }

    @Test
    public void controlTabListsTheSeedFieldsAndATapSetsOne() {
        DeviceActivity device = Jobs.openDevice("DEMOA000000001", 1, "UPS0001", "Server room").get();
        // Tab index 4 holds the control fragment, whose list has three seeded fields.
        RecyclerView list = Jobs.deviceTab(device, 4, DeviceControlFragment.class).getView().findViewById(R.id.recyclerView);
        assertEquals(List.of("Beeper", "Shutdown delay", "Battery test"), titles(list, 3));

        Jobs.tapRow(list, 0);
        DeviceCtrlSingleFieldActivity field = Jobs.next(device, DeviceCtrlSingleFieldActivity.class);
        assertEquals("Beeper", ((TextView) field.findViewById(R.id.tv_title)).getText().toString());
        // The query button is hidden for this field, leaving only the set action.
        assertEquals(View.GONE, field.findViewById(R.id.setting_query_btn).getVisibility());
        ListView options = field.findViewById(R.id.lv_enum_field_vals);
        // Beeper offers two options. Choosing the first and pressing set should bring the success
        // toast once the server replies.
        assertEquals(2, options.getCount());
        options.performItemClick(options.getChildAt(0), 0, 0);
        Jobs.tap(field.findViewById(R.id.setting_set_btn));
        Jobs.waitUntil(() -> field.getString(R.string.cmd_send_success).equals(Jobs.toast()));
    }
}
