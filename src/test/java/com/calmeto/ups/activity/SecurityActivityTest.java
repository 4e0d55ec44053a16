/*
 * Tests the password change form of SecurityActivity. submit types the user name, old password,
 * new password and repeat, then presses confirm. form opens the screen directly and taps the
 * change-password entry to show the form. One test reaches the form from the Me tab after a login
 * and checks that a change forces a new login that only the new password passes. The others check
 * each client-side rule and the server's refusal of a wrong old password.
 */
package com.calmeto.ups.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.calmeto.ups.Jobs;
import com.calmeto.ups.R;
import com.calmeto.ups.utils.SharedPreferencesUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SecurityActivityTest {

    @Rule
    public Jobs jobs = new Jobs();

    /**
     * Toasts are reset after typing, so a later Jobs.toast() reports only what this confirm tap
     * produced.
     */
    static void submit(SecurityActivity sec, String user, String old, String pwd, String again) {
        Jobs.type(sec, R.id.update_user_txt, user);
        Jobs.type(sec, R.id.update_pwd_old_txt, old);
        Jobs.type(sec, R.id.update_pwd_new_txt, pwd);
        Jobs.type(sec, R.id.update_pwd_new_repeat_txt, again);
        ShadowToast.reset();
        Jobs.tap(sec.findViewById(R.id.update_sure));
    }

    /** The password form, opened directly (the job test goes through the Me tab). */
    static SecurityActivity form() {
        SecurityActivity sec = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        Jobs.tap(sec.findViewById(R.id.sec_change_pwd_tv));
        return sec;
    }

    @Test
    public void changedPasswordLogsInAfterTheReloginDialogAndTheOldOneNoLonger() {
        MainActivity main = Jobs.login("demo", "demo1234");
        // Tab index 2 is the Me tab, which holds the safety entry that opens SecurityActivity.
        Jobs.tapTab(main, 2);
        Jobs.tap(main.findViewById(R.id.me_safety_tv));
        SecurityActivity sec = Robolectric.buildActivity(SecurityActivity.class, Jobs.nextStarted(main)).setup().get();
        Jobs.tap(sec.findViewById(R.id.sec_change_pwd_tv));
        // The form comes prefilled with the name of the logged-in user.
        assertEquals("demo", ((EditText) sec.findViewById(R.id.update_user_txt)).getText().toString());

        submit(sec, "demo", "demo1234", "fresh5678", "fresh5678");
        // After a successful change a dialog with okbtn asks for a new login. Confirming it starts
        // LoginActivity, finishes both the security and home screens and clears the stored
        // password.
        Jobs.tap(Jobs.dialogWith(R.id.okbtn).findViewById(R.id.okbtn));
        assertEquals(LoginActivity.class.getName(), Jobs.nextStarted(sec).getComponent().getClassName());
        assertTrue(sec.isFinishing() && main.isFinishing());
        // The new password must not appear as a newpwd query parameter in any address the server
        // logged.
        assertFalse(jobs.server.urls().toString().contains("newpwd="));
        assertEquals("", SharedPreferencesUtils.get(sec, "ems_password"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Jobs.type(login, R.id.et_login_username, "demo");
        Jobs.type(login, R.id.et_login_password, "demo1234");
        Jobs.tap(login.findViewById(R.id.btn_login));
        // The old password is now refused with the server's message, which the test polls for
        // because the reply is asynchronous. The new password then logs in.
        Jobs.waitUntil(() -> "Password verification failed".equals(Jobs.toast()));
        assertEquals(MainActivity.class, Jobs.login("demo", "fresh5678").getClass());
    }

    @Test
    public void formRulesAsTheCodeHasThemSendNothing() {
        SecurityActivity sec = form();
        // Each row has the expected message id, then the user name, old password, new password and
        // repeat. The rows run in the order of the rules the form checks.
        Object[][] cases = {
                {R.string.update_user_empty, "", "demo1234", "fresh5678", "fresh5678"},
                {R.string.update_user_length_tips, "d", "demo1234", "fresh5678", "fresh5678"},
                {R.string.update_pwd_hint, "demo", "", "fresh5678", "fresh5678"},
                {R.string.update_pwd_new_hint, "demo", "demo1234", "", "fresh5678"},
                {R.string.update_pwd_new_length_hint, "demo", "demo1234", "short", "short"},
                // the length rule checks the repeat too, so an empty repeat gets the length message
                {R.string.update_pwd_new_length_hint, "demo", "demo1234", "fresh5678", ""},
                {R.string.update_pwd_not_equal, "demo", "demo1234", "fresh5678", "fresh5679"},
        };
        for (Object[] c : cases) {
            submit(sec, (String) c[1], (String) c[2], (String) c[3], (String) c[4]);
            assertEquals(sec.getString((Integer) c[0]), Jobs.toast());
        }
        // Zero requests confirms that every case was stopped on the device.
        assertEquals(0, jobs.server.requests());
    }

    @Test
    public void wrongOldPasswordShowsItsMessage() {
        Jobs.login("demo", "demo1234");
        SecurityActivity sec = form();
        // "demo0000" is not the current password "demo1234", so the server refuses the change. The
        // later login with the old password shows that nothing was changed.
        submit(sec, "demo", "demo0000", "fresh5678", "fresh5678");
        Jobs.waitUntil(() -> Jobs.toast() != null);
        assertEquals(sec.getString(R.string.update_pwd_old_pwd_error), Jobs.toast());
        assertEquals(MainActivity.class, Jobs.login("demo", "demo1234").getClass());
    }
}
