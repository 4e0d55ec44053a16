/*
 * Checks how server errors reach the user during a password change. changePassword() opens the
 * security screen and submits a valid change; each test first breaks the session in a different
 * way, then checks either the toast text or the login screen.
 */
package com.calmeto.ups.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calmeto.stubs.server.StandInServer;
import com.calmeto.ups.Jobs;
import com.calmeto.ups.R;
import com.calmeto.ups.activity.LoginActivity;
import com.calmeto.ups.activity.SecurityActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The server's error codes as the account screens show them (through Utils.getErrMsg). */
@RunWith(RobolectricTestRunner.class)
public class DicConstantsTest {

    @Rule
    public Jobs jobs = new Jobs();

    /**
     * Fills in the old password, the new one and its repeat, then confirms; the activity is
     * returned so the caller can check what it starts next.
     */
    private static SecurityActivity changePassword() {
        SecurityActivity sec = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        Jobs.tap(sec.findViewById(R.id.sec_change_pwd_tv));
        Jobs.type(sec, R.id.update_pwd_old_txt, "demo1234");
        Jobs.type(sec, R.id.update_pwd_new_txt, "fresh5678");
        Jobs.type(sec, R.id.update_pwd_new_repeat_txt, "fresh5678");
        Jobs.tap(sec.findViewById(R.id.update_sure));
        return sec;
    }

    @Test
    public void badSignatureShowsItsText() {
        Jobs.login("demo", "demo1234");
        // Overwriting the stored secret after login means the app's signature no longer matches
        // what the server expects.
        SharedPreferencesUtils.save(RuntimeEnvironment.getApplication(), "ems_secret", "0123456789abcdef");
        changePassword();
        Jobs.waitUntil(() -> Jobs.toast() != null);
        assertEquals("Unverifiable signatures", Jobs.toast());
    }

    @Test
    public void expiredSessionOpensLogin() throws Exception {
        Jobs.login("demo", "demo1234");
        // a restarted server no longer knows the session
        jobs.server.stop();
        // The new server listens on the same port, so requests still reach a server, but one that
        // holds no session for this login.
        jobs.server = StandInServer.start(StandInServer.PORT);
        SecurityActivity sec = changePassword();
        assertEquals(LoginActivity.class.getName(), Jobs.nextStarted(sec).getComponent().getClassName());
        // An expired session leads to the login screen without any toast.
        assertNull(Jobs.toast());
    }
}
