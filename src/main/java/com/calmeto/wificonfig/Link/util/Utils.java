package com.calmeto.wificonfig.Link.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class Utils {

    /**
     * Dismisses the dialog; a dialog whose window is already gone throws, and that is swallowed.
     */
    public static void dimissDialogSilently(Dialog dialog) {
        if (dialog == null) return;
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the dialog unless it is showing; showing on a finished activity throws, and that is
     * swallowed.
     */
    public static void showDialogSilently(Dialog dialog) {
        if (dialog == null) return;
        try {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * WifiInfo.getSSID() encloses a UTF-8 name in quotes and gives "&lt;unknown ssid&gt;" when there is
     * none; the enclosing pair is removed, so the latter becomes "unknown ssid".
     */
    public static String trimSSIDQuato(String ssid) {
        if (ssid != null && ssid.length() >= 2
                && ((ssid.startsWith("\"") && ssid.endsWith("\"")) || (ssid.startsWith("<") && ssid.endsWith(">")))) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * A collector's PN (its access point's SSID) is 14 or 18 characters and not a plain number.
     */
    public static boolean checkPnFormat(String pn) {
        if (TextUtils.isEmpty(pn) || (pn.length() != 14 && pn.length() != 18)) {
            return false;
        }
        try {
            Double.parseDouble(pn);
            return false;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    public static void closeKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
