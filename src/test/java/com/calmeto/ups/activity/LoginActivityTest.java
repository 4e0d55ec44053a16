/*
 * Robolectric tests for the login screen. The launcher intent resolves to it, and a second launch
 * inside a running task finishes at once. A blank user name is refused before any request, and the
 * seed account reaches MainActivity. A wrong password keeps the screen with the server's message
 * and stores no user name. The password is filled in again only after a login with remember
 * ticked, so later screens built within one test read what an earlier login stored.
 */
package com.calmeto.ups.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.calmeto.ups.Jobs;
import com.calmeto.ups.R;
import com.calmeto.ups.utils.SharedPreferencesUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public Jobs jobs = new Jobs();

    @Test
    public void launcherOpensLoginWithItsViewsBound() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Resolved from the manifest's launcher entry for the package.
        Intent launcher = pm.getLaunchIntentForPackage("com.calmeto.ups");
        assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();

        // The version label on the icon starts with "V ".
        assertTrue(((TextView) login.findViewById(R.id.tv_app_icon)).getText().toString().startsWith("V "));
        assertFalse(((CheckBox) login.findViewById(R.id.cb_remember_password)).isChecked());
        assertEquals("", ((EditText) login.findViewById(R.id.et_login_username)).getText().toString());
    }

    @Test
    public void launcherTapWhileTheAppRunsClosesTheNewLoginScreen() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.calmeto.ups");
        ActivityController<LoginActivity> second = Robolectric.buildActivity(LoginActivity.class, launcher);
        // Marked as not task root before setup runs, so the screen finishes while it is being set
        // up.
        shadowOf(second.get()).setIsTaskRoot(false);
        assertTrue(second.setup().get().isFinishing());
    }

    @Test
    public void emptyUserNameShowsItsHintAndSendsNothing() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Jobs.type(login, R.id.et_login_password, "demo1234");
        Jobs.tap(login.findViewById(R.id.btn_login));
        assertEquals(login.getString(R.string.login_hint_user_name), Jobs.toast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // No request reached the server, so the blank user name was caught on the device.
        assertEquals(0, jobs.server.requests());
    }

    @Test
    public void seedAccountLogsIn() {
        assertEquals(MainActivity.class, Jobs.login("demo", "demo1234").getClass());
    }

    @Test
    public void passwordIsFilledInNextTimeOnlyWhenRememberWasTicked() {
        Jobs.login("demo", "demo1234");
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The user name is filled in after any successful login; the password stays empty because
        // remember was not ticked.
        assertEquals("demo", text(next, R.id.et_login_username));
        assertEquals("", text(next, R.id.et_login_password));

        Jobs.type(next, R.id.et_login_password, "demo1234");
        // performClick toggles the checkbox, ticking remember.
        next.findViewById(R.id.cb_remember_password).performClick();
        Jobs.tap(next.findViewById(R.id.btn_login));
        // Takes the intent this screen started before a third screen is built to read what was
        // stored.
        Jobs.nextStarted(next);
        LoginActivity third = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("demo1234", text(third, R.id.et_login_password));
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndStays() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Jobs.type(login, R.id.et_login_username, "demo");
        Jobs.type(login, R.id.et_login_password, "demo9999");
        Jobs.tap(login.findViewById(R.id.btn_login));
        // Waits for a toast and for the login button to be enabled again, so the toast read next
        // is the server's reply.
        Jobs.waitUntil(() -> Jobs.toast() != null && login.findViewById(R.id.btn_login).isEnabled());
        assertEquals("Password verification failed", Jobs.toast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // A failed login leaves "ems_user_name" empty in the stored preferences.
        assertEquals("", SharedPreferencesUtils.get(login, "ems_user_name"));
    }

    private static String text(LoginActivity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }
}
