/*
 * Drives the registration screen through its six form fields and checks each outcome. A successful
 * sign-up saves the user name, remembers the account and offers a Wi-Fi step for the entered
 * collector. Both choices in that step end in MainActivity. Each invalid field gives its own toast
 * and sends no request, and a name the server already has shows the server's own message. submit
 * fills FIELDS in order and presses register, and openFromLogin reaches the screen through the
 * login screen's link.
 */
package com.calmeto.ups.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.calmeto.ups.Jobs;
import com.calmeto.ups.R;
import com.calmeto.ups.utils.SharedPreferencesUtils;
import com.calmeto.wificonfig.Link.ui.LinkConfigMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest {

    @Rule
    public Jobs jobs = new Jobs();

    /**
     * The field ids in the order that submit's values are given: name, password, confirmation,
     * phone, email, collector PN.
     */
    private static final int[] FIELDS = {R.id.et_regist_username, R.id.et_regist_password,
            R.id.et_regist_confirm_password, R.id.et_regist_enter_phone_number, R.id.et_regist_enter_email,
            R.id.et_regist_enter_pn};

    /**
     * values needs at least FIELDS.length entries, since the loop indexes it by field. The toast
     * record is reset after typing and before the tap, so a toast read afterwards can only come
     * from this submission.
     */
    private static void submit(RegistActivity reg, String... values) {
        for (int i = 0; i < FIELDS.length; i++) Jobs.type(reg, FIELDS[i], values[i]);
        ShadowToast.reset();
        Jobs.tap(reg.findViewById(R.id.btn_regist_account));
    }

    /**
     * Taps the register link on LoginActivity and builds RegistActivity from the intent that tap
     * started, so the screen opens the same way a user reaches it.
     */
    private static RegistActivity openFromLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Jobs.tap(login.findViewById(R.id.tv_regist_account));
        return Robolectric.buildActivity(RegistActivity.class, Jobs.nextStarted(login)).setup().get();
    }

    @Test
    public void newAccountIsCreatedSavedAndLogsIn() {
        RegistActivity reg = openFromLogin();
        submit(reg, "newbie", "secret77", "secret77", "5550123", "newbie@example.com", "NEWPN000000001");
        // The next-step dialog names the collector PN typed into the last field.
        Dialog next = Jobs.dialogWith(R.id.link_dialog_content);
        assertEquals(reg.getString(R.string.select_go_to_set_wifi_network_tips, "NEWPN000000001"),
                ((TextView) next.findViewById(R.id.link_dialog_content)).getText().toString());
        assertEquals("newbie", SharedPreferencesUtils.get(reg, "ems_user_name"));
        assertEquals("1", SharedPreferencesUtils.get(reg, "ems_remember_account"));
        // The password hash and the personal data are in no address the server logs.
        assertFalse(jobs.server.urls().toString().matches("(?s).*(pwd|phone|email)=.*"));

        // Cancelling the Wi-Fi step still leads into MainActivity, and the new credentials then
        // pass a fresh login.
        Jobs.tap(next.findViewById(R.id.link_dialog_cancel));
        assertEquals(MainActivity.class.getName(), Jobs.nextStarted(reg).getComponent().getClassName());
        assertEquals(MainActivity.class, Jobs.login("newbie", "secret77").getClass());
    }

    @Test
    public void wifiStepGetsTheCollectorAndLeadsIntoTheAppWhenDone() {
        RegistActivity reg = openFromLogin();
        submit(reg, "newbie", "secret77", "secret77", "5550123", "newbie@example.com", "NEWPN000000002");
        // Confirming the dialog instead starts LinkConfigMainActivity with the PN and
        // registerSetConnect set to 1. Because getIntExtra defaults to 0 here, a missing extra
        // would fail the check.
        Jobs.tap(Jobs.dialogWith(R.id.link_dialog_submit).findViewById(R.id.link_dialog_submit));
        Intent wifi = Jobs.nextStarted(reg);
        assertEquals(LinkConfigMainActivity.class.getName(), wifi.getComponent().getClassName());
        assertEquals("NEWPN000000002", wifi.getStringExtra("netAddCollectorPn"));
        assertEquals(1, wifi.getIntExtra("registerSetConnect", 0));

        // Returning RESULT_OK as the result of the Wi-Fi intent moves the screen on to
        // MainActivity.
        shadowOf(reg).receiveResult(wifi, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), Jobs.nextStarted(reg).getComponent().getClassName());
    }

    @Test
    public void eachInvalidFieldShowsItsOwnMessageAndSendsNothing() {
        // The screen is built without an intent and reused for every case, so each submission
        // overwrites all six fields.
        RegistActivity reg = Robolectric.buildActivity(RegistActivity.class).setup().get();
        // Each row holds the expected message id, followed by values that break one rule. The PN
        // rule is checked two ways. "NEWPN00000001" has 13 characters, not the 14 of a valid PN,
        // so it gets the length message. "12345678901234" has the right length and gets the PN
        // error instead.
        Object[][] cases = {
                {R.string.reg_name_tip, "n", "secret77", "secret77", "5550123", "n@example.com", "NEWPN000000001"},
                {R.string.reg_pwd_confirm_tip, "newbie", "secret77", "secret78", "5550123", "n@example.com", "NEWPN000000001"},
                {R.string.reg_pwd_length_tip, "newbie", "short", "short", "5550123", "n@example.com", "NEWPN000000001"},
                {R.string.reg_email_length_tip, "newbie", "secret77", "secret77", "5550123", "", "NEWPN000000001"},
                {R.string.reg_email_format_tip, "newbie", "secret77", "secret77", "5550123", "n@example", "NEWPN000000001"},
                {R.string.reg_phone_length_tip, "newbie", "secret77", "secret77", "55501", "n@example.com", "NEWPN000000001"},
                {R.string.reg_hint_enter_collector, "newbie", "secret77", "secret77", "5550123", "n@example.com", ""},
                {R.string.pn_length_error_tip, "newbie", "secret77", "secret77", "5550123", "n@example.com", "NEWPN00000001"},
                {R.string.reg_pn_error_tip, "newbie", "secret77", "secret77", "5550123", "n@example.com", "12345678901234"},
        };
        for (Object[] c : cases) {
            String[] values = new String[FIELDS.length];
            // c[0] holds the message id, so the six values start at c[1].
            for (int i = 0; i < values.length; i++) values[i] = (String) c[i + 1];
            submit(reg, values);
            assertEquals(reg.getString((Integer) c[0]), Jobs.toast());
        }
        // Zero requests shows that the client-side checks stopped every one of these submissions.
        assertEquals(0, jobs.server.requests());
    }

    @Test
    public void takenNameShowsTheServersError() {
        RegistActivity reg = Robolectric.buildActivity(RegistActivity.class).setup().get();
        // "demo" is an existing account, the one the other tests log in with, so the server
        // refuses the name.
        submit(reg, "demo", "secret77", "secret77", "5550123", "n@example.com", "NEWPN000000001");
        // The reply arrives asynchronously, so the test waits for a toast before reading it. The
        // name must then stay unsaved, with the stored value read back as "".
        Jobs.waitUntil(() -> Jobs.toast() != null);
        assertEquals("User name repeated", Jobs.toast());
        assertEquals("", SharedPreferencesUtils.get(reg, "ems_user_name"));
    }
}
