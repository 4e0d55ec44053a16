/*
 * Checks the Home tab's counts and shares after login: the tab label colours, the figures for the
 * demo account, a refresh every 30 seconds only while Home is shown, replies arriving after the
 * page is gone, and what shows once the server stops. shown() reads the eight fields in SHOWN into
 * one string, so each check compares the whole tab at once. Because the figures arrive
 * asynchronously, tests wait with Jobs.waitUntil instead of asserting right away.
 */
package com.calmeto.ups.fragment.main;

import static com.calmeto.ups.Jobs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calmeto.ups.Jobs;
import com.calmeto.ups.R;
import com.calmeto.ups.activity.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    @Rule
    public Jobs jobs = new Jobs();

    /**
     * Count and share alternate in this order, and shown() joins them in this same order.
     */
    private static final int[] SHOWN = {R.id.zcsums, R.id.zcbi, R.id.lxsums, R.id.lxbi,
            R.id.jgsums, R.id.jgbi, R.id.gzsums, R.id.gzbi};

    /** Normal, offline, alarm and fault: each count and its share, as the Home tab shows them. */
    private static String shown(MainActivity main) {
        StringBuilder all = new StringBuilder();
        for (int id : SHOWN) all.append(text(main, id)).append(' ');
        return all.toString().trim();
    }

    private static int labelColour(MainActivity main, int tab) {
        TabLayout tabs = main.findViewById(R.id.tl_main);
        // Each tab uses a custom view; the colour of its tab_text label shows whether the tab is
        // selected.
        return ((TextView) tabs.getTabAt(tab).getCustomView().findViewById(R.id.tab_text)).getCurrentTextColor();
    }

    private static void thirtySecondsPass() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
    }

    /** demo's 5 devices (normal, alarm, fault, 2 offline) and 1 collector without devices, counted offline. */
    @Test
    public void homeShowsTheSeedAccountsCountsAndShares() {
        MainActivity main = Jobs.login("demo", "demo1234");
        int selected = main.getResources().getColor(R.color.app_bg_color);
        // After login, tab 1 is selected, while Home (tab 0) has the plain text colour.
        assertEquals(selected, labelColour(main, 1));
        assertEquals(main.getResources().getColor(R.color.text_color), labelColour(main, 0));

        Jobs.tapTab(main, 0);
        // Six items are counted: 1 of 6 is 16.7%, 3 of 6 is 50%.
        Jobs.waitUntil(() -> shown(main).equals("1 16.7% 3 50% 1 16.7% 1 16.7%"));
        assertEquals(selected, labelColour(main, 0));
    }

    @Test
    @Config(qualifiers = "sv-rSE")
    public void homeRefreshesEvery30sWhileShownWithTheDevicesNewStates() {
        MainActivity main = Jobs.login("demo", "demo1234");
        Jobs.tapTab(main, 0);
        // The Swedish locale writes the decimal separator as a comma, so 16.7% shows as 16,7%.
        Jobs.waitUntil(() -> shown(main).equals("1 16,7% 3 50% 1 16,7% 1 16,7%"));

        jobs.server.setDeviceStatus("UPS0004", 4);
        jobs.server.setDeviceStatus("UPS0005", 2);
        thirtySecondsPass();
        // standby counts as normal
        Jobs.waitUntil(() -> shown(main).equals("2 33,3% 1 16,7% 2 33,3% 1 16,7%"));

        Jobs.tapTab(main, 1);
        jobs.server.setDeviceStatus("UPS0001", 3);
        // The request count taken before the 30 seconds must be unchanged after them, now that
        // Home is not the shown tab.
        int requests = jobs.server.requests();
        thirtySecondsPass();
        Jobs.waitUntil(() -> true);
        assertEquals(requests, jobs.server.requests());
    }

    /** The page is removed while its counts load: their replies come to unbound views. */
    @Test
    public void repliesAfterThePageIsGoneAreDropped() {
        Jobs.login("demo", "demo1234");
        Jobs.settle();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainFragment home = new MainFragment();
        // Adding and then removing at once leaves the counts' requests in flight when the view is
        // destroyed.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        host.getSupportFragmentManager().beginTransaction().remove(home).commitNow();
        // Settling delivers those replies to the removed page; the test passes only if handling
        // them does not throw.
        Jobs.settle();
        assertNull(home.getView());
    }

    @Test
    public void failedRequestsShowTheLastCollectorCountAsAllOffline() {
        MainActivity main = Jobs.login("demo", "demo1234");
        Jobs.tapTab(main, 0);
        Jobs.waitUntil(() -> text(main, R.id.lxbi).equals("50%"));

        jobs.server.stop();
        thirtySecondsPass();
        // With no server, only the collector count is left, and it counts as offline: 1 of 1 is
        // 100%.
        Jobs.waitUntil(() -> shown(main).equals("0 0.0% 1 100% 0 0.0% 0 0.0%"));
    }
}
