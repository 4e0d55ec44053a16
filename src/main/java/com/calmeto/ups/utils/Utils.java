/*
 * Groups static helpers for locale detection, double-tap guarding, dialog show and dismiss
 * wrappers, version comparison, input validation, number and unit formatting for power and energy
 * values, asset JSON loading, ListView height capping, and a network check that offers Wi-Fi
 * settings on failure. Most methods take string inputs and turn null, empty or unparseable values
 * into a fixed placeholder instead of throwing. Shared mutable state consists of the static click
 * timestamp behind isFastClick and public static fields such as is2D. The validators and decimal
 * formatters reuse isNumeric, but no method needs another to be called first.
 */
package com.calmeto.ups.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calmeto.ups.R;
import com.calmeto.ups.bean.Rsp;
import com.calmeto.ups.custom.CustomFileProvider;
import com.calmeto.wificonfig.Link.util.CommonDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.utils.L;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;

public class Utils {

    /**
     * Tags returned by getLanguage for each recognised language code.
     */
    public static String LANGUAGE_EN = "en_US";
    public static String LANGUAGE_ZH = "zh_CN";
    public static String LANGUAGE_ZH_TW = "es_TW";
    public static String LANGUAGE_ES = "es_ES";
    public static String LANGUAGE_PT = "pt_BR";
    public static String LANGUAGE_SV = "sv_SE";

