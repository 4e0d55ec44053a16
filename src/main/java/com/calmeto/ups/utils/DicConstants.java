/*
 * Turns numeric server error codes into user-facing messages in Chinese or English, picked from
 * the device locale. A shared static map is filled on demand by initPublic from one of two code
 * tables. The getValue overloads (JSON object, code plus description, Rsp) and getErrMsg each take
 * a code and description, fill the map if needed and look up the text. Code 10 is never shown: the
 * login screen is opened and null is returned. Codes with no entry get a generic text built from
 * string resources plus the raw code and description. The JSON and Rsp overloads clear the map
 * first, so their language follows the current locale.
 */
package com.calmeto.ups.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.calmeto.ups.R;
import com.calmeto.ups.activity.LoginActivity;
import com.calmeto.ups.bean.Rsp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The lint suppression allows a HashMap with Integer keys, whose codes run from 0 up to 0x700 in
 * sparse blocks.
 */
@SuppressLint("UseSparseArrays")
public class DicConstants {

    /**
     * Holds code-to-message text for one language at a time. It is filled only while empty, so the
     * first table loaded stays until an overload that clears it runs.
     */
    private static Map<Integer, String> dir = new HashMap<>();
    //错误码10(未通过认证) 当程序全局hook此错误码时，将跳转此activity
    private static Class DEFAULT_CLASS = LoginActivity.class;
    /**
     * Both tables have an entry for 10, but the lookup methods never return it as text; they open
     * the login screen and return null instead.
     */
    private static int NO_AUTH_ERR = 10;

    /**
     * Fills the cache only when it is empty and a context is available to read the locale. A cache
     * that is already filled is left as is, even if the locale has changed since.
     */
    private static void initPublic(Context context) {
        if (dir.size() == 0 && context != null) {
            if (isZh(context)) {
                initDicZh();
            } else {
                initDicEn();
            }
        }
    }

    /**
     * Reads the language of the context's current configuration. For zh_CN the language is "zh",
     * so the Chinese table is chosen; "en" or any other language gets English.
     */
    private static boolean isZh(Context context) {
        return context.getResources().getConfiguration()
                .locale.getLanguage().endsWith("zh");
    }

