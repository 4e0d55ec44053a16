/*
 * Drives the Wi-Fi setup wizard under Robolectric against a StandInCollector, with one
 * ModbusTCPService bound into the application so that the activity and the test share the same
 * instance. setUp fakes the phone's Wi-Fi (permissions, SSID, DHCP server address), creates the
 * service and starts the collector with two visible networks. Each test opens the wizard, clicks
 * through it and checks the outcome both on screen (views, toasts, popups) and in the collector's
 * recorded state. The collector answers on its own threads in real time, so every wait goes
 * through awaitMain, which alternates idling the main looper with short sleeps. tearDown stops the
 * service, closes the collector and resets RxJava's global hooks.
 */
package com.calmeto.wificonfig.Link.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calmeto.stubs.collector.StandInCollector;
import com.calmeto.wificonfig.Link.misc.Net;
import com.calmeto.wificonfig.Link.service.ModbusTCPService;
import com.calmeto.wificonfig.R;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The collector Wi-Fi setup wizard against the stand-in collector, found at the Wi-Fi's DHCP
 * server address (127.0.0.1 here).
 */
@RunWith(RobolectricTestRunner.class)
public class LinkConfigMainActivityTest {
    /**
     * The SSID that setUp reports for the phone's current Wi-Fi connection.
     */
    private static final String PN = "QW12345678ABCD";

