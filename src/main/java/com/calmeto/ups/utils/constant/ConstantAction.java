/*
 * Holds fixed string keys and int codes that other classes refer to by name, so that a sender and
 * a receiver match on the same literal. It declares only static fields and runs no code of its
 * own.
 */
package com.calmeto.ups.utils.constant;

/**
 * 广播Action,SharedPreferencesKey
 */
public class ConstantAction {
    /**
     * This key and several other String keys below are static but not final, so callers read them
     * when the code runs instead of having the literal copied in when compiled. Both sides stay
     * matched only if both use the field.
     */
    public static String ADMIN_MSG_REFERSH = "admin_msg_refersh";
    /**
     * The value is "add_collector_succ", not the field name. Any receiver must register for that
     * exact string.
     */
    public static final String COLL_REFERSH = "add_collector_succ";
    public static String GPS_CHECK = "gps_check";
    public static String GPS_DENIED = "gps_denied";
    /**
     * Zero means no error. ERR_NOT_FOUND_DEVICE below is 0x0102, which is 258 in decimal, so code
     * that compares raw ints must use that value.
     */
    public static final int ERR_NONR = 0x0000;
    /**
     * The two login-role keys are distinct, and each value is identical to its field name.
     */
    public static final String VENDER_LOGIN_OWNER = "VENDER_LOGIN_OWNER";
    public static final String VENDER_LOGIN_VENDER = "VENDER_LOGIN_VENDER";
    // 快速登錄的首页
    public static final String HOME_QUICK_LOGIN = "quick_login";
    // 首页数据刷新的广播
    public static String HOME_ACTION = "HomeActaction";

    /**
     * Both values keep the spelling "colletor". A matching receiver or lookup has to use the same
     * literal.
     */
    public static final String ADD_COLLECTOR = "add_colletor";
    public static final String ADD_COLLECTOR_VENDER = "add_colletor_vender";
    // 更新采集器数据的广播
    public static final String UPDATE_COLLECTOR_ALIAS_SUCC = "update_collector_alias";

    public static final String REFRESH_VENDER_USER_LIST = "vender_user_list";

    public static final String REFRESH_PARAM_LIST = "refersh_device_param_list";
    public static final String TIME_ZONE_RESULT = "time_zone_result";

    public static final String EDIT_COLLECTOR_ADDRESS = "editCollectorAddress";

    public static final String REFRESH_DEVICE_SETTING_ITEM = "deviceSettingItemFlag";

    public static final  String DELETE_DEVICE = "device_delete_flag";

    public static final String VENDER_USER_ID = "vender_user_id";
    public static final int ERR_NOT_FOUND_DEVICE = 0x0102;



    public static String UPDATE_REQUEST_FAILED = "updateRequestFailed";
    public static String UPDATE_REQUEST_NEW_VERSION = "EBlatestVersion";

    /**
     * These keys are short plain words. PLANT_OBJECT further down has the value "plan", not
     * "plant".
     */
    public static String COLLECT_NAME = "collect_name";
    public static String COLLECT_PN_NUMBER = "pn_number";
    public static String COLLECT_STATUS = "collect_status";
    public static final String DEVICE_INFO_LIST = "device_info_list";
    public static String DEVICE_OBJECT = "device";
    public static String PLANT_OBJECT = "plan";
    public static final String EXTRA_SINGLE_DEVICE_BEAN_PARAM = "singleDeviceParam";
    public static final String REFRESH_COLLECTOR_INFO = "wp_refresh_collector_info";
    public static final String SKIN_INDEX_CHANGE = "ESS_SKIN_INDEX_CHANGE";
    public static final String DELETE_PLANT = "wp_delete_plant";

    /**
     * The twelve optional_* keys each name one UPS reading. All of them share the "optional_"
     * prefix followed by the reading's name in snake case.
     */
    public static final String UPS_MODE = "optional_ups_mode";
    public static final String BATTERY_CAPACITY = "optional_battery_capacity";
    public static final String UPS_TEMPERATURE = "optional_ups_temperature";
    public static final String LINE_VOLTAGE = "optional_line_voltage";
    public static final String BATTERY_VOLTAGE = "optional_battery_voltage";
    public static final String BATTERY_CURRENT = "optional_battery_current";
    public static final String LOAD_VOLTAGE = "optional_load_voltage";
    public static final String LOAD_CURRENT = "optional_load_current";
    public static final String LINE_FREQUENCY = "optional_line_frequency";
    public static final String LOAD_OUTPUT_PERCENT = "optional_load_output_percent";
    public static final String LOAD_FREQUENCY = "optional_load_frequency";
    public static final String BATTERY_REMAIN_TIME = "optional_battery_remain_time";


    /**
     * 修改电站名
     */
    public static final int MODIFY_PLANT_NAME_PARAMETER = 11;

    /**
     * 修改电站装机容量
     */
    public static final int MODIFY_PLANT_CAPACITY_PARAMETER = 12;

    /**
     * 修改安装商
     */
    public static final int MODIFY_PLANT_INSTALLER_PARAMETER = 13;

    /**
     * 修改国家
     */
    public static final int MODIFY_PLANT_INSTALL_COUNTRY_PARAMETER = 14;

    /**
     * 修改地址
     */
    public static final int MODIFY_PLANT_LOCATION_PARAMETER = 15;

    /**
     * 修改收益和单位
     */
    public static final int MODIFY_PLANT_EARNINGS_PARAMETER = 16;

    /**
     * 修改省煤和单位
     */
    public static final int MODIFY_PLANT_COAL_PARAMETER = 17;

    /**
     * 修改减碳和单位
     */
    public static final int MODIFY_PLANT_CO2_PARAMETER = 18;

    /**
     * 修改减硫和单位
     */
    public static final int MODIFY_PLANT_SO2_PARAMETER = 19;

    /**
     * 修改安装日期
     */
    public static final int MODIFY_PLANT_INSTALL_DATE_PARAMETER = 20;

    /**
     * 修改时区
     */
    public static final int MODIFY_PLANT_TIMEZOOM_PARAMETER = 21;

    /**
     * 修改货币
     */
    public static final int MODIFY_PLANT_CURRENCY_PARAMETER = 22;

    /**
     * 修改电站小图标
     */
    public static final int MODIFY_PLANT_SMALL_ICON_PARAMETER = 23;

    /**
     * The plant-modify codes run from 11 to 24 without a gap. None of them collides with the
     * request codes 101 and 102, and a new code needs a value that is not already taken.
     */
    public static final int MODIFY_PLANT_ADDRESS_FROM_MAP = 24;

    public static final String EDIT_GROUP_MSG = "edit_group_msg";

    /**
     * 添加地址请求码
     */
    public static final int REQUEST_CODE_ADD_PLANT_ADDRESS = 101;

    /**
     * 修改时区请求码
     */
    public static final int REQUEST_CODE_EDIT_TIME_ZONE = 102;
}
