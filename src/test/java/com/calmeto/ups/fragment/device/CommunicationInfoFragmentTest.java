/*
 * Checks the collector info tab of the device screen, reading all of its labels and values as one
 * "|"-joined string. collectorTab opens a device and selects tab index 6. It then finds the
 * CommunicationInfoFragment among the activity's fragments and waits until the PN and device count
 * fields have text.
 */
package com.calmeto.ups.fragment.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.calmeto.ups.Jobs;
import com.calmeto.ups.R;
import com.calmeto.ups.activity.DeviceActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommunicationInfoFragmentTest {

    @Rule
    public Jobs jobs = new Jobs();

    /** The collector info tab of the device, once its counts have arrived. */
    private static String collectorTab(String pn, int devaddr, String sn, String alias) {
        DeviceActivity device = Jobs.openDevice(pn, devaddr, sn, alias).get();
        Jobs.tap(((TabLayout) device.findViewById(R.id.device_tl)).getTabAt(6).view);
        View page = null;
        for (androidx.fragment.app.Fragment f : device.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommunicationInfoFragment) page = f.getView();
        }
        // page is reassigned in the loop, so the lambda needs this effectively final copy.
        View tab = page;
        // An empty field reads as a lone "|", so the wait lasts until both the PN and the device
        // count have arrived.
        Jobs.waitUntil(() -> !Jobs.texts(tab.findViewById(R.id.tv_collect_pn)).equals("|")
                && !Jobs.texts(tab.findViewById(R.id.tv_collect_device_count)).equals("|"));
        return Jobs.texts(tab);
    }

    @Test
    public void showsTheCollectorAndItsDeviceCounts() {
        assertEquals("Type|Wi-Fi module|PN|DEMOA000000001|Name|Office|Status|Online|Firmware|V1.2.3|"
                        + "Devices|3|Online devices|3|Activation time|2024-03-01 09:30:00|",
                collectorTab("DEMOA000000001", 1, "UPS0001", "Server room"));
    }

    @Test
    public void anOfflineCollectorCountsNoDeviceOnline() {
        // Collector DEMOB000000002 is offline, so its two devices count zero online.
        String tab = collectorTab("DEMOB000000002", 1, "UPS0004", "Dock");
        assertTrue(tab, tab.contains("|Status|Offline|"));
        assertTrue(tab, tab.contains("|Devices|2|Online devices|0|"));
    }
}
