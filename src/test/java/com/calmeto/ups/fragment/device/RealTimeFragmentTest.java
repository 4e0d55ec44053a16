/*
 * Hosts a RealTimeFragment over a device screen's content and tests its tabs and menu. host adds
 * the fragment synchronously and idles the main looper so its view is laid out, keeping the
 * fragment in hosted so its child pages can be reached. menu opens the fragment's popup and taps
 * an item, and rename fills and confirms the latest alert dialog. The tests cover the product info
 * tab, opening the alarms, renaming, deleting, and a rename of a device that has already been
 * deleted.
 */
package com.calmeto.ups.fragment.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calmeto.ups.Jobs;
import com.calmeto.ups.R;
import com.calmeto.ups.activity.DeviceActivity;
import com.calmeto.ups.activity.DeviceAlarmActivity;
import com.calmeto.ups.bean.DeviceBean;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Nothing in the app shows RealTimeFragment: here the device screen hosts it. */
@RunWith(RobolectricTestRunner.class)
public class RealTimeFragmentTest {

    @Rule
    public Jobs jobs = new Jobs();

    /**
     * The fragment most recently added by host, kept so a test can reach its child fragment
     * manager.
     */
    private RealTimeFragment hosted;

    private View host(DeviceActivity device) {
        RealTimeFragment fragment = hosted = new RealTimeFragment();
        // commitNow runs the transaction before returning, so the fragment's view exists by the
        // time the looper is idled.
        device.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the next frame lays it out
        return fragment.getView();
    }

    /** Opens the fragment's menu and taps the item. */
    private static void menu(View fragment, int item) {
        Jobs.tap(fragment.findViewById(R.id.dev_right_menu_iv));
        // The menu is a popup window outside the fragment's view, so its items are found through
        // the latest popup's content view.
        Jobs.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item));
    }

    private static void rename(String alias) {
        // The rename dialog is the latest alert dialog only if this runs right after the rename
        // item was tapped.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(R.id.et_plant_info)).setText(alias);
        Jobs.tap(dialog.findViewById(R.id.btn_confirm_modify_plant_info));
    }

    @Test
    public void hostedItShowsTheInfoTabsOpensTheAlarmsAndRenames() {
        DeviceActivity device = Jobs.openDevice("DEMOA000000001", 2, "UPS0002", "Lab").get();
        // Waits until the device screen shows its UPS mode before hosting the fragment on top of
        // it.
        Jobs.waitUntil(() -> ((TextView) device.findViewById(R.id.ups_mode_tv)).getText().length() > 0);
        View fragment = host(device);
        // Tab index 1 shows the product info page, which is a child fragment of the hosted
        // fragment rather than of the activity.
        Jobs.tap(((TabLayout) fragment.findViewById(R.id.device_tab_layout)).getTabAt(1).view);
        String product = "";
        for (androidx.fragment.app.Fragment page : hosted.getChildFragmentManager().getFragments()) {
            if (page instanceof ProductInfoFragment) product = Jobs.rows(page.getView().findViewById(R.id.recyclerView));
        }
        assertTrue(product, product.startsWith("Model|UPS-3K|"));

        menu(fragment, R.id.setting_alarm_tv);
        Intent alarms = Jobs.nextStarted(device);
        assertEquals(DeviceAlarmActivity.class.getName(), alarms.getComponent().getClassName());
        // The alarm intent carries the device as a DeviceBean under singleDeviceParam.
        assertEquals("UPS0002", ((DeviceBean) alarms.getParcelableExtra("singleDeviceParam")).getSn());

        menu(fragment, R.id.dev_setting_update_tv);
        rename("Lab 3");
        // A successful rename finishes the device screen with the success toast. The alarm screen
        // built from the saved intent then lists two rows, the first starting with the new alias.
        Jobs.waitUntil(device::isFinishing);
        assertEquals(device.getString(R.string.alias_update_success), Jobs.toast());
        DeviceAlarmActivity alarm = Robolectric.buildActivity(DeviceAlarmActivity.class, alarms).setup().get();
        RecyclerView list = alarm.findViewById(R.id.recyclerView);
        Jobs.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(Jobs.rows(list).startsWith("Lab 3|"));
    }

    @Test
    public void deletesTheDeviceAndARenameTheServerRefusesReportsNoSuccess() {
        // This device is opened with a null alias.
        DeviceActivity device = Jobs.openDevice("DEMOA000000001", 3, "UPS0003", null).get();
        View fragment = host(device);
        menu(fragment, R.id.setting_delete_tv);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming the delete dialog finishes the screen and shows the delete success toast.
        Jobs.tap(confirm.findViewById(R.id.link_dialog_submit));
        Jobs.waitUntil(device::isFinishing);
        assertEquals(device.getString(R.string.delete_success), Jobs.toast());

        // the same device from a screen opened before the delete
        DeviceActivity stale = Robolectric.buildActivity(DeviceActivity.class, device.getIntent()).setup().get();
        View again = host(stale);
        menu(again, R.id.dev_setting_update_tv);
        // Counting toasts before the rename shows that the refused rename adds none.
        int toasts = ShadowToast.shownToastCount();
        rename("Gone");
        // At this point the latest dialog is the rename's loading dialog. Once it closes the reply
        // has been handled, yet no toast was added and the screen stays open.
        Dialog loading = ShadowDialog.getLatestDialog();
        Jobs.waitUntil(() -> !loading.isShowing());
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertFalse(stale.isFinishing());
    }
}