    /**
     * Codes 0 to 25 are general request errors; the hex codes from 0x100 up are grouped by range.
     * A code absent here, such as 0x10a, falls back to the generic text built in the lookup
     * methods.
     */
    private static void initDicZh() {
        dir.put(0, "正常, 无错误");
        dir.put(1, "失败");
        dir.put(2, "超时");
        dir.put(3, "系统异常");
        dir.put(4, "无法验证的签名");
        dir.put(5, "盐值错误, 未按规则使用");
        dir.put(6, "参数格式错误");
        dir.put(7, "缺少必要的参数");
        dir.put(8, "该帐号无权限进行此操作");
        dir.put(9, "不支持的操作");
        dir.put(10, "未通过认证");
        dir.put(11, "无权限的操作");
        dir.put(12, "无记录");
        dir.put(13, "操作过于频繁，请等待1分钟后再次操作");
        dir.put(14, "重复的操作");
        dir.put(15, "没有找到厂家key");
        dir.put(16, "密码错误");
        dir.put(17, "密码格式错误");
        dir.put(18, "手机号已绑定其他帐号");
        dir.put(19, "电话号码格式错误");
        dir.put(20, "邮箱格式错误");
        dir.put(21, "用户名格式错误");
        dir.put(22, "公司名称格式错误");
        dir.put(23, "厂家编码无效");
        dir.put(24, "用户名重复");
        dir.put(25, "该帐号已被冻结，请联系管理员解决");
        dir.put(0x100, "该帐号无此操作权限");
        dir.put(0x101, "找不到Wi-Fi模块");
        dir.put(0x102, "找不到设备");
        dir.put(0x103, "Wi-Fi模块PN号不合法");
        dir.put(0x104, "找不到电站");
        dir.put(0x105, "找不到该用户，请检查用户名是否输入正确");
        dir.put(0x106, "设备已离线");
        dir.put(0x107, "Wi-Fi模块已离线");
        dir.put(0x108, "找不到设备告警");
        dir.put(0x109, "找不到环境检测仪");
        dir.put(0x10f, "无任何修改操作");
        dir.put(0x110, "重复绑定");
        dir.put(0x111, "不支持添加其他厂家的Wi-Fi模块");
        dir.put(0x114, "不支持移动含有其他厂家的Wi-Fi模块的电站业主");
        dir.put(0x120, "找不到摄像头");
        dir.put(0x160, "找不到固件");
        dir.put(0x161, "找不到协议");
        dir.put(0x170, "找不到角色");
        dir.put(0x171, "找不到用户分组");
        dir.put(0x172, "找不到电站分组");
        dir.put(0x173, "找不到GPRS流量充值套餐");
        dir.put(0x174, "没有找到该GPRS流量充值订单，请联系管理员解决");
        dir.put(0x180, "找不到短信验证码");
        dir.put(0x181, "找不到device_token");
        dir.put(0x182, "找不到设备配置信息");
        dir.put(0x183, "找不到Wi-Fi模块类型");
        dir.put(0x200, "验证码有误，请核对后重新输入");
        dir.put(0x201, "获取验证码的间隔小于60秒，请稍后重新获取");
        dir.put(0x202, "电话号码未绑定");
        dir.put(0x203, "该电话号码与当前用户的绑定的号码不符,请核对后重新输入");
        dir.put(0x204, "名称不能同名");
        dir.put(0x205, "用户或电站下还存在Wi-Fi模块");
        dir.put(0x206, "用户还存在下属用户");
        dir.put(0x207, "用户已存在");
        dir.put(0x208, "Wi-Fi模块编号已被注册");
        dir.put(0x209, "Wi-Fi模块不属于该用户");
        dir.put(0x20a, "Wi-Fi模块已存在");
        dir.put(0x20b, "不是浏览者账号");
        dir.put(0x20c, "短信验证码发送时间间隔太短，请稍后再试");
        dir.put(0x300, "协议中没有可选字段");
        dir.put(0x400, "只支持电站业主");
        dir.put(0x401, "只支持经销商");
        dir.put(0x402, "只支持设备厂家");
        dir.put(0x403, "上级用户需要是经销商或设备厂家");
        dir.put(0x404, "不支持的充值方式");
        dir.put(0x405, "重复的Wi-Fi模块编号");
        dir.put(0x406, "无效的GPRS卡");
        dir.put(0x407, "用户不是管理员创建");
        dir.put(0x408, "只支持厂家账号和经销商");
        dir.put(0x410, "客户端已扫码");
        dir.put(0x411, "key已失效或找不到，请更换二维码重新扫描");
        dir.put(0x412, "无效的CCID");
        dir.put(0x700, "Wi-Fi模块必须都属于该分销商");
    }

