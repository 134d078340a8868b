/*
 * Gives named getters and setters over a single preferences file called "user_info", keeping user,
 * merchant, third-party login, location and flag values as strings. A lazily created singleton
 * hands every call to one shared static SharedPreferencesUtil built by getInstance. Getters return
 * the empty string for keys never saved, and setters commit immediately. delete wipes the whole
 * file, while deletePersonalInfo removes only the account-related keys and keeps location and
 * other settings.
 */
package com.bm.xiaohuolang.utils.common;

import android.content.Context;
import android.text.TextUtils;

public class SharedPreferencesHelper {

    private static SharedPreferencesHelper instance = null;
    /**
     * Static, so every caller shares one preferences file handle; it is built from the context of
     * the first getInstance call.
     */
    private static SharedPreferencesUtil spf = null;

    private SharedPreferencesHelper() {

    }

    /**
     * The context matters only on the first call, when spf is created; later calls return the same
     * instance and ignore the context passed in.
     */
    public static SharedPreferencesHelper getInstance(Context context) {

        if (instance == null) {
            instance = new SharedPreferencesHelper();
        }

        if (spf == null) {
            spf = new SharedPreferencesUtil(context, "user_info");
        }

        return instance;
    }

    /**
     * 获得用户id
     */
    public String getUserID() {
        // Returns "" when no id has been saved, for example after deletePersonalInfo.
        return spf.getStringByKey("user_info_id");
    }

    public void setUserID(String value) {
        // The boolean from saveString is dropped here and in every setter, so callers cannot tell
        // whether the commit succeeded.
        spf.saveString("user_info_id", value);
    }

    /**
     * 存储邀请码的值
     */
    public void setInviteNum(String num) {
        spf.saveString("invitenum", num);
    }

    /**
     * 得到邀请码的值
     */
    public String getInviteNum() {
        return spf.getStringByKey("invitenum");
    }

    /**
     * 存储是否点击更新的值
     */
    public void setUpdate() {
        // Always writes "1"; no method here stores any other value or clears only this key.
        spf.saveString("upDate", "1");
    }

    /**
     * 得到更新是否同意
     */
    public String getUpdate() {
        // An empty or missing value returns "", otherwise the stored value is returned, which is
        // "1" once setUpdate has run.
        return TextUtils.isEmpty(spf.getStringByKey("upDate")) ? "" : spf.getStringByKey("upDate");
    }

    /**
     * 获得用户登录名
     */
    public String getUserAccount() {
        return spf.getStringByKey("user_info_account");
    }

    public void setUserAccount(String value) {
        // user_info_account is kept by deletePersonalInfo, so the last saved login name is still
        // readable afterwards.
        spf.saveString("user_info_account", value);
    }

    /**
     * 获得用户昵称
     */
    public String getUserNickName() {
        return spf.getStringByKey("user_info_nickName");
    }

    public void setUserNickName(String value) {
        spf.saveString("user_info_nickName", value);
    }

    /**
     * 获得用户头像
     */
    public String getUserIcon() {
        return spf.getStringByKey("user_info_icon");
    }

    public void setUserIcon(String value) {
        spf.saveString("user_info_icon", value);
    }

    /**
     * 获得用户手机号
     */
    public String getUserPhone() {
        return spf.getStringByKey("user_info_phone");
    }

    public void setUserPhone(String value) {
        spf.saveString("user_info_phone", value);
    }

    /**
     * 获得用户密码
     */
    public String getUserPassWord() {
        return spf.getStringByKey("user_info_password");
    }

    public void setUserPassWord(String value) {
        // The value is saved as given in the same file and is removed by deletePersonalInfo
        // together with user_info_rmpwd.
        spf.saveString("user_info_password", value);
    }

    /**
     * 获取记住密码与否的状态信息
     */
    public String getRmPwd() {
        return spf.getStringByKey("user_info_rmpwd");
    }

    public void setRmPwd(String value) {
        spf.saveString("user_info_rmpwd", value);
    }

    /**
     * 删除所有存储的信息
     */
    public void delete() {
        // Removes every key in "user_info", including location, the invite code and the update
        // flag, not only account data.
        spf.clear();
    }

