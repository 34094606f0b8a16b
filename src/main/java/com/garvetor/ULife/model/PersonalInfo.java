/*
 * Serializable personal profile: marital status, residence and mail addresses, region codes and a
 * change flag.
 */
package com.garvetor.ULife.model;

import com.garvetor.ULife.net.model.response.UserInfoQueryResponse;

import java.io.Serializable;

/**
 * 个人信息
 *
 */
public class PersonalInfo implements Serializable {
    public String status_marry;
    public String residence_addr;
    public String province_code;
    public String city_code;
    public String county_code;
    public String mail_addr;
    /**
     * 个人资料变更标志
     */
    public String ismodify;

    public PersonalInfo() {
    }

    /**
     * Copies marital status, both addresses and the change flag from the query response; province,
     * city and county codes are left null.
     */
    public PersonalInfo(UserInfoQueryResponse response) {
        this.status_marry = response.status_marry;
        this.residence_addr = response.residence_addr;
        this.mail_addr = response.mail_addr;
        this.ismodify = response.ismodify;
    }
}
