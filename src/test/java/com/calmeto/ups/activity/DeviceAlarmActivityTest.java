/*
 * Robolectric tests for the alarm list of one device. The screen is opened either from the device
 * screen or from an intent carrying the device under "singleDeviceParam". It is then driven
 * through its day arrows, period popup, date-range picker, level and handle-state drop-downs, and
 * paging. The helpers share the open screen through the alarm field, wait for a row count (zero
 * means the no-record label is shown), and pick an item in the latest popup window. Counts and
 * texts come from the seed alarms of the "demo" and "fleet" accounts.
 */
package com.calmeto.ups.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calmeto.ups.Jobs;
import com.calmeto.ups.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class DeviceAlarmActivityTest {

    @Rule
    public Jobs jobs = new Jobs();

    /**
     * Set by open or directly by a test; every helper reads the current screen from here.
     */
    private DeviceAlarmActivity alarm;

    private void open(String user, String pn, int devaddr, String sn, String alias) {
        // The password is the user name followed by "1234", as for the seed accounts used here.
        MainActivity main = Jobs.login(user, user + "1234");
        Intent intent = new Intent(main, DeviceAlarmActivity.class)
                .putExtra("singleDeviceParam", Jobs.device(pn, devaddr, sn, alias));
        alarm = Robolectric.buildActivity(DeviceAlarmActivity.class, intent).setup().get();
    }

    private RecyclerView list() {
        return alarm.findViewById(R.id.recyclerView);
    }

    private void waitRows(int count) {
        // For zero the screen's no-record label is awaited. Otherwise the adapter must hold
        // exactly count items and the list container must be visible.
        if (count == 0) {
            Jobs.waitUntil(() -> alarm.findViewById(R.id.no_recoder_tv).getVisibility() == View.VISIBLE);
        } else {
            Jobs.waitUntil(() -> list().getAdapter().getItemCount() == count
                    && alarm.findViewById(R.id.device_alarm_list_cl).getVisibility() == View.VISIBLE);
        }
    }

    /** Picks the position in the level (status_group) or handle state (sort_group) drop-down. */
    private void filter(int group, int position) {
        Jobs.tap(alarm.findViewById(group));
        // The drop-down opens as a PopupWindow; the latest one Robolectric tracks is the one the
        // tap just opened.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView choices = content.findViewById(R.id.custom_pop_lv);
        // performItemClick with a null view fires the list's item listener for that position, as a
        // tap would.
        choices.performItemClick(null, position, position);
    }

    private void period(int button) {
        Jobs.tap(alarm.findViewById(R.id.alarm_calendar_iv));
        // The period popup's buttons are looked up inside the latest popup window's content.
        Jobs.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button));
    }

    private String label(int id) {
        return ((TextView) alarm.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheSeedAlarmsAndEachFilterNarrowsIt() {
        DeviceActivity device = Jobs.openDevice("DEMOA000000001", 2, "UPS0002", "Lab").get();
        Jobs.tap(device.findViewById(R.id.dev_alarm_iv));
        alarm = Robolectric.buildActivity(DeviceAlarmActivity.class, Jobs.nextStarted(device)).setup().get();
        // The screen opens on today, shown as an ISO date.
        String today = LocalDate.now().toString();
        assertEquals(today, label(R.id.alarm_local_time_tv));
        waitRows(2);
        // Each row flattens to alias|message|PN label|pn|Code label|code|time|state; the 10:05
        // alarm comes before the 09:12 one.
        assertEquals("Lab|Battery low|PN: |DEMOA000000001|Code: |102|" + today + " 10:05:00|Unhandled|"
                + "Lab|Mains failure|PN: |DEMOA000000001|Code: |101|" + today + " 09:12:00|Unhandled|", Jobs.rows(list()));

        // One day back is empty; a second step back reaches the day two days ago, which has one
        // alarm.
        Jobs.tap(alarm.findViewById(R.id.alarm_time_left_iv));
        waitRows(0);
        Jobs.tap(alarm.findViewById(R.id.alarm_time_left_iv));
        waitRows(1);
        assertEquals(LocalDate.now().minusDays(2).toString(), label(R.id.alarm_local_time_tv));

        // The whole period drops the day limit and shows all three seed alarms, one of them
        // handled.
        period(R.id.btn_total);
        waitRows(3);
        filter(R.id.sort_group, 1);
        waitRows(1);
        assertTrue(Jobs.rows(list()).endsWith("|Handled|"));
        // Level position 2 together with the handled state leaves no rows; handle position 0 and
        // level position 1 then bring back all three.
        filter(R.id.status_group, 2);
        waitRows(0);
        filter(R.id.sort_group, 0);
        filter(R.id.status_group, 1);
        waitRows(3);
    }

    @Test
    public void aDateRangeFromThePickerKeepsThroughAFilterAndAReversedOneIsRefused() {
        open("demo", "DEMOA000000001", 2, "UPS0002", "Lab");
        waitRows(2);
        period(R.id.btn_date_range);
        Dialog picker = ShadowDialog.getLatestDialog();
        LocalDate from = LocalDate.now().minusDays(2);
        ((DatePicker) picker.findViewById(R.id.date_picker_start_dp)).updateDate(from.getYear(), from.getMonthValue() - 1, from.getDayOfMonth());
        Jobs.tap(picker.findViewById(R.id.date_picker_positive_btn));
        // An accepted range closes the picker at once.
        assertFalse(picker.isShowing());
        waitRows(3);
        DateTimeFormatter shown = DateTimeFormatter.ofPattern("yyyy/MM/dd");
        // A range is shown as yyyy/MM/dd on both ends, unlike the ISO form used for a single day.
        assertEquals(from.format(shown), label(R.id.alarm_local_time_tv));
        assertEquals(LocalDate.now().format(shown), label(R.id.alarm_local_time_end_tv));

        filter(R.id.sort_group, 2);
        // Handle position 2 narrows the three alarms in range to two.
        waitRows(2);
        // The day arrows step from the range's first day, shown as a single day.
        Jobs.tap(alarm.findViewById(R.id.alarm_time_right_iv));
        waitRows(0);
        assertEquals(from.plusDays(1).toString(), label(R.id.alarm_local_time_tv));
        assertEquals(View.GONE, alarm.findViewById(R.id.alarm_local_time_end_tv).getVisibility());

        period(R.id.btn_date_range);
        Dialog reversed = ShadowDialog.getLatestDialog();
        ((DatePicker) reversed.findViewById(R.id.date_picker_end_dp)).updateDate(from.getYear(), from.getMonthValue() - 1, from.getDayOfMonth());
        Jobs.tap(reversed.findViewById(R.id.date_picker_positive_btn));
        assertEquals(alarm.getString(R.string.date_compare_tip), Jobs.toast());
        assertTrue(reversed.isShowing());
    }

    @Test
    public void loadsTenAlarmsAPageUntilTheTotal() {
        // The fleet device has twelve alarms, more than the first page of ten.
        open("fleet", "FLEET000000001", 5, "FLT005", "Rack 05");
        waitRows(10);
        SmartRefreshLayout refresh = alarm.findViewById(R.id.refreshLayout);
        // A pull empties the shown list at once, so a scroll before the reply binds no lost row.
        Jobs.pull(refresh);
        // The scroll comes before the reply to the pull, while the list is empty.
        list().scrollBy(0, 2000);
        waitRows(10);
        // autoLoadMore returns true when it starts a load, which brings the next page and the
        // total to 12.
        assertTrue(refresh.autoLoadMore());
        waitRows(12);
        assertTrue(Jobs.rows(list()).endsWith("|Mains failure|PN: |FLEET000000001|Code: |101|"
                + LocalDate.now() + " 08:30:00|Handled|"));
        // After 3 s of looper time, autoLoadMore returns false once all 12 alarms are shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(refresh.autoLoadMore());
    }
}
