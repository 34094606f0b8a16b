/*
 * Keeps the logged-in user's profile, token, limit and repayment strings in the default shared
 * preferences, along with app-wide values such as the client id, guide version, banner text and
 * channel. saveUserInfo writes every user field in one editor and clears them all when given null.
 * getUserInfo rebuilds a UserInfo from the stored fields, gated by the stored login flag. The
 * client id is also cached in memory, so repeated reads skip preferences.
 */
package com.garvetor.ULife.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garvetor.ULife.model.UserInfo;

public class UserPrefs {

    private static final String userLoginKey = "user_login";
    private static final String userNoKey = "user_no";
    private static final String userTokenKey = "user_token";
    private static final String userIdNoKey = "user_idno";
    private static final String userNameKey = "user_name";
    private static final String loanLimitAvailKey = "loan_limit_avail";
    private static final String consumeLimitAvailKey = "consume_limit_avail";
    private static final String weekNotRepayKey = "week_not_repay";
    private static final String monthNotRepayKey = "month_not_repay";
    private static final String allNotRepayKey = "all_not_repay";
    private static final String userHasLoginKey = "user_has_login";
    private static final String idAuthStatusKey = "id_auth_status";
    private static final String hasRedpacketKey = "has_redpacket";
    private static final String clientIdKey = "client_id";
    private static final String guideVersionKey = "guide_version";
    private static final String bannerStringKey = "banner_string";
    private static final String appChannelKey = "app_channel";

    private static UserPrefs instance = null;

    private SharedPreferences prefs;
    /**
     * Memory copy of the client id: getClientId fills it lazily and setClientId updates it, so
     * both must stay the only writers of that key.
     */
    private String clientId;

    private UserPrefs(Context context) {
        // These are the default preferences, unlike the separate config and ad_cache files used
        // elsewhere.
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static UserPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new UserPrefs(context);
        }

        return instance;
    }

    /**
     * Passing null works as a logout: every string key is written as null, which removes it, and
     * both booleans become false. Using one editor means a single apply commits all the fields
     * together.
     */
    public void saveUserInfo(UserInfo user) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(userLoginKey, user == null ? null : user.user_login);
        editor.putString(userNoKey, user == null ? null : user.user_no);
        editor.putString(userTokenKey, user == null ? null : user.token);
        editor.putString(userIdNoKey, user == null ? null : user.id_no);
        editor.putString(userNameKey, user == null ? null : user.name_user);
        editor.putString(loanLimitAvailKey, user == null ? null : user.loan_limit_avail);
        editor.putString(consumeLimitAvailKey, user == null ? null : user.consume_limit_avail);
        editor.putString(weekNotRepayKey, user == null ? null : user.week_not_repay);
        editor.putString(monthNotRepayKey, user == null ? null : user.month_not_repay);
        editor.putString(allNotRepayKey, user == null ? null : user.all_not_repay);
        editor.putString(idAuthStatusKey, user == null ? null : user.id_auth_status);
        // getUserInfo reads this flag to decide whether the other fields are loaded at all.
        editor.putBoolean(userHasLoginKey, user!=null);
        editor.putBoolean(hasRedpacketKey, user == null ? false : user.has_redpacket);
        editor.apply();
    }

    /**
     * The result is never null. When no one is logged in, only has_login is set (to false), and
     * every other field keeps its UserInfo default.
     */
    public UserInfo getUserInfo() {
        UserInfo user = new UserInfo();
        boolean hasLogin = prefs.getBoolean(userHasLoginKey, false);
        if (hasLogin) {
            user.user_login = prefs.getString(userLoginKey, null);
            user.user_no = prefs.getString(userNoKey, null);
            user.name_user = prefs.getString(userNameKey, null);
            user.id_no = prefs.getString(userIdNoKey, null);
            user.token = prefs.getString(userTokenKey, null);
            user.loan_limit_avail = prefs.getString(loanLimitAvailKey, null);
            user.consume_limit_avail = prefs.getString(consumeLimitAvailKey, null);
            user.week_not_repay = prefs.getString(weekNotRepayKey, null);
            user.month_not_repay = prefs.getString(monthNotRepayKey, null);
            user.all_not_repay = prefs.getString(allNotRepayKey, null);
            user.id_auth_status = prefs.getString(idAuthStatusKey, null);
            user.has_redpacket = prefs.getBoolean(hasRedpacketKey, false);
        }
        user.has_login = hasLogin;
        return user;
    }

    public void setClientId(String id) {
        // id must be non-null because equals is called on it. An unchanged id skips the write.
        // However, before any getClientId call the cache is null, so the first set always writes.
        if (!id.equals(clientId)) {
            prefs.edit().putString(clientIdKey, id).apply();
            clientId = id;
        }
    }

    public String getClientId() {
        if (clientId == null) {
            // If no id was ever stored, this stays null and preferences are read again on every
            // call.
            clientId = prefs.getString(clientIdKey, null);
        }
        return clientId;
    }

    public void setGuideVersion(String versionName) {
        prefs.edit().putString(guideVersionKey, versionName).apply();
    }

    public String getGuideVersion() {
        // "0" is returned when no guide version has been recorded.
        return prefs.getString(guideVersionKey, "0");
    }

    public void setBannerString(String bannerString) {
        prefs.edit().putString(bannerStringKey, bannerString).apply();
    }

    public String getBannerString() {
        return prefs.getString(bannerStringKey, null);
    }

    public void setAppChannel(String appChannel){
        prefs.edit().putString(appChannelKey, appChannel).apply();
    }

    public String getAppChannel(){
        // Returns null when the key is unset, which ChannelUtil takes to mean the channel is
        // missing from preferences.
        return prefs.getString(appChannelKey, null);
    }
}
