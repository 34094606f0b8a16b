/*
 * Updates user profile data of the kind named by info_type. School, job, marriage, address,
 * contact and company fields all share this one class. Because Gson skips null fields, a caller
 * that fills only one section sends just those fields plus the identifiers.
 */
package com.garvetor.ULife.net.model.request;

import android.content.Context;

/**
 * 用户信息更新
 */
public class UserInfoUpdateRequest extends BaseRequest {
    public String token;
    public String user_no;
    public String info_type;
    public String school_name;
    public String graduate_years;
    public String profession_type;
    public String professional;
    public String education;
    public String district_code;
    public String province_code;
    public String city_code;
    public String area;
    public String status_marry;
    public String school_years;
    public String residence_addr;
    public String mail_addr;
    public String contact_mobile1;
    public String contact_mobile2;
    public String contact_name1;
    public String contact_name2;
    public String relationship1;
    public String relationship2;
    public String company_name;
    public String part_position;
    public String status;
    public String company_addr;
    public String company_tel;
    /**
     * These live-location codes are separate from province_code, city_code and district_code, so
     * both sets can be sent in one request.
     */
    public String live_province_code;
    public String live_city_code;
    public String live_district_code;

    public UserInfoUpdateRequest(Context context) {
        super(context);
    }
}