    /**
     * Same keys as the Chinese table except 0x410, which has no entry, so on an English locale
     * that code gets the generic fallback text.
     */
    private static void initDicEn() {
        dir.put(0, "Normal");
        dir.put(1, "Failed");
        dir.put(2, "Time out");
        dir.put(3, "System error");
        dir.put(4, "Unverifiable signatures");
        dir.put(5, "Salt error, not according to the rules");
        dir.put(6, "Parameter format error");
        dir.put(7, "Lack of necessary parameters");
        dir.put(8, "This account does not have permission to do this");
        dir.put(9, "Unsupported operation");
        dir.put(10, "Failed to pass the certification");
        dir.put(11, "Unauthorized operation");
        dir.put(12, "No record");
        dir.put(13, "Operation is too frequent, please wait 1 minute before operating again");
        dir.put(14, "Repeat operation");
        dir.put(15, "Did not find the manufacturer key");
        dir.put(16, "Password verification failed");
        dir.put(17, "Wrong password format");
        dir.put(18, "Phone number is already bound to another account");
        dir.put(19, "The phone number is malformed");
        dir.put(20, "E-mail format error");
        dir.put(21, "Username format error");
        dir.put(22, "Incorrect company name");
        dir.put(23, "Factory code is invalid");
        dir.put(24, "User name repeated");
        dir.put(25, "This account has been frozen. Please contact your administrator to resolve it");
        dir.put(0x100, "This account does not have this permission");
        dir.put(0x101, "Can not find the Wi-Fi Module");
        dir.put(0x102, "Can not find the device");
        dir.put(0x103, "Wi-Fi Module PN number is illegal");
        dir.put(0x104, "Can not find the power station");
        dir.put(0x105, "Cannot find the user, please check if the user name is entered correctly");
        dir.put(0x106, "Device is offline");
        dir.put(0x107, "Wi-Fi Module is offline");
        dir.put(0x108, "Can not find device alarm");
        dir.put(0x109, "Can not find the environment detector");
        dir.put(0x10f, "Without any modification");
        dir.put(0x110, "Repeat binding");
        dir.put(0x111, "Does not support adding Wi-Fi Module for other manufacturers");
        dir.put(0x114, "Does not support the owners of mobile stations that contain Wi-Fi Module from other manufacturers");
        dir.put(0x120, "Can not find the camera");
        dir.put(0x160, "Can not find the firmware");
        dir.put(0x161, "Can not find the agreement");
        dir.put(0x170, "Can not find the character");
        dir.put(0x171, "Can not find user group");
        dir.put(0x172, "Can not find the power plant grouping");
        dir.put(0x173, "Can not find GPRS traffic refill package");
        dir.put(0x174, "Did not find the GPRS flow recharge order, please contact the administrator to solve");
        dir.put(0x180, "SMS verification code can not be found");
        dir.put(0x181, "Can not find device_token");
        dir.put(0x182, "Can not find device configuration information");
        dir.put(0x183, "No digger type found");
        dir.put(0x200, "The verification code is wrong, please check and re-enter");
        dir.put(0x201, "The verification code interval is less than 60 seconds. Please regain it later");
        dir.put(0x202, "Phone number is not bound");
        dir.put(0x203, "The phone number does not match the current user's bound number. Please check it and re-enter it.");
        dir.put(0x204, "Name can not be the same name");
        dir.put(0x205, "User or power plant there are still digger");
        dir.put(0x206, "Users also exist subordinate users");
        dir.put(0x207, "User already exists");
        dir.put(0x208, "Wi-Fi Module number has been registered");
        dir.put(0x209, "Digitizer does not belong to the user");
        dir.put(0x20a, "Wi-Fi Module already exists");
        dir.put(0x20b, "Not a visitor's account");
        dir.put(0x20c, "SMS verification code sending interval is too short. Please try again later");
        dir.put(0x300, "There is no optional field in the protocol");
        dir.put(0x400, "Only support power plant owners");
        dir.put(0x401, "Only support dealers");
        dir.put(0x402, "Only support equipment manufacturers");
        dir.put(0x403, "Parent users need to be distributors or equipment manufacturers");
        dir.put(0x404, "Does not support the recharge method");
        dir.put(0x405, "Digit number repeated");
        dir.put(0x406, "Invalid GPRS card");
        dir.put(0x407, "The user is not created by the administrator");
        dir.put(0x408, "Only support manufacturers account and dealer");
        dir.put(0x411, "Key has expired or cannot be found, please replace the QR code to rescan");
        dir.put(0x412, "Invalid CCID");
        dir.put(0x700, "Wi-Fi Module must belong to the distributor");
    }

