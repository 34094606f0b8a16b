/*
 * Pairs the two contacts that are sent and shown together. The constructor leaves ismodify null,
 * which is not the editable value.
 */
package com.garvetor.ULife.model;

import java.io.Serializable;

/**
 * 两个联系人 (ismodify "0" = editable)
 */
public class RelationInfoGroup implements Serializable {
    public RelationInfo relationInfo1;
    public RelationInfo relationInfo2;
    public String ismodify;

    public RelationInfoGroup(RelationInfo relationInfo1, RelationInfo relationInfo2) {
        this.relationInfo1 = relationInfo1;
        this.relationInfo2 = relationInfo2;
    }
}
