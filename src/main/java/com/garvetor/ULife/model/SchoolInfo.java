/*
 * Holds the user's school details for the profile screens and is serializable so it can travel
 * between them. It is built empty, copied from another SchoolInfo, or copied from the user-info
 * query.
 */
package com.garvetor.ULife.model;

import com.garvetor.ULife.net.model.response.UserInfoQueryResponse;

import java.io.Serializable;

/**
 * 学校信息 (education "1".."n", status index, area "name-code")
 */
public class SchoolInfo implements Serializable {
    public String education;
    public String status;
    public String area;
    public String school_name;
    public String ismodify;

    public SchoolInfo() {
    }

    /**
     * Copies field by field, so later assignments on the new object leave the original's fields as
     * they were.
     */
    public SchoolInfo(SchoolInfo info) {
        this.education = info.education;
        this.status = info.status;
        this.area = info.area;
        this.school_name = info.school_name;
        this.ismodify = info.ismodify;
    }

    public SchoolInfo(UserInfoQueryResponse response) {
        this.education = response.education;
        this.status = response.status;
        this.area = response.area;
        this.school_name = response.school_name;
        this.ismodify = response.ismodify;
    }

    /**
     * For the first education level the school name is typed in, not picked from the list.
     */
    public boolean shouldEnter() {
        // The constant comes first, so a null education gives false.
        return "1".equals(education);
    }
}