    public static boolean is2D = true;

    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Reports whether this call comes within 1000 ms, inclusive, of the previous call from any
     * caller, since lastClickTime is one static value. The timestamp is updated even when true is
     * returned, so taps 600 ms apart return false, then true, then true; the first call compares
     * against 0 and returns false.
     */
    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) <= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = curClickTime;
        return flag;
    }

    /**
     * Maps the first configured locale's language code to a LANGUAGE_ tag by substring match,
     * checked in the order zh, en, sv, pt, es. Any other code is returned raw, so "fr" stays "fr"
     * instead of falling back to LANGUAGE_EN; only a null context or null locale gives
     * LANGUAGE_EN. Every Chinese locale, Taiwan included, maps to LANGUAGE_ZH.
     */
    public static String getLanguage(Context context) {

        //获取本地语言
        String language = LANGUAGE_EN;
        if (context == null) {
            return language;
        }
        Locale locale = null;
        // API 24 and later expose a locale list whose first entry is the top preference; older
        // versions only have the single deprecated locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            locale = context.getResources().getConfiguration().getLocales().get(0);
        }else {
            locale = context.getResources().getConfiguration().locale;
        }

        if (locale != null) {
            language = locale.getLanguage();
            if (language.contains("zh")) {
                language = LANGUAGE_ZH;
            } else if (language.contains("en")) {
                language = LANGUAGE_EN;
            } else if (language.contains("sv")) {
                language = LANGUAGE_SV;
            } else if (language.contains("pt")) {
                language = LANGUAGE_PT;
            } else if (language.contains("es")) {
                language = LANGUAGE_ES;
            }

        }
        return language;
    }

    public static void startActivity(Context context, Class cls) {
        if (context == null || cls == null) {
            return;
        }
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
    }

    public static void dismissDialog(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        // Exceptions from dismiss are printed and swallowed, so a failing dismiss does not
        // propagate to the caller.
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showDialog(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        try {
            // Skips show when the dialog is already visible; any exception from show is printed
            // and swallowed.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     *
     * @param localVerTemp
     * @param netVerTemp
     * @return updata:true 更新
     */
    public static boolean needUpdate(String[] localVerTemp, String[] netVerTemp) {

        boolean updata = false;
        if (localVerTemp == null || netVerTemp == null) {
            return updata;
        }
        // Compares major, minor and patch numerically in that order and returns true only when the
        // remote version is strictly newer: local 1.2.3 against remote 1.3.0 stops at the minor
        // step with 2 < 3 and returns true, while equal versions or a newer local one return
        // false. Only NumberFormatException is caught, so each array needs as many elements as the
        // comparison reaches; a non-numeric part yields false.
        try {
            if (Integer.valueOf(localVerTemp[0]) < Integer.valueOf(netVerTemp[0])) {
                updata = true;
            } else if (Integer.valueOf(localVerTemp[0]).equals(Integer.valueOf(netVerTemp[0]))
                    && (Integer.valueOf(localVerTemp[1]) < Integer.valueOf(netVerTemp[1]))) {
                updata = true;
            } else if (Integer.valueOf(localVerTemp[0]).equals(Integer.valueOf(netVerTemp[0]))
                    && Integer.valueOf(localVerTemp[1]).equals(Integer.valueOf(netVerTemp[1]))
                    && (Integer.valueOf(localVerTemp[2]) < Integer.valueOf(netVerTemp[2]))) {
                updata = true;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return updata;
    }

    public static boolean needUpdateTest(String[] localVerTemp, String[] netVerTemp) {
        // Returns true when the fourth elements are equal as strings; both arrays need at least
        // four elements and a non-null fourth entry on the local side.
        return localVerTemp[3].equals(netVerTemp[3]);
    }




    /**
     *功能:能值单位转换 //1:kWh,其他:kW
     * @param valueType
     */
    public static String[] unitConversion(String valueTemp, int valueType) {

        // Returns {scaled value with one decimal, unit}, stepping by powers of 1000; valueType 1
        // swaps the power units for energy units. For example "2500" with valueType 1 gives
        // {"2.5", "MWh"}, and "999.96" gives {"1000.0", "kW"} because rounding happens after the
        // range check.
        String[] arrResult = new String[2];
        String unit[] = new String[]{"kW", "MW", "GW", "TW"};//[kW,MW,GW,TW]
        // Empty input and the parse failure below both report "-" with kW even when valueType is
        // 1, because the energy units are swapped in only after a successful parse.
        if (TextUtils.isEmpty(valueTemp)) {
            arrResult[0] = "-";
            arrResult[1] = unit[0];
            return arrResult;
        }
        try {
            float value = Float.parseFloat(valueTemp);
            if (valueType == 1) {
                String str[] = new String[]{"kWh","MWh","GWh","TWh"};//[kWh,MWh,GWh,TWh]
                for (int i = 0; i < unit.length; i++) {
                    unit[i] = str[i];
                }
            }

            // Negative numbers always land in this first range and are shown unscaled.
            if (value < 1000) {
                arrResult[0] = String.format(Locale.US, "%.1f", value);
                arrResult[1] = unit[0];
            } else if (value >= 1000 && value < 1000000) {
                arrResult[0] = String.format(Locale.US, "%.1f", (value / 1000.0f));
                arrResult[1] = unit[1];
            } else if (value >= 1000000 && value < 1000000000){
                arrResult[0] = String.format(Locale.US, "%.1f", (value / 1000000.0f));
                arrResult[1] = unit[2];
            } else if (value >= 1000000000) {
                arrResult[0] = String.format(Locale.US, "%.1f", (value / 1000000000.0f));
                arrResult[1] = unit[3];
            }
        } catch (Exception e) {
            arrResult[0] = "-";
            arrResult[1] = unit[0];
            e.printStackTrace();
        }
        return arrResult;
    }

    public static String[] unitConversionDay(String valueTemp, int valueType) {

        // Same shape as unitConversion but with no MW or MWh step: anything below one million
        // stays in the base unit, so "250000" gives {"250000.0", "kW"} and "2500000" gives {"2.5",
        // "GW"}. Missing or unparseable input shows "--" with kW.
        String[] arrResult = new String[2];
        String unit[] = new String[]{"kW", "MW", "GW", "TW"};//[kW,MW,GW,TW]
        if (TextUtils.isEmpty(valueTemp)) {
            arrResult[0] = "--";
            arrResult[1] = unit[0];
            return arrResult;
        }
        try {
            float value = Float.parseFloat(valueTemp);
            if (valueType == 1) {
                String str[] = new String[]{"kWh","MWh","GWh","TWh"};//[kWh,MWh,GWh,TWh]
                for (int i = 0; i < unit.length; i++) {
                    unit[i] = str[i];
                }
            }
            if (value < 1000000) {
                arrResult[0] = String.format(Locale.US, "%.1f", value);
                arrResult[1] = unit[0];
            } else if (value >= 1000000 && value < 1000000000){
                arrResult[0] = String.format(Locale.US, "%.1f", (value / 1000000.0f));
                arrResult[1] = unit[2];
            } else if (value >= 1000000000) {
                arrResult[0] = String.format(Locale.US, "%.1f", (value / 1000000000.0f));
                arrResult[1] = unit[3];
            }
        } catch (Exception e) {
            arrResult[0] = "--";
            arrResult[1] = unit[0];
            e.printStackTrace();
        }
        return arrResult;
    }

    /**
     * 验证sn格式是否合法
     * @param pn
     * @return
     */
    public static boolean checkPnFormat(String pn) {

        // Accepts only strings of exactly 14 or 18 characters that do not parse as a number, so an
        // all-digit 14-character string is rejected while one such as "AB345678901234" passes.
        // Null or empty input returns false.
        if (!TextUtils.isEmpty(pn)) {
            int temp = pn.length();
            if (temp != 14 && temp != 18) {
                return false;
            }
            return !isNumeric(pn);
        }
        return false;
    }

    public static boolean checkPwdLength(String pwdTemp) {
        // Returns true when the password is unusable, that is null, shorter than 6 or longer than
        // 32 characters: "abc" gives true, an 8-character value gives false.
        if (pwdTemp == null) {
            return true;
        }
        int temp = pwdTemp.length();
        if (temp < 6 || temp > 32) {
            return true;
        }
        return false;
    }

    /**
     * 判断字符串符串是否为数字
     *
     * @param valuesTemp
     * @return true:数字，false：非数字
     */
    public static boolean isNumeric(String valuesTemp) {

        if (TextUtils.isEmpty(valuesTemp)) {
            return false;
        }
        try {
            // Anything Double.parseDouble accepts counts as numeric, including "1e3", "NaN",
            // "Infinity" and values with surrounding whitespace such as " 12 ".
            Double value = Double.parseDouble(valuesTemp);
        } catch (Exception e) {
            return false;
        }
        return true;
    }


    /**
     * 校验邮箱格式是否合法
     *
     * @return : true 合法
     */
    public static boolean checkEmailFormat(String emailTemp) {
        // Pattern.matches requires the whole string to match and throws on null input, so callers
        // must pass a non-null value.
        return Pattern.matches(WapConstant.Pattern_Email, emailTemp);
    }

    public static String getErrMsg(Context context, JSONObject result) {
        // All three error-message overloads only delegate to DicConstants.
        return DicConstants.getValue(context, result);
    }

    public static String getErrMsg(Context context, Rsp result) {
        return DicConstants.getValue(context, result);
    }

    public static String getErrMsg(Context context, int errcode, String err) {
        return DicConstants.getErrMsg(context,errcode,err);
    }

    //URL的转码
    public static String getValueUrlEncode(String value) {

        String strTemp = "";
        if (!TextUtils.isEmpty(value)) {
            try {
                // URLEncoder produces form encoding in UTF-8, so a space becomes "+": "a b&c"
                // encodes to "a+b%26c". Null or empty input, or an encoding failure, gives the
                // empty string.
                strTemp = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {

                e.printStackTrace();
            } catch (Exception e) {

                e.printStackTrace();
            }

        }
        return strTemp;
    }


    /**
     * 适配fileprovider权限获取uri
     *
     * @param context
     * @param file
     * @return
     */
    public static Uri dealUriByFileProvider(Context context, File file) {
        // Returns null when the file is absent or the provider lookup throws, so callers must
        // handle null.
        if (context == null || file == null || !file.exists()) {
            return null;
        }
        Uri uri = null;
        try {
            uri = CustomFileProvider.getUriForFile(context, ConstantData.FILE_PROVIDER_PARAM, file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }


    /**
     * 检测语言是否为中文
     *
     * @return
     */
    public static boolean checkLanguageZh() {
        boolean result = false;
        try {
            // Reads the JVM default locale rather than a Context configuration as getLanguage
            // does, so the two can answer differently when the default locale and the resources'
            // configuration differ.
            result = Locale.getDefault().getLanguage().equals("zh");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 返回0位小数的数字
     *
     * @param inputValue
     * @return
     */
    public static String decimalDeal(String inputValue) {

        if (inputValue == null || inputValue.trim().equals("")) {
            return "0";
        }
        if (!isNumeric(inputValue)) {
            return "0";
        }
        String result = "0";
        try {
            // Parses to float before rounding half up to a whole number: "12.5" gives "13", but
            // "123456789" gives "123456792" because float keeps only about seven significant
            // digits. Blank or non-numeric input gives "0".
            float valueF = Float.parseFloat(inputValue);
            result = String.format(Locale.US, "%.0f", valueF);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 返回若干位小数的数字
     *
     * @param inputValue
     * @param digit      小数点后保留的位数
     * @return
     */
    public static String decimalDeal(String inputValue, int digit) {
        if (inputValue == null || inputValue.trim().equals("")) {
            return "0.0";
        }
        if (!isNumeric(inputValue)) {
            return "0.0";
        }
        String result = "0.0";
        try {
            float valueF = Float.parseFloat(inputValue);
            // The pattern is built at run time, so digit 2 gives "%.2f" and "3.14159" becomes
            // "3.14"; a negative digit makes an invalid pattern whose exception is caught, leaving
            // "0.0".
            result = String.format(Locale.US, "%." + digit + "f", valueF);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /***
     * 返回带百分号的数字
     * @param num
     * @param total
     * @return
     */
    public static String getPercentage(int num, int total) {
        // NumberFormat.getInstance follows the default locale and keeps at most one fraction digit
        // with trailing zeros dropped, so 1 of 3 gives "33.3%", 1 of 2 gives "50%" rather than
        // "50.0%", and a comma-decimal locale gives "33,3%". A zero numerator or a zero total
        // gives "0.0%".
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(1);
        String result = "0.0";
        if (num == 0) {
            return "0.0" + "%";
        }
        if (total != 0) {
            // Float division before scaling: 2 of 3 is 66.666… and formats as "66.7".
            float percen = (float) num / (float) total * 100;
            try {
                result = numberFormat.format(percen);
            } catch (Exception e) {
                e.printStackTrace();
                return "0.0" + "%";
            }

        }
        return result + "%";
    }

    /***
     * 根据分母和分子返回百分比 （不带百分号）
     * @param num
     * @param total
     * @return
     */
    public static String getPercenInt(int num, int total) {
        // Same computation as getPercentage without the percent sign and without the try block; a
        // zero numerator or zero total gives "0.0".
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(1);
        String result = "0.0";
        if (num == 0) {
            return result;
        }
        if (total != 0) {
            float percen = (float) num / (float) total * 100;
            result = numberFormat.format(percen);
        }
        return result;
    }



    /**
     * 能值单位转换
     */
    public static String unitConversionToStr(String valueTemp,int valueType) {
        String value = "";
        if (TextUtils.isEmpty(valueTemp)) {
            return "-kW";
        }
        // Joins value and unit into one string using the thresholds of unitConversion: "1500" with
        // valueType 1 gives "1.5MWh". Empty input gives "-kW", and a parse failure gives "-" plus
        // kW because the energy units are swapped in only after parsing.
        String unit[] = new String[]{"kW", "MW", "GW", "TW"};

        try {
            float s = Float.parseFloat(valueTemp);

            if (valueType==1){
                String str[] = new String[]{"kWh","MWh","GWh","TWh"};
                for (int i = 0; i < unit.length; i++) {
                    unit[i] = str[i];
                }
            }

            if (s < 1000) {
                value = String.format(Locale.US, "%.1f", (s)) + unit[0];
            } else if (s < 1000000 && s >= 1000) {
                value = String.format(Locale.US, "%.1f", (s / 1000.0f)) + unit[1];
            } else if (s < 1000000000 && s >= 1000000) {
                value = String.format(Locale.US, "%.1f", (s / 1000000.0f)) + unit[2];
            } else if (s >= 1000000000) {
                value = String.format(Locale.US, "%.1f", (s / 1000000000.0f)) + unit[3];
            }
        } catch (Exception e) {
            value = "-" + unit[0];
            e.printStackTrace();
        }
        return value;
    }

    /**
     * //功率单位换算
     * @param s
     * @param unit
     * @return
     */
    public static String dealPowerUnit(String s,String unit) {
        if (TextUtils.isEmpty(s)) {
            return "0.0";
        }
        try {
            // Converts to kW by unit name: "2" with "MW" gives "2000.0", "GW" multiplies by one
            // million and "W" divides by 1000. Any other unit, "kW" included, returns the input
            // text unchanged and unformatted, as does a parse failure; a null unit makes the
            // string switch throw, which the catch turns into returning s. Empty input gives
            // "0.0".
            double dou = Double.parseDouble(s);

            switch (unit) {
                case "MW":
                    return String.valueOf(dou * 1000);//单位为kw
                case "GW":
                    return String.valueOf(dou * 1000 * 1000);//单位为kw
                case "W":
                    return String.valueOf(dou * 0.001);//单位为kw
                default:
                    return s;//单位为kw
            }
        } catch (Exception e) {
            e.printStackTrace();
            return s;
        }
    }

    /***
     * 重新测量高度
     * @param listView
     * @param maxHeight
     */
    public static void setListViewHeightBasedOnChildren(ListView listView, int maxHeight) {
        if (listView == null) {
            return;
        }
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Each row is built fresh through getView with no recycled view and measured with
            // measure(0, 0), which is UNSPECIFIED in both dimensions, so rows report their natural
            // height regardless of the list's width.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows: three 100 px rows with a 2 px divider give
        // 304. With no rows the sum is minus one divider height.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        Log.e("dwb",String.format("totalHeight= %s;maxHeight=%s",totalHeight,maxHeight));

        // Only a height at or above maxHeight is applied, capped to maxHeight, through
        // setLayoutParams; so 304 against a cap of 250 becomes 250. Below the cap the new height
        // is written into the existing params object without setLayoutParams, so this method
        // requests no layout pass for it.
        if (params.height >= maxHeight) {
            params.height = maxHeight;
            listView.setLayoutParams(params);
        }
    }

    /**
     * dp转化为px
     */
    public static int dp2px(int dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // applyDimension multiplies by the display density and the cast truncates: 3 dp at density
        // 1.5 is 4.5 and returns 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }


    public static JSONObject getJsonObject(Context context, String fileName) {
        if (context == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        AssetManager assetManager = context.getAssets();//获得assets资源管理器

        // The try-with-resources closes the reader and asset stream even when reading fails; lines
        // are joined without line breaks.
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {//使用IO流读取json文件内容
            String line;
            while ((line = bf.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Clearing on a read error makes the parse below fail on the empty string, so the
            // result is null, the same as for malformed JSON or a null context.
            builder.delete(0, builder.length());
        }
        String josnStr = builder.toString().trim();

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(josnStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static String getJson(Context context, String fileName) {
        if (context == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        AssetManager assetManager = context.getAssets();//获得assets资源管理器

        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {//使用IO流读取json文件内容
            String line;
            while ((line = bf.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A read error yields the empty string rather than null; only a null context gives
            // null.
            builder.delete(0, builder.length());
        }
        String josnStr = builder.toString().trim();

        return josnStr;
    }



    /**
     * 中文是高德地图
     * @param context
     * @return
     */
    public static boolean isShowAmap(Context context) {
        // Returns true for a null context, an empty language code, or Chinese with country CN or
        // no country set; any other Chinese region such as TW and every other language return
        // false.
        if (context == null) {
            return true;
        }
        boolean result = true;//false 谷歌

        Locale locale = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            locale = context.getResources().getConfiguration().getLocales().get(0);
        }else {
            locale = context.getResources().getConfiguration().locale;
        }
        if (locale != null) {
            String lan = locale.getLanguage();
            if (!TextUtils.isEmpty(lan)) {
                if (lan.toLowerCase().equals("zh")) {//判断语言
                    String region = locale.getCountry();
                    if (!TextUtils.isEmpty(region)) {
                        result = region.toLowerCase().equals("cn");//判断地区
                    }
                } else {
                    result = false;
                }
            }
            L.e("地图类型》》》lan:"+lan+",result:"+result);
        }
        return result;
    }

    /**
     * Probes the address from VertifyUtils.getOwnerUrl with an asynchronous GET; a successful
     * response is only logged, while a failure shows a dialog whose positive button opens the
     * system Wi-Fi settings.
     */
    public static void sendNetCheckRequest(final Activity mContext) {
        if (mContext == null || mContext.isFinishing()) {
            return;
        }
        String url = VertifyUtils.getOwnerUrl(mContext, "");
        String content = null, btnRight = null;
        if (mContext != null) {
            content = mContext.getResources().getString(R.string.network_failed);
            btnRight = mContext.getResources().getString(R.string.setting);
        }
        // The strings are resolved up front and captured as finals because the callback runs
        // later, after this method has returned.
        final String finalContent = content;
        final String finalBtnStr = btnRight;
        L.e(url);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {

                // Checked again because the request completes later and the activity may have
                // finished meanwhile, and a dialog cannot be shown on a finishing activity.
                if (!mContext.isFinishing()) {
                    L.e("本地WiFi配置网络检测  onError");
                    if (finalContent != null && finalBtnStr != null) {
                        CommonDialog.OnCloseListener onCloseListener = new CommonDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                // The dialog is dismissed on either button; only confirm starts
                                // the Wi-Fi settings screen.
                                dialog.dismiss();
                                if (confirm) {
                                    Intent intent = new Intent(
                                            Settings.ACTION_WIFI_SETTINGS);
                                    mContext.startActivity(intent);
                                }
                            }
                        };
                        CommonDialog dialog = new CommonDialog(mContext,
                                R.style.customDialog, finalContent, onCloseListener);
                        dialog.setPositiveButton(finalBtnStr).show();
                    } else {
                        L.e("本地WiFi配置网络检测  onError");
                    }
                }
            }

            @Override
            public void onResponse(String response, int id) {
                L.e("本地WiFi配置网络检测  onResponse");
            }
        });
    }



}
