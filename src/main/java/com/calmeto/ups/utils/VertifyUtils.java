package com.calmeto.ups.utils;

import android.content.Context;
import android.text.TextUtils;

import com.calmeto.ups.R;
import com.calmeto.ups.base.BaseApplication;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds the server URLs: the base address (R.string.server_url), then sign, salt and, once logged
 * in, token, then the caller's parameters appended verbatim. sign is
 * sha1(salt + key + token + params) in lowercase hex over the parameters exactly as appended; key
 * is the session's secret, or sha1(password) for login and registration, so the password itself
 * never travels. Also keeps the account and the session in SharedPreferences.
 */
public class VertifyUtils {

    private static final String KEY_USER_NAME = "ems_user_name";
    private static final String KEY_PASSWORD = "ems_password";
    private static final String KEY_REMEMBER = "ems_remember_account";
    private static final String KEY_TOKEN = "ems_token";
    private static final String KEY_SECRET = "ems_secret";
    private static final String KEY_ROLE = "ems_role";

    public static String getSourceLoginUrl(Context context, String userName, String password) {
        String params = Misc.printf2Str("&action=login&usr=%s", Utils.getValueUrlEncode(userName));
        return buildUrl(context, Misc.sha1StrLowerCase(password.getBytes()), "", params);
    }

    /**
     * The server learns the password only as its SHA-1, which also signs the request.
     */
    public static String registerAccount(String name, String pwd, String phone, String email, String pn) {
        String pwdSha1 = Misc.sha1StrLowerCase(pwd.getBytes());
        String params = Misc.printf2Str("&action=register&usr=%s&pwd=%s&phone=%s&email=%s&pn=%s",
                Utils.getValueUrlEncode(name), pwdSha1, Utils.getValueUrlEncode(phone),
                Utils.getValueUrlEncode(email), Utils.getValueUrlEncode(pn));
        return buildUrl(BaseApplication.mContext, pwdSha1, "", params);
    }

    public static String getOwnerUrl(Context context, String params) {
        return buildUrl(context, SharedPreferencesUtils.get(context, KEY_SECRET),
                SharedPreferencesUtils.get(context, KEY_TOKEN), params);
    }

    public static String getHttpUrl(Context context, String params) {
        return getOwnerUrl(context, params);
    }

    /**
     * Same URL as getOwnerUrl; the file itself goes in the multipart body.
     */
    public static String getFileUploadUrl(Context context, String params) {
        return getOwnerUrl(context, params);
    }

    /**
     * The password is kept whatever remember says; only "1" makes the login screen fill it in.
     */
    public static void saveAccount(Context context, boolean remember, String userName, String password,
                                   String token, String secret, String role) {
        Map<String, Object> map = new HashMap<>();
        map.put(KEY_USER_NAME, userName);
        map.put(KEY_PASSWORD, password);
        map.put(KEY_REMEMBER, remember ? "1" : "0");
        map.put(KEY_TOKEN, token);
        map.put(KEY_SECRET, secret);
        map.put(KEY_ROLE, role);
        SharedPreferencesUtils.setData(context, map);
    }

    /**
     * Ends the session only: user name, password and remember flag stay for the login screen.
     */
    public static void loginOutDataClear(Context context) {
        SharedPreferencesUtils.removeData(context, Arrays.asList(KEY_TOKEN, KEY_SECRET, KEY_ROLE));
    }

    private static String buildUrl(Context context, String key, String token, String params) {
        String salt = String.valueOf(System.currentTimeMillis());
        String sign = Misc.sha1StrLowerCase((salt + key + token + params).getBytes());
        StringBuilder url = new StringBuilder(context.getString(R.string.server_url))
                .append("?sign=").append(sign).append("&salt=").append(salt);
        if (!TextUtils.isEmpty(token)) {
            url.append("&token=").append(token);
        }
        return url.append(params).toString();
    }
}