    /**
     * 删除个人信息
     */
    public void deletePersonalInfo() {

        // Each key is removed with its own commit, and removing a key that is absent or already
        // removed (login_type and EnterpriseID appear twice) has no effect. The account name,
        // EnterpriseAccount, invite code, update flag, location, sex, coordinates and the one-time
        // invite value survive this call.
        spf.clearPersonaInfo("user_info_id");

        spf.clearPersonaInfo("user_info_thirdid");

        spf.clearPersonaInfo("EnterpriseID");
        // After this removal getLoginType returns "", which SPFUtils.getLoginType maps to -1.
        spf.clearPersonaInfo("login_type");
        spf.clearPersonaInfo("user_info_nickName");


        spf.clearPersonaInfo("user_info_icon");
        spf.clearPersonaInfo("user_info_phone");
        spf.clearPersonaInfo("user_info_rmpwd");//记住密码
        spf.clearPersonaInfo("user_info_password");
        spf.clearPersonaInfo("EnterprisePassword");
        spf.clearPersonaInfo("login_type");//登录类型

        // These two keys are cleared alongside the login type, though none of the setters here
        // write them.
        spf.clearPersonaInfo("User");
        spf.clearPersonaInfo("Business");

        spf.clearPersonaInfo("EnterpriseAddress");
        spf.clearPersonaInfo("EnterpriseAreaId");
        spf.clearPersonaInfo("EnterpriseDescription");
        spf.clearPersonaInfo("EnterpriseIcon");
        spf.clearPersonaInfo("EnterpriseID");
        spf.clearPersonaInfo("EnterpriseIndustryID");

        spf.clearPersonaInfo("companyName");
        spf.clearPersonaInfo("licenceImage");
        spf.clearPersonaInfo("taxImage");
        spf.clearPersonaInfo("ThirdACCOUNT");
        spf.clearPersonaInfo("ThirdACCOUNTThirdloginType");

    }

    /**
     * 存储当前地址位置
     */

    public void setLocation(String location) {

        // Stored under zpm_location, which deletePersonalInfo keeps.
        spf.saveString("zpm_location", location);
    }


    /**
     * 读取当前地址位置
     */

    public String getLocation() {

        return spf.getStringByKey("zpm_location");

    }


    /**
     * 存储城市id
     */

    public void setLocationId(String id) {

        spf.saveString("zpm_location_id", id);
    }


    /**
     * 读取当前城市的id值
     */

    public String getLocationId() {

        return spf.getStringByKey("zpm_location_id");

    }

    /**
     * 存储性别
     */

    public void setSex(String id) {

        // Kept under the key "zpm_location_sex"; changing a key string leaves values saved under
        // the old key unreadable.
        spf.saveString("zpm_location_sex", id);
    }


    /**
     * 读取性别的id
     */

    public String getSex() {

        return spf.getStringByKey("zpm_location_sex");

    }

    /**
     * 存储经度
     */
    public void setLongitude(String longitude) {

        // Coordinates are kept as strings, so callers must parse them and handle the "" returned
        // when none was saved.
        spf.saveString("user_info_longitude", longitude);
    }


    /**
     * 获得当前的经度
     */
    public String getLongitude() {

        return spf.getStringByKey("user_info_longitude");

    }

    /**
     * 存储纬度
     */
    public void setLatitude(String latitude) {

        spf.saveString("user_info_latitude", latitude);
    }


    /**
     * 获得当前的纬度
     */
    public String getLatitude() {

        return spf.getStringByKey("user_info_latitude");

    }


    /**
     * 第三方登录
     */
    public void setThirdId(String thirdId) {
        spf.saveString("user_info_thirdid", thirdId);
    }

    /**
     * 获取第三方登录的id
     */
    public String getThirdId() {
        return spf.getStringByKey("user_info_thirdid");
    }

    /**
     * 第三方登录
     */
    public void setThirdAccount(String ThirdAccount) {
        spf.saveString("ThirdACCOUNT", ThirdAccount);
    }

    /**
     * 第三方登录
     */
    public String getThirdLoginType() {
        // Stored under "ThirdACCOUNTThirdloginType", a key separate from the third-party account
        // itself; deletePersonalInfo removes both.
        return spf.getStringByKey("ThirdACCOUNTThirdloginType");
    }

    /**
     * 第三方登录
     */
    public void setThirdLoginType(String ThirdloginType) {
        spf.saveString("ThirdACCOUNTThirdloginType", ThirdloginType);
    }

    /**
     * 第三方登录
     */
    public String getThirdAccount() {
        return spf.getStringByKey("ThirdACCOUNT");
    }