    private Application app;
    private StandInCollector collector;
    private ServiceController<ModbusTCPService> service;
    private LinkConfigMainActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        WifiManager wifiManager = app.getSystemService(WifiManager.class);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(PN);
        shadowOf(wifiManager).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.serverAddress = 0x0100007F; // 127.0.0.1, first octet in the lowest byte
        shadowOf(wifiManager).setDhcpInfo(dhcp);
        service = Robolectric.buildService(ModbusTCPService.class).create();
        // The activity's bindService to ModbusTCPService then receives this controller's binder,
        // so the activity talks through the same service whose isCollectorConnection() the tests
        // poll.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ModbusTCPService.class), service.get().onBind(null));
        collector = new StandInCollector(Net.COLLECTOR_PORT);
        // The collector keeps insertion order, so its list answer names HomeNet first. The second
        // SSID contains a comma, the same separator the collector puts between RSSI and SSID in
        // each list line.
        collector.seeNetwork("HomeNet", -50, "garden-gate-7");
        collector.seeNetwork("Office, 2F", -80, "printer-room");
    }

    @After
    public void tearDown() throws Exception {
        // Closing the collector also closes every accepted link, which ends its serving threads.
        // Resetting RxJavaPlugins removes the error handler one test installs, so it cannot reach
        // later tests.
        service.destroy();
        collector.close();
        RxJavaPlugins.reset();
    }

    @Test
    public void setsTheCollectorOnTheChosenNetwork() {
        openWizardOnStep2();

        click(R.id.iv_ssid_selector);
        awaitMain(() -> shadowOf(app).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.link_wifi_list_lv);
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is clicked and then confirmed, after which the SSID field must read HomeNet.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        popup.getContentView().findViewById(R.id.link_wifi_list_confirm).performClick();
        assertEquals("HomeNet", text(R.id.et_ssid));

        ((EditText) activity.findViewById(R.id.et_password)).setText("garden-gate-7");
        click(R.id.btn_setting);
        // The collector sets rebooted only when it takes a reboot write of "1". At that point it
        // also marks itself linked to the router, because the stored SSID HomeNet is a seen
        // network whose password equals the stored garden-gate-7.
        awaitMain(collector::isRebooted);
        assertEquals("HomeNet", collector.getSsid());
        assertEquals("garden-gate-7", collector.getPassword());

        // The countdown dialog ticks by real time, about 9 s, and then the wizard moves on.
        awaitMain(() -> activity.findViewById(R.id.step_layout_3).getVisibility() == View.VISIBLE, 15000);
        assertEquals(View.GONE, activity.findViewById(R.id.step_layout_2).getVisibility());

        // The collector is back after its reboot; Confirm opens the diagnosis, whose answer
        // (joined the router) moves the wizard to its last step.
        awaitMain(() -> service.get().isCollectorConnection() == 0);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        click(R.id.step3_btn_sure);
        // Robolectric only records the activity start, so the test builds LinkDiagnosisActivity
        // from the recorded intent itself and later hands its result back with receiveResult.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        LinkDiagnosisActivity diagnosis = Robolectric.buildActivity(LinkDiagnosisActivity.class, request).setup().get();
        awaitMain(() -> shadowOf(diagnosis).getResultIntent() != null);
        assertEquals(app.getString(R.string.link_diagnosis_ok),
                ((TextView) diagnosis.findViewById(R.id.link_diagnosis_result_tv)).getText().toString());
        diagnosis.findViewById(R.id.link_diagnosis_btn_done).performClick();
        assertTrue(diagnosis.isFinishing());
        shadowOf(activity).receiveResult(request, shadowOf(diagnosis).getResultCode(), shadowOf(diagnosis).getResultIntent());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.step_layout_4).getVisibility());
    }

    @Test
    public void refusedSsidShowsTheFailureAndStopsTheChain() {
        // The collector answers a write of this SSID with status 1, as it would for an empty SSID
        // or one longer than 32 bytes, and stores nothing.
        collector.refuseSsid("HomeNet");
        openWizardOnStep2();

        ((EditText) activity.findViewById(R.id.et_ssid)).setText("HomeNet");
        ((EditText) activity.findViewById(R.id.et_password)).setText("garden-gate-7");
        click(R.id.btn_setting);
        String failed = app.getString(R.string.link_network_set_resp_tip_failed);
        awaitMain(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(collector.getSsid());
        // The password (13 characters, inside the collector's 8 to 63 range) would have been taken
        // if it had been written, so null here shows that nothing was written after the refused
        // SSID.
        assertNull(collector.getPassword());
        assertFalse(collector.isRebooted());
    }

    @Test
    public void shortPasswordIsRejectedAndNothingIsSent() {
        openWizardOnStep2();

        ((EditText) activity.findViewById(R.id.et_ssid)).setText("HomeNet");
        ((EditText) activity.findViewById(R.id.et_password)).setText("12345");
        // Five characters fails the wizard's own length check: it shows a toast, keeps the saving
        // progress hidden and sends nothing, so the collector's SSID stays null.
        click(R.id.btn_setting);
        assertEquals(app.getString(R.string.link_network_password_set_tip_length_short_illegal),
                ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_saving_progress).getVisibility());
        assertNull(collector.getSsid());
    }

    @Test
    public void unansweredListQueryTimesOut() {
        // The collector accepts the link and reads each frame but never replies, so the list query
        // can only end through the wizard's timeout.
        collector.setSilent(true);
        openWizardOnStep2();

        click(R.id.iv_ssid_selector);
        // Moves the main looper's clock on by 10 s without any real waiting, which fires that
        // timeout; no popup is ever created.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(app.getString(R.string.link_request_wifi_list_timeout), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getLatestPopupWindow());
    }

    /** The permission answer with no Wi-Fi info reports no error (on a phone, a crash). */
    @Test
    @Config(shadows = NoWifiInfo.class)
    public void grantedPermissionWithoutWifiInfoRaisesNoError() {
        List<Throwable> errors = new ArrayList<>();
        // Errors that RxJava routes to its global handler are collected here instead. An empty
        // list prints as "[]", so a failed assertion also shows the collected errors.
        RxJavaPlugins.setErrorHandler(errors::add);
        activity = Robolectric.buildActivity(LinkConfigMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("[]", errors.toString());
    }

    /** The phone is on Wi-Fi, but the system gives no connection info. */
    @Implements(WifiManager.class)
    public static class NoWifiInfo extends ShadowWifiManager {
        @Implementation
        protected WifiInfo getConnectionInfo() {
            return null;
        }
    }

    /** A recreated screen's countdown stops; the restored dialog counts down and closes. */
    @Test
    public void countdownEndsWithItsScreenAndARestoredOneOnlyCloses() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        CountDownDialogFragment countdown = CountDownDialogFragment.newInstance();
        // The listener must never run, because it belongs to the first dialog instance, whose
        // screen is recreated before its countdown ends.
        countdown.setOnFinishListener(() -> fail("finished after its screen was gone"));
        countdown.show(host.get().getSupportFragmentManager(), "ROUTER_SUCCESS");
        awaitMain(() -> countdown.getView() != null);
        TextView time = countdown.getView().findViewById(R.id.router_set_count_down_time_tv);
        awaitMain(() -> time.getText().length() > 0);
        String shown = time.getText().toString();

        // Recreating destroys the first host and its dialog, and the fragment manager restores a
        // dialog under the same tag but without the listener. The 15 s wait covers the roughly 9 s
        // countdown of the restored dialog, which then closes itself.
        host.recreate();
        awaitMain(() -> host.get().getSupportFragmentManager().findFragmentByTag("ROUTER_SUCCESS") == null, 15000);
        // The old dialog's text still shows the value read before recreate, so its countdown
        // stopped together with its screen.
        assertEquals(shown, time.getText().toString());
    }

    /** Opens the wizard, waits for its link to the collector and goes on to the settings step. */
    private void openWizardOnStep2() {
        activity = Robolectric.buildActivity(LinkConfigMainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.step_layout_1).getVisibility());
        awaitMain(() -> service.get().isCollectorConnection() == 0);
        // The wizard polls the link state 5 s after it opens.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        click(R.id.step1_btn_sure);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.step_layout_2).getVisibility());
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Runs whatever the click posted to the main looper before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private String text(int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    private static void awaitMain(BooleanSupplier condition) {
        awaitMain(condition, 10000);
    }

    /** Runs the main looper until the condition holds, while the socket threads work (real time). */
    private static void awaitMain(BooleanSupplier condition, long timeoutMs) {
        // Sleeps 20 ms between checks and counts only those sleeps. With the default 10000 ms, the
        // condition is checked 501 times (waited 0 to 10000) before the assertion fails, and the
        // time spent idling adds to that.
        for (long waited = 0; ; waited += 20) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", waited < timeoutMs);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
