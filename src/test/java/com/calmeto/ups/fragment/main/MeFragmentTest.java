package com.calmeto.ups.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    @Rule
    public Jobs jobs = new Jobs();

    @Test
    public void logOutClearsTheSessionAndOpensLoginWithTheUserName() {
        MainActivity main = Jobs.login("demo", "demo1234");
        Jobs.meTab(main);
        Jobs.tap(main.findViewById(R.id.me_login_out_btn));
        Jobs.tap(Jobs.dialogWith(R.id.link_dialog_submit).findViewById(R.id.link_dialog_submit));

        Intent next = Jobs.nextStarted(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals("", SharedPreferencesUtils.get(main, "ems_token"));
        assertEquals("", SharedPreferencesUtils.get(main, "ems_secret"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals("demo", ((EditText) login.findViewById(R.id.et_login_username)).getText().toString());
    }
}
