/*
 * Tests the history tab, which shows one record of a day at a time with a position label such as
 * "1/5". openHistory opens device UPS0001, selects tab index 5 and stores the HistoryFragment and
 * its view in the fields the other helpers read. It then waits for today's five records. The tests
 * step through records with the data arrows and the seek bar, and move between days with the date
 * arrows.
 */
package com.calmeto.ups.fragment.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calmeto.ups.Jobs;
import com.calmeto.ups.R;
import com.calmeto.ups.activity.DeviceActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {

    @Rule
    public Jobs jobs = new Jobs();

    /**
     * Set by openHistory. label, record and tap all need openHistory to have run first.
     */
    private HistoryFragment history;
    private View page;

    /** Opens UPS0001's History tab and waits for today's records. */
    private void openHistory() {
        DeviceActivity device = Jobs.openDevice("DEMOA000000001", 1, "UPS0001", "Server room").get();
        Jobs.tap(((TabLayout) device.findViewById(R.id.device_tl)).getTabAt(5).view);
        for (androidx.fragment.app.Fragment f : device.getSupportFragmentManager().getFragments()) {
            if (f instanceof HistoryFragment) history = (HistoryFragment) f;
        }
        page = history.getView();
        // "1/5" means the first of five records, which is the newest one.
        Jobs.waitUntil(() -> label().equals("1/5"));
    }

    private String label() {
        return ((TextView) page.findViewById(R.id.seek_text_tv)).getText().toString();
    }

    private String record() {
        return Jobs.rows(page.findViewById(R.id.recyclerView));
    }

    private void tap(int id) {
        Jobs.tap(page.findViewById(id));
    }

    @Test
    public void showsTheSeededDayAndStepsThroughItsRecords() {
        openHistory();
        String today = LocalDate.now().toString();
        assertEquals(today, ((TextView) page.findViewById(R.id.es_date_text_tv)).getText().toString());
        // the newest record first
        assertEquals("Time|" + today + " 16:00:00|Input voltage|230.4V|Output voltage|230.0V|Load|35%|"
                + "Battery capacity|100%|Temperature|31.5℃|", record());
        // The right data arrow moves to the next older record, 16:00 to 12:00, and the label
        // changes from 1/5 to 2/5.
        tap(R.id.es_data_right_iv);
        assertEquals("2/5", label());
        assertTrue(record().startsWith("Time|" + today + " 12:00:00|Input voltage|228.9V|"));

        SeekBar bar = page.findViewById(R.id.es_data_seekbar);
        // Five records give seek positions 0 to 4, so the maximum is 4.
        assertEquals(4, bar.getMax());
        bar.setProgress(4);
        // Setting the progress from code is not a drag, so the test calls onStopTrackingTouch
        // itself, as the end of a drag would. Position 4 then shows the 00:00 record at 5/5.
        history.onStopTrackingTouch(bar);
        assertEquals("5/5", label());
        assertTrue(record().startsWith("Time|" + today + " 00:00:00|"));
        // the last record is the end, and the first one the start
        tap(R.id.es_data_right_iv);
        // At the last record the right arrow has no effect and the label stays 5/5. Seeking back
        // to 0 and then tapping the left arrow likewise stays at 1/5.
        assertEquals("5/5", label());
        history.onStopTrackingTouch(bar);
        bar.setProgress(0);
        history.onStopTrackingTouch(bar);
        tap(R.id.es_data_left_iv);
        assertEquals("1/5", label());
    }

    @Test
    public void anotherDayStartsAtItsNewestRecordAndADayWithNoneShowsTheEmptyState() {
        openHistory();
        TextView day = page.findViewById(R.id.es_date_text_tv);
        // Today is the latest day, so the right date arrow leaves the date unchanged.
        tap(R.id.es_date_right_iv);
        assertEquals(LocalDate.now().toString(), day.getText().toString());

        // Stepping two records in first shows that changing day resets the position: yesterday
        // opens at 1/2, on its newest record at 18:00.
        tap(R.id.es_data_right_iv);
        tap(R.id.es_data_right_iv);
        tap(R.id.es_date_left_iv);
        String yesterday = LocalDate.now().minusDays(1).toString();
        assertEquals(yesterday, day.getText().toString());
        Jobs.waitUntil(() -> label().equals("1/2"));
        assertTrue(record().startsWith("Time|" + yesterday + " 18:00:00|Input voltage|231.0V|"));

        // Two days back there are no records, so the empty text replaces the list. Moving forward
        // a day brings yesterday's list back at 1/2.
        tap(R.id.es_date_left_iv);
        Jobs.waitUntil(() -> page.findViewById(R.id.no_data_tv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.history_refresh_list).getVisibility());
        tap(R.id.es_date_right_iv);
        Jobs.waitUntil(() -> page.findViewById(R.id.history_refresh_list).getVisibility() == View.VISIBLE);
        assertEquals("1/2", label());
    }
}