    /**
     * Takes the code from the "err" field and the text from "desc". optInt gives 0 when "err" is
     * missing or not numeric, so such a response maps to the entry for 0. Returns an empty string
     * for a null context or object, and null for code 10.
     */
    public static String getValue(Context context, JSONObject object) {
        String msg = "";
        if (context == null || object == null) {
            return msg;
        }
        // Clearing first makes initPublic reload from the current locale on every call, so a
        // language change is picked up.
        dir.clear();
        int err = object.optInt("err");
        String desc = object.optString("desc");
        initPublic(context);
        //当错误码为 未通过认证 时 不再显示错误信息
        //获取到错误码 跳转到登录界面 不应再有其他操作
        if (NO_AUTH_ERR == err) {
            // Opens the login screen directly through the context; callers must read the null
            // result as "nothing to show".
            context.startActivity(new Intent(context, LoginActivity.class));
            return null;
        }
        try {
            // The int is autoboxed to the key. An unknown code yields null, which selects the
            // fallback below.
            msg = dir.get(err);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fallback joins the two resource strings with the raw code and the server text; for
        // err 999 and desc "busy" it reads <error>:999,<error_type>:busy.
        return msg == null ? (context.getResources().getString(R.string.error) + ":" + err + "," +
                context.getResources().getString(R.string.error_type) + ":" + desc) : msg;
    }

    /**
     * Same lookup for a code and description the caller already has. Unlike the JSON and Rsp
     * overloads it does not clear the cache, so it reuses whichever language table an earlier call
     * loaded.
     */
    public static String getValue(Context context, int err, String desc) {
        String msg = "";
        if (context == null) {
            return msg;
        }
        initPublic(context);
        //当错误码为 未通过认证 时 不再显示错误信息
        //获取到错误码 跳转到登录界面 不应再有其他操作
        if (NO_AUTH_ERR == err) {
            context.startActivity(new Intent(context, LoginActivity.class));
            return null;
        }
        try {
            msg = dir.get(err);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg == null ? (context.getResources().getString(R.string.error) + ":" + err + "," +
                context.getResources().getString(R.string.error_type) + ":" + desc) : msg;
    }

    /**
     * Variant for a parsed Rsp. Code 10 goes through Utils.startActivity with DEFAULT_CLASS rather
     * than a direct Intent.
     */
    public static String getValue(Context context, Rsp rsp) {
        String msg = "";
        if (context == null || rsp == null) {
            return msg;
        }
        dir.clear();
        int err = rsp.err;
        String desc = rsp.desc;
        initPublic(context);
        //当错误码为 未通过认证 时 不再显示错误信息
        //获取到错误码 跳转到登录界面 不应再有其他操作
        if (NO_AUTH_ERR == err) {
            Utils.startActivity(context, DEFAULT_CLASS);
            return null;
        }
        try {
            msg = dir.get(err);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This fallback has no colon after the error_type text, so err 999 with desc "busy" gives
        // <error>:999,<error_type>busy.
        return msg == null ? (context.getResources().getString(R.string.error) + ":" + err + ("," +
                context.getResources().getString(R.string.error_type) + desc)) : msg;
    }

    /**
     * Behaves like the int overload of getValue and also leaves the cache uncleared. The
     * differences: code 10 is routed through Utils.startActivity, and the fallback has no colon
     * before the description.
     */
    public static String getErrMsg(Context context, int err, String desc) {
        String msg = "";
        if (context == null) {
            return msg;
        }
        initPublic(context);
        //当错误码为 未通过认证 时 不再显示错误信息
        //获取到错误码 跳转到登录界面 不应再有其他操作
        if (NO_AUTH_ERR == err) {
            Utils.startActivity(context, DEFAULT_CLASS);
            return null;
        }
        try {
            msg = dir.get(err);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg == null ? (context.getResources().getString(R.string.error) + ":" + err + ("," +
                context.getResources().getString(R.string.error_type) + desc)) : msg;
    }
}
