/*
 * Drives the datalogger list fragment on its own in a bare FragmentActivity after logging in as
 * the demo account, and checks its rows, its search, a row tap and the scan-then-add flow. open()
 * builds the page, rows() turns each bound row into one comparable string, and search() feeds text
 * through the keyboard's search action. Every step that sends requests ends with Jobs.settle() so
 * the assertions see the replies. The Jobs rule is created fresh for each test, and its server
 * field lets a test make requests fail.
 */
package com.calmeto.ups.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calmeto.ups.Jobs;
import com.calmeto.ups.R;
import com.calmeto.ups.activity.AddCollectorActivity;
import com.calmeto.ups.activity.DataloggerInfoActivity;
import com.calmeto.ups.utils.constant.ConstantAction;
import com.calmeto.ups.zxing.CaptureActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataloggerFragmentTest {

    @Rule
    public Jobs jobs = new Jobs();

    private FragmentActivity host;
    private View page;
    private RecyclerView list;

    private void open() {
        open(false);
    }

    /** Hosts the datalogger list in a plain activity and shows it as a pager does: its first page before adding it. */
    private void open(boolean firstPage) {
        // Logging in comes first because the fragment's own requests are made for the logged-in
        // account; the bare host replaces MainActivity so only this fragment loads.
        Jobs.login("demo", "demo1234");
        Jobs.settle();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DataloggerFragment fragment = new DataloggerFragment();
        // Setting the hint before the add mimics a pager's first page, where the fragment is
        // marked visible before it has a view; asAPagersFirstPageTheListLoadsOnceItsViewIsBound
        // covers this order.
        if (firstPage) fragment.setUserVisibleHint(true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        page = fragment.getView();
        list = page.findViewById(R.id.recyclerView);
        // The default order marks the page visible only once its view exists, as a pager does for
        // a page it shows later.
        if (!firstPage) fragment.setUserVisibleHint(true);
        Jobs.settle();
    }

    /** Each row as "name pn total online offline dot", as the list binds it. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (View row : Jobs.boundRows(list)) {
            // Robolectric records which drawable resource the dot was made from; its entry name,
            // with the "status_point_" prefix removed, becomes the last word, e.g.
            // status_point_gray gives "gray".
            int dot = shadowOf(((ImageView) row.findViewById(R.id.iv_collect_status)).getDrawable()).getCreatedFromResId();
            rows.add(text(row, R.id.tv_collect_name) + " " + text(row, R.id.tv_collect_pnnumber) + " "
                    + text(row, R.id.tv_collect_total_count) + " " + text(row, R.id.tv_tv_collect_online_count) + " "
                    + text(row, R.id.tv_collect_offline_count) + " "
                    + host.getResources().getResourceEntryName(dot).replace("status_point_", ""));
        }
        return rows;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void search(String text) {
        EditText field = page.findViewById(R.id.search_datalogger_et);
        field.setText(text);
        // Firing IME_ACTION_SEARCH on the field runs the search as the keyboard's search key
        // would, using the text just set.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Jobs.settle();
    }

    @Test
    public void listsTheCollectorsWithTheirDeviceCountsSearchesAndOpensOne() {
        open();
        // Columns are name, PN label, total, online and offline counts, then the dot; DEMOC has no
        // name, so its PN also fills the name column.
        assertEquals(Arrays.asList("Office PN: DEMOA000000001 3 3 0 green", "Warehouse PN: DEMOB000000002 2 0 2 gray",
                "DEMOC000000003 PN: DEMOC000000003 0 0 0 green"), rows());
        search("NOTHING");
        // A search that matches nothing leaves no row attached to the list.
        assertEquals(0, list.getChildCount());
        search("DEMOB");
        assertEquals(Arrays.asList("Warehouse PN: DEMOB000000002 2 0 2 gray"), rows());

        View row = list.getChildAt(0);
        // The row's centre: half its width across, and its top plus half its height down, in the
        // list's coordinates.
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A DOWN and an UP at the same point 50 ms apart make a tap the list's item handling can
        // see.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent info = Jobs.nextStarted(host);
        assertEquals(DataloggerInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("DEMOB000000002", info.getStringExtra(ConstantAction.COLLECT_PN_NUMBER));
        // The status extra is 1 for the Warehouse collector, whose row shows the gray dot.
        assertEquals(1, info.getIntExtra(ConstantAction.COLLECT_STATUS, -1));
        assertEquals(2, ((List<?>) info.getSerializableExtra(ConstantAction.DEVICE_INFO_LIST)).size());
        // Building the info activity from this intent checks that it starts from these extras
        // without throwing.
        Robolectric.buildActivity(DataloggerInfoActivity.class, info).setup();
    }

    @Test
    public void asAPagersFirstPageTheListLoadsOnceItsViewIsBound() {
        open(true);
        assertEquals(3, rows().size());
    }

    /** Searching again while the counts load, then a search whose count request fails. */
    @Test
    public void eachRowShowsTheCountsOfItsOwnCollector() {
        open();
        EditText field = page.findViewById(R.id.search_datalogger_et);
        // Two searches with an empty field are sent back to back, so the second starts while the
        // first one's counts are still loading.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Jobs.settle();
        // Each row must still show its own collector's counts, not counts from the other search's
        // replies.
        assertEquals(Arrays.asList("Office PN: DEMOA000000001 3 3 0 green", "Warehouse PN: DEMOB000000002 2 0 2 gray",
                "DEMOC000000003 PN: DEMOC000000003 0 0 0 green"), rows());

        // The count request for the search below is made to fail; the expected Warehouse row is
        // the same as before the failure.
        jobs.server.failAction("webQueryDeviceEs", 3);
        search("DEMOB");
        assertEquals(Arrays.asList("Warehouse PN: DEMOB000000002 2 0 2 gray"), rows());
    }

    @Test
    public void addingACollectorTypedInAfterTheScanShowsItInTheList() {
        open();
        // CAMERA is granted before the add icon is tapped; the test then expects the scanner to be
        // started for a result.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Jobs.tap(page.findViewById(R.id.add_datalogger_iv));
        ShadowActivity.IntentForResult scan = shadowOf(host).getNextStartedActivityForResult();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        // Choosing manual entry ends the scanner, and its result code and intent are handed back
        // to the host as the framework would.
        Jobs.tap(capture.findViewById(R.id.capture_manual_btn));
        shadowOf(host).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());

        Intent intent = Jobs.nextStarted(host);
        // Nothing was scanned, so the add screen opens without a PN.
        assertNull(intent.getStringExtra(ConstantAction.COLLECT_PN_NUMBER));
        AddCollectorActivity add = Robolectric.buildActivity(AddCollectorActivity.class, intent).setup().get();
        Jobs.type(add, R.id.et_collect_pn_number, "NEWPN000000001");
        Jobs.tap(add.findViewById(R.id.btn_confirm_add_collect));
        // The add screen finishes once the server has accepted the collector; settling afterwards
        // lets the list reload.
        Jobs.waitUntil(add::isFinishing);
        Jobs.settle();
        // The new collector comes fourth, after the three demo rows, with its PN as name and zero
        // counts.
        assertEquals("NEWPN000000001 PN: NEWPN000000001 0 0 0 green", rows().get(3));
    }
}