    /**
     * 登录类型
     */
    public void setLoginType(String type) {
        // SPFUtils.getLoginType recognises only "User" and "Business"; any other string stored
        // here reads back as -1 there.
        spf.saveString("login_type", type);
    }

    /**
     * 登录类型
     */
    public String getLoginType() {
        return spf.getStringByKey("login_type");
    }

    /**
     * 商户信息
     */
    public void setEnterpriseAccount(String EnterpriseAccount) {
        // EnterpriseAccount is not in the deletePersonalInfo list, so it stays until delete clears
        // everything.
        spf.saveString("EnterpriseAccount", EnterpriseAccount);
    }

    /**
     * 商户信息
     */
    public String getEnterpriseAccount() {
        return spf.getStringByKey("EnterpriseAccount");
    }


    /**
     * 商户信息
     */
    public void setEnterpriseAddress(String EnterpriseAddress) {
        spf.saveString("EnterpriseAddress", EnterpriseAddress);
    }

    /**
     * 商户信息
     */
    public String getEnterpriseAddress() {
        return spf.getStringByKey("EnterpriseAddress");
    }


    /**
     * 商户信息
     */
    public void setEnterpriseAreaId(String EnterpriseAreaId) {
        spf.saveString("EnterpriseAreaId", EnterpriseAreaId);
    }

    /**
     * 商户信息
     */
    public String getEnterpriseAreaId() {
        return spf.getStringByKey("EnterpriseAreaId");
    }


    /**
     * 商户信息
     */
    public void setEnterpriseCompanyName(String CompanyName) {
        spf.saveString("companyName", CompanyName);
    }

    /**
     * 商户信息
     */
    public String getEnterpriseCompanyName() {
        return spf.getStringByKey("companyName");
    }


    /**
     * 商户信息
     */
    public void setEnterpriseDescription(String EnterpriseDescription) {
        spf.saveString("EnterpriseDescription", EnterpriseDescription);
    }

    /**
     * 商户信息
     */
    public String getEnterpriseDescription() {
        return spf.getStringByKey("EnterpriseDescription");
    }


    /**
     * 商户信息
     */
    public void setEnterpriseIcon(String EnterpriseIcon) {
        spf.saveString("EnterpriseIcon", EnterpriseIcon);
    }

    /**
     * 商户信息
     */
    public String getEnterpriseIcon() {
        return spf.getStringByKey("EnterpriseIcon");
    }


    /**
     * 商户信息
     */
    public void setEnterpriseID(String EnterpriseID) {
        spf.saveString("EnterpriseID", EnterpriseID);
    }

    /**
     * 商户信息
     */
    public String getEnterpriseID() {
        return spf.getStringByKey("EnterpriseID");
    }


    /**
     * 商户信息
     */
    public void setEnterpriseIndustryID(String EnterpriseIndustryID) {
        spf.saveString("EnterpriseIndustryID", EnterpriseIndustryID);
    }

    /**
     * 商户信息
     */
    public String getEnterpriseIndustryID() {
        return spf.getStringByKey("EnterpriseIndustryID");
    }


    /**
     * 商户信息
     */
    public void setEnterpriseLicenceImage(String LicenceImage) {
        spf.saveString("licenceImage", LicenceImage);
    }

    /**
     * 商户信息
     */
    public String getEnterpriseLicenceImage() {
        return spf.getStringByKey("licenceImage");
    }


    /**
     * 商户信息
     */
    public void setEnterprisePassword(String EnterprisePassword) {
        spf.saveString("EnterprisePassword", EnterprisePassword);
    }

    /**
     * 商户信息
     */
    public String getEnterprisePassword() {
        return spf.getStringByKey("EnterprisePassword");
    }


    /**
     * 商户信息
     */
    public void setEnterpriseTaxImage(String TaxImage) {
        spf.saveString("taxImage", TaxImage);
    }

    /**
     * 商户信息
     */
    public String getEnterpriseTaxImage() {
        return spf.getStringByKey("taxImage");
    }

    /**
     * 用于记录是否需要弹出邀请码填写的dialog
     */
    public void setOneTimeInvite(String one) {

        // The value is opaque to this class; getOneTimeInvite returns "" until something is saved,
        // and deletePersonalInfo does not remove it.
        spf.saveString("sadadasdasdas", one);
    }

    public String getOneTimeInvite() {

        return spf.getStringByKey("sadadasdasdas");
    }
}
