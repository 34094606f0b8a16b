/*
 * Serializable state of the logged-in user: credentials, identity, credit limits, unpaid amounts
 * and flags. It is built from a login response, merged with newer copies through updateUser, which
 * reports whether anything changed, and checked for identity verification through isIdentified.
 */
package com.garvetor.ULife.model;

import com.garvetor.ULife.net.model.response.LoginResponse;

import java.io.Serializable;

/**
 * 用户信息
 *
 */
public class UserInfo implements Serializable {
    public boolean has_login;
    public String user_login;
    public String user_no;
    public String token;
    public String id_no;
    public String name_user;
    public String loan_limit_avail;
    public String consume_limit_avail;
    public String week_not_repay;
    public String month_not_repay;
    public String all_not_repay;
    public String id_auth_status;
    public boolean has_redpacket;

    public UserInfo() {
    }

    /**
     * has_login is not set here and stays false; has_redpacket is true only when able_cashgift is
     * exactly "1".
     */
    public UserInfo(LoginResponse response) {
        this.user_login = response.user_login;
        this.user_no = response.user_no;
        this.token = response.token;
        this.id_no = response.id_no;
        this.name_user = response.name_user;
        this.loan_limit_avail = response.loan_limit_avail;
        this.consume_limit_avail = response.consume_limit_avail;
        this.week_not_repay = response.week_not_repay;
        this.month_not_repay = response.month_not_repay;
        this.all_not_repay = response.all_not_repay;
        this.id_auth_status = response.id_auth_status;

        this.has_redpacket = "1".equals(response.able_cashgift);
    }

    /**
     * Merges userInfo into this object field by field. A null string in the argument never clears
     * a stored value, so a partial copy keeps the old data, and a string is replaced only when it
     * differs. The two booleans have no null state, so they are copied whenever they differ,
     * including back to false. Returns true if at least one field changed. Throws if userInfo is
     * null.
     */
    public boolean updateUser(UserInfo userInfo) {
        boolean hasUpdate = false;
        // Example: a stored login "a" with an incoming null is kept and adds nothing; an incoming
        // "b" replaces it and sets hasUpdate.
        if (userInfo.user_login != null && !userInfo.user_login.equals(this.user_login)) {
            this.user_login = userInfo.user_login;
            hasUpdate = true;
        }
        if (userInfo.user_no != null && !userInfo.user_no.equals(this.user_no)) {
            this.user_no = userInfo.user_no;
            hasUpdate = true;
        }
        if (userInfo.token != null && !userInfo.token.equals(this.token)) {
            this.token = userInfo.token;
            hasUpdate = true;
        }
        if (userInfo.id_no != null && !userInfo.id_no.equals(this.id_no)) {
            this.id_no = userInfo.id_no;
            hasUpdate = true;
        }
        if (userInfo.name_user != null && !userInfo.name_user.equals(this.name_user)) {
            this.name_user = userInfo.name_user;
            hasUpdate = true;
        }
        if (userInfo.loan_limit_avail != null && !userInfo.loan_limit_avail.equals(this.loan_limit_avail)) {
            this.loan_limit_avail = userInfo.loan_limit_avail;
            hasUpdate = true;
        }
        if (userInfo.consume_limit_avail != null && !userInfo.consume_limit_avail.equals(consume_limit_avail)) {
            this.consume_limit_avail = userInfo.consume_limit_avail;
            hasUpdate = true;
        }
        if (userInfo.week_not_repay != null && !userInfo.week_not_repay.equals(week_not_repay)) {
            this.week_not_repay = userInfo.week_not_repay;
            hasUpdate = true;
        }
        if (userInfo.month_not_repay != null && !userInfo.month_not_repay.equals(month_not_repay)) {
            this.month_not_repay = userInfo.month_not_repay;
            hasUpdate = true;
        }
        if (userInfo.all_not_repay != null && !userInfo.all_not_repay.equals(all_not_repay)) {
            this.all_not_repay = userInfo.all_not_repay;
            hasUpdate = true;
        }
        if (userInfo.id_auth_status != null && !userInfo.id_auth_status.equals(id_auth_status)) {
            this.id_auth_status = userInfo.id_auth_status;
            hasUpdate = true;
        }
        // A UserInfo made from a login response has has_login false, so merging one into a
        // logged-in copy sets has_login to false unless the caller sets it first.
        if (userInfo.has_login != has_login) {
            this.has_login = userInfo.has_login;
            hasUpdate = true;
        }
        if (userInfo.has_redpacket != has_redpacket) {
            this.has_redpacket = userInfo.has_redpacket;
            hasUpdate = true;
        }
        return hasUpdate;
    }

    /**
     * Verified only when id_auth_status is exactly "1"; null or any other value counts as not
     * identified.
     */
    public boolean isIdentified() {
        return "1".equals(id_auth_status);
    }
}
