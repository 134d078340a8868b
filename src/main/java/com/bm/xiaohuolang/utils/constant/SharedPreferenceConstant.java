/*
 * Names the keys under which user, login and enterprise data are kept in Android
 * SharedPreferences, grouped into personal account, profile, location, enterprise account and
 * login-type sections. The values are only labels. Any code that reads or writes an entry must use
 * the same constant, because renaming a string here leaves entries already stored under the old
 * key.
 */
package com.bm.xiaohuolang.utils.constant;

/**
 * SharedPreference Field
 */
public class SharedPreferenceConstant {

    public static final String IS_FIRST_KEY = "user_info";
    /**
     * USER_INFO has the same text as Constant.USER_INFO, so either constant yields the same name.
     */
    public static final String USER_INFO = "user_info";
    // LOGIN ACCOUNT
    public static final String USER_INFO_ACCOUNT = "user_info_account";
    public static final String USER_INFO_PASSWORD = "user_info_password";
    public static final String USER_INFO_RMPWD = "user_info_rmpwd";
    // USER DATA
    public static final String USER_INFO_ID = "user_info_id";
    public static final String USER_INFO_NICKNAME = "user_info_nickName";
    public static final String USER_INFO_PHONE = "user_info_phone";
    public static final String USER_INFO_ICON = "user_info_icon";
    public static final String USER_THIRDID = "user_info_thirdid";
    /**
     * The location and sex keys use a zpm_ prefix rather than user_info_, so a search over keys
     * starting with user_info_ misses them.
     */
    public static final String LOCATION = "zpm_location";
    public static final String LOCATION_ID = "zpm_location_id";
    public static final String SEX_ID = "zpm_location_sex";
    public static final String USER_LATITUDE = "user_info_latitude";
    public static final String USER_LONGITUDE = "user_info_longitude";
    public static final String ONE_TIME_INVITE = "sadadasdasdas";

    // Business ACCOUNT
    public static final String ENTERPRISE_AREAID = "EnterpriseAreaId";
    public static final String ENTERPRISE_INDUSTRY_ID = "EnterpriseIndustryID";
    public static final String COMPANY_NAME = "companyName";
    public static final String ENTERPRISE_ACCOUNT = "EnterpriseAccount";
    public static final String ENTERPRISE_ADDRESS = "EnterpriseAddress";
    public static final String ENTERPRISE_PASSWORD = "EnterprisePassword";
    public static final String ENTERPRISE_ICON = "EnterpriseIcon";
    public static final String ENTERPRISE_ID = "EnterpriseID";
    public static final String ENTERPRISE_TAX_IMAGE = "taxImage";
    public static final String ENTERPRISE_LICENCE_IMAGE = "licenceImage";
    // LOGIN
    public static final String LOGIN_TYPE = "login_type";
    /**
     * LOGIN_TYPE_USER and LOGIN_TYPE_BUSINESS are plain words rather than key-style names, and
     * they tell the two account kinds apart.
     */
    public static final String LOGIN_TYPE_USER = "User";
    public static final String LOGIN_THIRD_LOGIN_TYPE = "ThirdACCOUNTThirdloginType";
    public static final String LOGIN_THIRD_ACCOUNT = "ThirdACCOUNT";
    public static final String LOGIN_TYPE_BUSINESS = "Business";
    public static final String ENTERPRISE_DESCRIPTION = "EnterpriseDescription";
}
