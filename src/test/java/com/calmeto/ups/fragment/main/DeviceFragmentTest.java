/*
 * Logs into MainActivity and exercises its Devices tab: the row list, the status and sort
 * drop-downs, search, pull-to-refresh, loading more on scroll, opening a device, swipe-to-delete,
 * and adding a collector from a scanned QR code. rows() reduces each bound row to "name sn dot",
 * and DEMO holds the demo account's expected rows. Gestures are built from raw MotionEvents on the
 * list or refresh layout, followed by idling the main looper and Jobs.settle() so animations and
 * replies complete before rows are read. frame() renders a QR code into a camera preview buffer,
 * so the scanner can be fed without a real camera.
 */
package com.calmeto.ups.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calmeto.ups.Jobs;
import com.calmeto.ups.R;
import com.calmeto.ups.activity.AddCollectorActivity;
import com.calmeto.ups.activity.DeviceActivity;
import com.calmeto.ups.activity.MainActivity;
import com.calmeto.ups.bean.DeviceBean;
import com.calmeto.ups.zxing.CaptureActivity;
import com.calmeto.wificonfig.Link.ui.LinkConfigMainActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.yanzhenjie.recyclerview.SwipeMenuLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceFragmentTest {

    @Rule
    public Jobs jobs = new Jobs();

    private MainActivity main;
    private View tab;
    private RecyclerView list;

    /** Logs in and opens on the Devices tab, its list settled. */
    private void open(String user, String password) {
        // The Devices fragment is located by type among the activity's fragments, and its view is
        // used as the root for every lookup.
        main = Jobs.login(user, password);
        tab = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DeviceFragment).findFirst().get().getView();
        list = tab.findViewById(R.id.recyclerView);
        Jobs.settle();
    }

    /** Each row as "name sn dot", as the list binds it. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (View row : Jobs.boundRows(list)) {
            // The dot word comes from the drawable's resource entry name with "status_point_"
            // removed, e.g. "blue".
            int dot = shadowOf(((ImageView) row.findViewById(R.id.item_status_iv)).getDrawable()).getCreatedFromResId();
            rows.add(text(row, R.id.dev_name) + " " + text(row, R.id.dev_sn_txt_tv) + " "
                    + main.getResources().getResourceEntryName(dot).replace("status_point_", ""));
        }
        return rows;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Opens a drop-down (status or sort) and picks its entry at position. */
    private void pick(int group, int position) {
        Jobs.tap(tab.findViewById(group));
        // Tapping the group opens a popup; the latest popup Robolectric recorded is the drop-down
        // just opened.
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        ListView options = popup.getContentView().findViewById(R.id.custom_pop_lv);
        // The clicked view comes from the adapter at the same position, so the item listener
        // receives a real row for that entry.
        options.performItemClick(options.getAdapter().getView(position, null, options), position, position);
        Jobs.settle();
    }

    private void search(String text) {
        EditText field = tab.findViewById(R.id.search_device_et);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Jobs.settle();
    }

    /**
     * The demo account's devices come first, then its collector without devices, whose serial
     * shows as "--".
     */
    private static final List<String> DEMO = Arrays.asList("Dock UPS0004 blue", "Gate UPS0005 blue",
            "Lab UPS0002 red", "Server room UPS0001 green", "UPS0003 UPS0003 gray", "DEMOC000000003 -- gray");

    @Test
    public void deviceTabListsTheDevicesThenTheCollectorsWithoutDevices() {
        open("demo", "demo1234");
        assertEquals(DEMO, rows());
    }

    @Test
    public void statusFilterAndSortOrderAskTheServerAgain() {
        open("demo", "demo1234");
        pick(R.id.status_group, 2);
        // Entry 2 of the status drop-down is Offline, which leaves the two blue devices and the
        // device-less collector.
        assertEquals("Offline", text(tab, R.id.dev_type_tv));
        assertEquals(Arrays.asList("Dock UPS0004 blue", "Gate UPS0005 blue", "DEMOC000000003 -- gray"), rows());
        pick(R.id.sort_group, 3);
        // Sort entry 3 swaps Gate and Dock; the collector without devices stays last.
        assertEquals(Arrays.asList("Gate UPS0005 blue", "Dock UPS0004 blue", "DEMOC000000003 -- gray"), rows());
        // Only "all" and "offline" add the collectors without devices.
        pick(R.id.status_group, 3);
        assertEquals(Arrays.asList("Lab UPS0002 red"), rows());
        pick(R.id.status_group, 1);
        assertEquals(Arrays.asList("Server room UPS0001 green"), rows());
    }

    @Test
    public void searchFindsADeviceBySerialNumberOrACollectorByPn() {
        open("demo", "demo1234");
        search("UPS0002");
        assertEquals(Arrays.asList("Lab UPS0002 red"), rows());
        search("DEMOC");
        assertEquals(Arrays.asList("DEMOC000000003 -- gray"), rows());
        // Pulling the list down asks again with the field's text as it is now.
        ((EditText) tab.findViewById(R.id.search_device_et)).setText("");
        // Dragging from y 10 down to 1500 pulls the list down, which triggers the reload.
        drag(10, 1500);
        assertEquals(DEMO, rows());
    }

    /** Drags a finger over the list vertically, lets go and waits for what that starts. */
    private void drag(int fromY, int toY) {
        View refresh = tab.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // The step's sign follows the drag direction, so the same loop serves pulls down and
        // flings up.
        int step = toY > fromY ? 20 : -20;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, fromY, 0));
        // The loop stops before passing toY in either direction: from 230 towards -3000 with step
        // -20, the last move is at y -2990.
        for (int y = fromY; (toY - y) * step > 0; y += step) {
            // Each move's event time advances 10 ms.
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, 160, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 160, toY, 0));
        // A second of looper time lets the gesture's animation and posted callbacks run before the
        // replies are settled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Jobs.settle();
    }

    @Test
    public void theRestOfTheDevicesLoadOnScroll() {
        open("fleet", "fleet1234");
        // The fleet account loads 20 rows at first; a drag up to y -3000 reaches the end and loads
        // the other 5.
        assertEquals(20, rows().size());
        drag(230, -3000);
        List<String> rows = rows();
        assertEquals(25, rows.size());
        assertEquals("Rack 25 FLT025 green", rows.get(24));
    }

    @Test
    public void tappingARowOpensItsDevice() {
        open("demo", "demo1234");
        // The row is scrolled into view and the looper idled, so a holder exists for adapter
        // position 2, Lab UPS0002.
        list.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(2);
        // The first child of swipe_content is the tappable row body, as opposed to the swipe menu.
        Jobs.tap(((ViewGroup) holder.itemView.findViewById(R.id.swipe_content)).getChildAt(0));
        Intent intent = Jobs.nextStarted(main);
        assertEquals(DeviceActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra(DeviceFragment.EXTRA_FLAG_IS_NO_CHILD, false));
        DeviceBean bean = intent.getParcelableExtra(DeviceFragment.EXTRA_SINGLE_DEVICE_BEAN_PARAM);
        assertEquals("UPS0002", bean.getSn());
        DeviceActivity device = Robolectric.buildActivity(DeviceActivity.class, intent).setup().get();
        assertEquals("Lab", text(device.getWindow().getDecorView(), R.id.device_title_tv));
    }

    /** Swipes the row at position to the left, taps its delete button and confirms. */
    private void swipeAway(int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        // The holder exists only because the row was scrolled to and laid out just above.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        // Moving from x 300 to 20 in 10-pixel steps drags the row left far enough to open its
        // right-hand menu.
        for (int x = 290; x >= 20; x -= 10) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 20, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The menu must be open, or the delete button tapped next would not be reachable.
        assertTrue(((SwipeMenuLayout) row).isRightMenuOpen());
        Jobs.tap(((ViewGroup) row.findViewById(R.id.swipe_right)).getChildAt(0));
        assertEquals(main.getString(R.string.delete_device_tips), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.link_dialog_content));
        Jobs.tap(ShadowDialog.getLatestDialog().findViewById(R.id.link_dialog_submit));
        Jobs.settle();
        // Three further seconds of looper time, then another settle, let work posted after the
        // delete run before the caller reads the rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Jobs.settle();
    }

    @Test
    public void swipingADeviceAwayDeletesItOrItsCollector() {
        open("demo", "demo1234");
        swipeAway(0);
        assertEquals(main.getString(R.string.delete_success), Jobs.toast());
        // Dock is gone, so the list is DEMO minus its first entry.
        assertEquals(DEMO.subList(1, 6), rows());
        // Gate is now its collector's only device: the collector goes, and does not come back as a
        // collector without devices.
        swipeAway(0);
        // Deleting Gate removes its collector too, so DEMOC is the only collector row left.
        assertEquals(DEMO.subList(2, 6), rows());
    }

    @Test
    public void aCollectorWithoutDevicesIsDeletedAfterTheServerFindsNone() {
        open("demo", "demo1234");
        // Position 5 is the DEMOC row, the collector without devices.
        swipeAway(5);
        assertEquals(DEMO.subList(0, 5), rows());
    }

    /**
     * The preview size that frame() fills, 640 by 480 pixels.
     */
    private static final int W = 640, H = 480;

    /** A 640x480 NV21 preview frame showing a QR code of text. */
    private static byte[] frame(String text) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        // NV21 holds a full-size luma plane followed by interleaved chroma at a quarter
        // resolution: 640*480 + 640*480/2 = 460800 bytes.
        byte[] frame = new byte[W * H * 3 / 2];
        // All luma is set to 0xff (white); the chroma bytes from W*H on are then set to 0x80,
        // which means no colour.
        Arrays.fill(frame, (byte) 0xff);
        Arrays.fill(frame, W * H, frame.length, (byte) 0x80);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                // Dark modules become black luma pixels; the 170 and 90 offsets centre the 300x300
                // code, as (640-300)/2 and (480-300)/2.
                if (code.get(x, y)) frame[(y + 90) * W + x + 170] = 0;
            }
        }
        return frame;
    }

    @Test
    public void scanningAPnAddsTheCollectorAndOffersItsWifiSetUp() throws Exception {
        open("demo", "demo1234");
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Jobs.tap(tab.findViewById(R.id.iv_next));
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        // The scanner's camera field is read by reflection so its shadow can deliver the frame as
        // a preview callback.
        Field camera = CaptureActivity.class.getDeclaredField("camera");
        camera.setAccessible(true);
        shadowOf((Camera) camera.get(capture)).invokePreviewCallback(frame("NEWPN000000001"));
        // Decoding the PN ends the scanner, whose result is then handed back to the main activity.
        assertTrue(capture.isFinishing());
        shadowOf(main).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());

        ShadowActivity.IntentForResult add = shadowOf(main).getNextStartedActivityForResult();
        AddCollectorActivity adding = Robolectric.buildActivity(AddCollectorActivity.class, add.intent).setup().get();
        // The add screen opens with the scanned PN already filled in.
        assertEquals("NEWPN000000001", ((EditText) adding.findViewById(R.id.et_collect_pn_number)).getText().toString());
        Jobs.tap(adding.findViewById(R.id.btn_confirm_add_collect));
        Jobs.waitUntil(adding::isFinishing);
        assertEquals(main.getString(R.string.add_collector_success), Jobs.toast());
        shadowOf(main).receiveResult(add.intent, shadowOf(adding).getResultCode(), shadowOf(adding).getResultIntent());
        Jobs.settle();
        // The new collector follows the six DEMO rows, so it sits at index 6, with "--" as its
        // serial and a gray dot.
        assertEquals("NEWPN000000001 -- gray", rows().get(6));

        View offer = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(main.getString(R.string.dev_add_success), text(offer, R.id.link_dialog_title));
        assertTrue(text(offer, R.id.link_dialog_content).contains("NEWPN000000001"));
        // Accepting the offer starts the Wi-Fi set-up screen with the new PN and a
        // registerSetConnect value of 2.
        Jobs.tap(offer.findViewById(R.id.link_dialog_submit));
        Intent wifi = Jobs.nextStarted(main);
        assertEquals(LinkConfigMainActivity.class.getName(), wifi.getComponent().getClassName());
        assertEquals("NEWPN000000001", wifi.getStringExtra("netAddCollectorPn"));
        assertEquals(2, wifi.getIntExtra("registerSetConnect", 0));
    }
}
