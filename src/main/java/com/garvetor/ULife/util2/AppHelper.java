/*
 * Shared app-level helpers that map network failures to hint strings, manage the logged-in user
 * and pick bank drawables for a bank code. Login state is held in two places, the UApplication
 * object and UserPrefs; saveLoginUser and clearLoginUser write both so they stay in step.
 * redirectToLogin and handleResponseToken clear that state before opening the homepage and login
 * screens, so the login screen starts with no user. The two bank lookups share one set of codes
 * and differ only in the drawable family they return.
 */
package com.garvetor.ULife.util2;

import android.app.Activity;
import android.widget.Toast;

import com.garvetor.ULife.R;
import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.activity.HomepageActivity;
import com.garvetor.ULife.activity.LoginActivity;
import com.garvetor.ULife.cache.DataCache;
import com.garvetor.ULife.prefs.UserPrefs;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.model.response.BaseResponse;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

/**
 * @Description: 与App相关的公共功能
 */
public class AppHelper {

    /**
     * Returns a string resource id, not text. SocketTimeoutException is tested before
     * ConnectException. Any other throwable falls through to the unknown-error hint, and so does
     * null, because instanceof is false for null.
     */
    public static int getNetworkErrorHint(Throwable throwable) {
        return (throwable instanceof SocketTimeoutException)
                ? R.string.hint_err_network_timeout
                : (throwable instanceof ConnectException)
                ? R.string.hint_err_network
                : R.string.hint_err_unknown;
    }

