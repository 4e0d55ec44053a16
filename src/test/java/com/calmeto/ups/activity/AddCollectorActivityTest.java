package com.calmeto.ups.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calmeto.ups.Jobs;
import com.calmeto.ups.R;
import com.calmeto.ups.utils.VertifyUtils;
import com.calmeto.ups.utils.constant.ConstantAction;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class AddCollectorActivityTest {

    @Rule
    public Jobs jobs = new Jobs();

    private AddCollectorActivity open(String pn) {
        Jobs.login("demo", "demo1234");
        // Waits until the requests started by login have finished, so they do not change the
        // request count taken in the test.
        Jobs.settle();
        Intent intent = new Intent();
        if (pn != null) intent.putExtra(ConstantAction.COLLECT_PN_NUMBER, pn);
        return Robolectric.buildActivity(AddCollectorActivity.class, intent).setup().get();
    }

    private void add(AddCollectorActivity add, String pn) {
        Jobs.type(add, R.id.et_collect_pn_number, pn);
        Jobs.tap(add.findViewById(R.id.btn_confirm_add_collect));
    }

    @Test
    public void thePnIsCheckedBeforeItIsSentAndAnUnknownPnGetsTheServersError() {
        AddCollectorActivity add = open(null);
        int sent = jobs.server.requests();
        add(add, "");
        assertEquals(add.getString(R.string.pn_number_isnull), Jobs.toast());
        // This PN is 13 characters and the next one is all digits; both get the fault toast.
        add(add, "NEWPN00000000");
        assertEquals(add.getString(R.string.collect_collect_pn_isfault), Jobs.toast());
        add(add, "12345678901234");
        assertEquals(add.getString(R.string.collect_collect_pn_isfault), Jobs.toast());
        // No request reached the server for any of the three PNs, so the checks run before
        // sending.
        assertEquals(sent, jobs.server.requests());

        // Well-formed PNs do reach the server: an unknown one and one already bound return the
        // server's messages, and the screen stays open.
        add(add, "ZZZZZ000000009");
        Jobs.waitUntil(() -> "Can not find the Wi-Fi Module".equals(Jobs.toast()));
        add(add, "DEMOA000000001");
        Jobs.waitUntil(() -> "Repeat binding".equals(Jobs.toast()));
        assertFalse(add.isFinishing());
    }

    @Test
    public void theChosenTimeZoneIsSentInSeconds() throws Exception {
        AddCollectorActivity add = open("NEWPN000000002");
        TextView label = add.findViewById(R.id.add_collector_timezone_tv);
        Jobs.tap(label);
        PopupWindow popup = shadowOf(add.getApplication()).getLatestPopupWindow();
        ListView zones = popup.getContentView().findViewById(R.id.custom_pop_lv);
        String[] entries = add.getResources().getStringArray(R.array.timezone1);
        // The entry is found by its text, so its index follows the array's order.
        int india = Arrays.asList(entries).indexOf("(GMT +05:30) Mumbai, New Delhi, Colombo");
        zones.performItemClick(null, india, india);
        assertEquals(entries[india], label.getText().toString());
        Jobs.tap(add.findViewById(R.id.btn_confirm_add_collect));
        Jobs.waitUntil(add::isFinishing);
        // The PN goes back to the caller under this extra key once the add succeeds.
        assertEquals("NEWPN000000002", shadowOf(add).getResultIntent().getStringExtra("deiceFragmentAddPn"));

        String url = VertifyUtils.getOwnerUrl(add, "&action=webQueryCollectorInfo&pn=NEWPN000000002");
        String info = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        // +05:30 is 5 × 3600 + 30 × 60 = 19800 seconds, read back from the server's collector
        // info.
        assertTrue(info, info.contains("\"timezone\":19800"));
    }
}
