/*
 * One contact person, serializable so it can travel between screens; the two-argument constructor
 * leaves relationship null.
 */
package com.garvetor.ULife.model;

import java.io.Serializable;

/**
 * 联系人 (relationship is an index string)
 */
public class RelationInfo implements Serializable {
    public String relationship;
    public String contact_name;
    public String contact_mobile;

    public RelationInfo() {
    }

    public RelationInfo(String contactName, String contactMobile) {
        this.contact_name = contactName;
        this.contact_mobile = contactMobile;
    }
}