    /**
     * Clears the stored user first, then starts the homepage and then the login activity, so login
     * is launched last and sits on top. A short toast then reports the token error. The calling
     * activity is not finished here.
     */
    public static void redirectToLogin(Activity activity) {
        clearLoginUser(activity);
        activity.startActivity(HomepageActivity.createIntent(activity));
        activity.startActivity(LoginActivity.newIntent(activity));
        Toast.makeText(activity, R.string.hint_err_token, Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs the same logout and redirect steps as redirectToLogin when ret_code equals the one code
     * checked, and returns true so the caller can stop handling the response; otherwise returns
     * false and does nothing. equals is called on ret_code, so response and ret_code must be
     * non-null.
     */
    public static boolean handleResponseToken(BaseResponse response, Activity activity) {
        if (response.ret_code.equals("701002")) {
            clearLoginUser(activity);
            activity.startActivity(HomepageActivity.createIntent(activity));
            activity.startActivity(LoginActivity.newIntent(activity));
            Toast.makeText(activity, R.string.hint_err_token, Toast.LENGTH_SHORT).show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stores a freshly logged-in user: it is marked logged in, set on the application and
     * persisted in UserPrefs, in that order.
     */
    public static void saveLoginUser(Activity activity, UserInfo userInfo) {
        // The cache is cleared before the new user is stored, so entries cached under a previous
        // login are gone.
        DataCache.getInstance(activity).clear();

        // The flag is set on the passed object itself, so the in-memory copy and the persisted
        // copy both carry it.
        userInfo.has_login = true;
        UApplication application = (UApplication) activity.getApplication();
        application.setUserInfo(userInfo);
        UserPrefs.getInstance(activity).saveUserInfo(userInfo);
    }

    /**
     * Merges user into the application's current UserInfo instead of replacing it. current must be
     * non-null, so a user has to be saved first. Preferences are rewritten only when updateUser
     * returns true.
     */
    public static void updateLoginUser(Activity activity, UserInfo user) {
        user.has_login = true;
        UApplication application = (UApplication) activity.getApplication();
        UserInfo current = application.getUserInfo();
        if (current.updateUser(user)) {
            UserPrefs.getInstance(activity).saveUserInfo(current);
        }
    }

    /**
     * Saves null in both UserPrefs and the application, so getUserInfo yields null until
     * saveLoginUser runs again. DataCache is not touched here; saveLoginUser clears it at the next
     * login.
     */
    public static void clearLoginUser(Activity activity) {
        UserPrefs.getInstance(activity).saveUserInfo(null);
        UApplication application = (UApplication) activity.getApplication();
        application.setUserInfo(null);
    }

    /**
     * Maps a bank code to its list logo by exact string match. Because equals is called on each
     * literal and not on bankCode, a null or unknown code is accepted and keeps the common logo.
     */
    public static int getBankLogoRes(String bankCode){
        int bankLogo = R.drawable.ic_bank_list_common;

        if ("04031000".equals(bankCode)){
            //北京银行
            bankLogo = R.drawable.ic_bank_list_beijing;
        }else if ("01020000".equals(bankCode)){
            //工商银行
            bankLogo = R.drawable.ic_bank_list_gongshang;
        }else if ("03030000".equals(bankCode)){
            //光大银行
            bankLogo = R.drawable.ic_bank_list_guangda;
        }else if ("03060000".equals(bankCode)){
            //广发银行
            bankLogo = R.drawable.ic_bank_list_guangfa;
        }else if ("04233310".equals(bankCode)){
            //杭州银行
            bankLogo = R.drawable.ic_bank_list_hangzhou;
        }else if ("03040000".equals(bankCode)){
            //华夏银行
            bankLogo = R.drawable.ic_bank_list_huaxia;
        }else if ("01050000".equals(bankCode)){
            //建设银行
            bankLogo = R.drawable.ic_bank_list_jianshe;
        }else if ("03010000".equals(bankCode)){
            //交通银行
            bankLogo = R.drawable.ic_bank_list_jiaotong;
        }else if ("03050000".equals(bankCode)){
            //民生银行
            bankLogo = R.drawable.ic_bank_list_minsheng;
        }else if ("04083320".equals(bankCode)){
            //宁波银行
            bankLogo = R.drawable.ic_bank_list_ningbo;
        }else if ("01030000".equals(bankCode)){
            //农业银行
            bankLogo = R.drawable.ic_bank_list_nongye;
        }else if ("04012900".equals(bankCode)){
            //上海银行
            bankLogo = R.drawable.ic_bank_list_shanghai;
        }else if ("03100000".equals(bankCode)){
            //浦发银行
            bankLogo = R.drawable.ic_bank_list_pudong;
        }else if ("03090000".equals(bankCode)){
            //兴业银行
            bankLogo = R.drawable.ic_bank_list_xingye;
        }else if ("01000000".equals(bankCode)){
            //邮政储蓄
            bankLogo = R.drawable.ic_bank_list_youzheng;
        }else if ("03080000".equals(bankCode)){
            //招商银行
            bankLogo = R.drawable.ic_bank_list_zhaoshang;
        }else if ("03160000".equals(bankCode)){
            //浙商银行
            bankLogo = R.drawable.ic_bank_list_zheshang;
        }else if ("01040000".equals(bankCode)){
            //中国银行
            bankLogo = R.drawable.ic_bank_list_zhongguo;
        }

        return bankLogo;
    }


    /**
     * Uses the same codes as getBankLogoRes but returns the choose-icon drawables. A new bank
     * needs a branch in both methods, or the two screens show different icons.
     */
    public static int getBankChooseIconRes(String bankCode){
        int bankLogo = R.drawable.ic_bank_choose_common;
        if ("04031000".equals(bankCode)){
            //北京银行
            bankLogo = R.drawable.ic_bank_choose_beijing;
        }else if ("01020000".equals(bankCode)){
            //工商银行
            bankLogo = R.drawable.ic_bank_choose_gongshang;
        }else if ("03030000".equals(bankCode)){
            //光大银行
            bankLogo = R.drawable.ic_bank_choose_guangda;
        }else if ("03060000".equals(bankCode)){
            //广发银行
            bankLogo = R.drawable.ic_bank_choose_guangfa;
        }else if ("04233310".equals(bankCode)){
            //杭州银行
            bankLogo = R.drawable.ic_bank_choose_hangzhou;
        }else if ("03040000".equals(bankCode)){
            //华夏银行
            bankLogo = R.drawable.ic_bank_choose_huaxia;
        }else if ("01050000".equals(bankCode)){
            //建设银行
            bankLogo = R.drawable.ic_bank_choose_jianshe;
        }else if ("03010000".equals(bankCode)){
            //交通银行
            bankLogo = R.drawable.ic_bank_choose_jiaotong;
        }else if ("03050000".equals(bankCode)){
            //民生银行
            bankLogo = R.drawable.ic_bank_choose_minsheng;
        }else if ("04083320".equals(bankCode)){
            //宁波银行
            bankLogo = R.drawable.ic_bank_choose_ningbo;
        }else if ("01030000".equals(bankCode)){
            //农业银行
            bankLogo = R.drawable.ic_bank_choose_nongye;
        }else if ("04012900".equals(bankCode)){
            //上海银行
            bankLogo = R.drawable.ic_bank_choose_shanghai;
        }else if ("03100000".equals(bankCode)){
            //浦发银行
            bankLogo = R.drawable.ic_bank_choose_pudong;
        }else if ("03090000".equals(bankCode)){
            //兴业银行
            bankLogo = R.drawable.ic_bank_choose_xingye;
        }else if ("01000000".equals(bankCode)){
            //邮政储蓄
            bankLogo = R.drawable.ic_bank_choose_youzheng;
        }else if ("03080000".equals(bankCode)){
            //招商银行
            bankLogo = R.drawable.ic_bank_choose_zhaoshang;
        }else if ("03160000".equals(bankCode)){
            //浙商银行
            bankLogo = R.drawable.ic_bank_choose_zheshang;
        }else if ("01040000".equals(bankCode)){
            //中国银行
            bankLogo = R.drawable.ic_bank_choose_zhongguo;
        }

        return bankLogo;
    }

}
