/*
 * Holds the user's work details and passes them between screens through Java serialization. It is
 * created either empty for a new entry or copied from the user-info query.
 */
package com.garvetor.ULife.model;

import com.garvetor.ULife.net.model.response.UserInfoQueryResponse;

import java.io.Serializable;

/**
 * 工作信息
 */
public class JobInfo implements Serializable {
    /**
     * Neither constructor sets these three area codes; they are assigned directly on the object.
     */
    public String province_code;
    public String city_code;
    public String county_code;
    public String company_name;
    public String company_addr;
    public String company_tel;
    public String part_position;
    public String profession_type;
    public String ismodify;

    public JobInfo() {
    }

    /**
     * Copies the job part (info_type "3"). The province, city and county codes stay null.
     */
    public JobInfo(UserInfoQueryResponse response) {
        this.company_name = response.company_name;
        this.company_addr = response.company_addr;
        this.company_tel = response.company_tel;
        this.part_position = response.part_position;
        this.profession_type = response.profession_type;
        this.ismodify = response.ismodify;
    }
}
