/*
 * Holds a user's queried profile: marital, residence and education details, two emergency
 * contacts, school and employer details, and whether editing is allowed.
 */
package com.garvetor.ULife.net.model.response;

public class UserInfoQueryResponse extends BaseResponse {
    public String status_marry;
    public String status;
    public String residence_addr;
    public String education;
    public String mail_addr;
    public String professional;
    public String profession_type;

    /**
     * Contacts come as two numbered sets, so the fields ending in 1 belong together, as do those
     * ending in 2.
     */
    public String contact_name1;
    public String relationship1;
    public String contact_mobile1;
    public String contact_name2;
    public String relationship2;
    public String contact_mobile2;

    public String school_name;      //学校名称
    public String company_name;     //工作单位
    public String part_position;    //职务
    public String company_addr;     //单位地址
    public String company_tel;      //单位电话

    /**
     * Stored as the text "0" or "1", not as a number.
     */
    public String ismodify;         //是否允许修改：0不允许改，1 允许改
    public String area;             //职位领域
}
