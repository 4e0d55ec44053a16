/*
 * Checks that when the server stops answering after a successful login, the home screen offers a
 * dialog leading to the Wi-Fi settings. The test logs in through LoginActivity and keeps the
 * intent that login started. It stops the rule's server, builds MainActivity from that intent, and
 * polls the shown dialogs until a CommonDialog appears.
 */
package com.calmeto.ups.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.calmeto.ups.Jobs;
import com.calmeto.ups.R;
import com.calmeto.wificonfig.Link.util.CommonDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public Jobs jobs = new Jobs();

    /** The server stops answering between the login and the home screen. */
    @Test
    public void serverNotAnsweringOnEnteringHomeOffersTheWifiSettings() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Jobs.type(login, R.id.et_login_username, "demo");
        Jobs.type(login, R.id.et_login_password, "demo1234");
        Jobs.tap(login.findViewById(R.id.btn_login));
        Intent home = Jobs.nextStarted(login);
        // Stopping here, after the login and before MainActivity is built, lets the login succeed
        // and makes only the home screen's requests fail.
        jobs.server.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();

        // A one-element array lets the lambda, which can only capture effectively final locals,
        // hand the found dialog back to the test.
        Dialog[] offer = new Dialog[1];
        Jobs.waitUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Only a CommonDialog that is still showing counts, because the shadow's list also
                // keeps dialogs that were shown earlier and dismissed.
                if (dialog instanceof CommonDialog && dialog.isShowing()) offer[0] = dialog;
            }
            return offer[0] != null;
        });
        assertEquals(main.getString(R.string.network_failed),
                ((TextView) offer[0].findViewById(R.id.link_dialog_content)).getText().toString());
        TextView settings = offer[0].findViewById(R.id.link_dialog_submit);
        assertEquals(main.getString(R.string.setting), settings.getText().toString());
        Jobs.tap(settings);
        // One tap on the submit button must both start the system Wi-Fi settings and dismiss the
        // dialog.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        assertFalse(offer[0].isShowing());
    }
}
