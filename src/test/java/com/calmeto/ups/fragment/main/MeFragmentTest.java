/*
 * Checks the Me tab after login: the account's device and alarm counts and its name, clearing the
 * cache, the counts shown when their requests fail, and logging out. Each test logs in as demo,
 * selects tab 2 and reads the tab's text fields; counts are awaited with Jobs.waitUntil because
 * they arrive after the tab opens.
 */
package com.calmeto.ups.fragment.main;

import static com.calmeto.ups.Jobs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import com.calmeto.ups.Jobs;
import com.calmeto.ups.R;
import com.calmeto.ups.activity.LoginActivity;
import com.calmeto.ups.activity.MainActivity;
import com.calmeto.ups.utils.SharedPreferencesUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    @Rule
    public Jobs jobs = new Jobs();

    /** demo: 5 devices plus 1 collector without devices; 3 alarms not yet handled. */
    @Test
    public void meShowsTheAccountsNameAndCounts() {
        MainActivity main = Jobs.login("demo", "demo1234");
        Jobs.tapTab(main, 2);
        // Six is the 5 devices plus the 1 collector without devices.
        Jobs.waitUntil(() -> text(main, R.id.me_device_account_tv).equals("6"));
        assertEquals("3", text(main, R.id.me_alarm_account_tv));
        assertEquals("demo", text(main, R.id.me_username_tv));
    }

    @Test
    public void clearCacheEmptiesTheCacheOnce() throws Exception {
        // Storage permissions are granted before login, so the Me tab can read the cache size when
        // it opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cached.bin");
        // 2048 bytes of zeros in the cache directory; 2048 / 1024 gives the "2.00KB" shown.
        Files.write(cached.toPath(), new byte[2048]);
        MainActivity main = Jobs.login("demo", "demo1234");
        Jobs.tapTab(main, 2);
        assertEquals("2.00KB", text(main, R.id.me_cache_size_tv));

        Jobs.tap(main.findViewById(R.id.clear_cache_layout));
        assertEquals(main.getString(R.string.clear_cache_tips_success), Jobs.toast());
        assertEquals("0B", text(main, R.id.me_cache_size_tv));
        assertFalse(cached.exists());

        // With the cache now empty, a second clear shows the no-need toast instead.
        Jobs.tap(main.findViewById(R.id.clear_cache_layout));
        assertEquals(main.getString(R.string.about_me_clear_cache_no_need), Jobs.toast());
    }

    /** The device count then shows the collectors only; the alarm count shows none. */
    @Test
    public void failedCountRequestsShowTheCollectorsAndNoAlarms() {
        // Both count actions are made to fail before login, so the tab's first load already gets
        // failures.
        jobs.server.failAction("queryPlantsWarningCount", 3);
        jobs.server.failAction("queryDeviceCount", 3);
        MainActivity main = Jobs.login("demo", "demo1234");
        Jobs.tapTab(main, 2);
        // Without the device count, only the one collector is counted.
        Jobs.waitUntil(() -> text(main, R.id.me_device_account_tv).equals("1"));
        assertEquals("0", text(main, R.id.me_alarm_account_tv));
    }

    @Test
    public void logOutClearsTheSessionAndOpensLoginWithTheUserName() {
        MainActivity main = Jobs.login("demo", "demo1234");
        Jobs.tapTab(main, 2);
        Jobs.tap(main.findViewById(R.id.me_login_out_btn));
        // The confirmation dialog is found by the submit button it contains, and that button is
        // tapped.
        Jobs.tap(Jobs.dialogWith(R.id.link_dialog_submit).findViewById(R.id.link_dialog_submit));

        Intent next = Jobs.nextStarted(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Logging out empties the stored token and secret.
        assertEquals("", SharedPreferencesUtils.get(main, "ems_token"));
        assertEquals("", SharedPreferencesUtils.get(main, "ems_secret"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // The login screen opens with the logged-out user's name filled in.
        assertEquals("demo", ((EditText) login.findViewById(R.id.et_login_username)).getText().toString());
    }
}
