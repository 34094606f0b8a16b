/*
 * Parcelable red packet held by a user: id, type, amount, validity, status, deduction rules,
 * warning amount and deductible days. It is carried inside BorrowInfo, and equality depends on
 * oid_cashgift alone.
 */
package com.garvetor.ULife.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户红包信息
 *
 */
public class RedPacket implements Parcelable {
    public String oid_cashgift;
    public String type_cashgift;
    public float amt_cashgift;
    public String valid_date;
    public String cashgift_status;
    public String type_deductible;
    public String is_superposition;
    public float amt_cashgift_warning;
    public String cashgift_amt_type;
    public int days_deductible;

    public RedPacket() {
    }

    /**
     * Equality uses the id only. A non-RedPacket argument fails the cast, and a null oid_cashgift
     * on the other object throws; either exception falls back to Object identity. A null argument
     * passes the cast, throws on field access and so gives false. If this id is null and the other
     * is not, String.equals returns false.
     */
    @Override
    public boolean equals(Object object) {
        boolean result = true;
        try {
            RedPacket redPacket = ((RedPacket) object);
            result = redPacket.oid_cashgift.equals(oid_cashgift);
        } catch (Exception ex) {
            result = super.equals(object);
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.oid_cashgift);
        dest.writeString(this.type_cashgift);
        dest.writeFloat(this.amt_cashgift);
        dest.writeString(this.valid_date);
        dest.writeString(this.cashgift_status);
        dest.writeString(this.type_deductible);
        dest.writeString(this.is_superposition);
        dest.writeFloat(this.amt_cashgift_warning);
        dest.writeString(this.cashgift_amt_type);
        dest.writeInt(this.days_deductible);
    }

    /**
     * Fields are read in the same order writeToParcel writes them, with the two floats and the
     * final int at matching positions.
     */
    protected RedPacket(Parcel in) {
        this.oid_cashgift = in.readString();
        this.type_cashgift = in.readString();
        this.amt_cashgift = in.readFloat();
        this.valid_date = in.readString();
        this.cashgift_status = in.readString();
        this.type_deductible = in.readString();
        this.is_superposition = in.readString();
        this.amt_cashgift_warning = in.readFloat();
        this.cashgift_amt_type = in.readString();
        this.days_deductible = in.readInt();
    }

    public static final Parcelable.Creator<RedPacket> CREATOR = new Parcelable.Creator<RedPacket>() {
        @Override
        public RedPacket createFromParcel(Parcel source) {
            return new RedPacket(source);
        }

        @Override
        public RedPacket[] newArray(int size) {
            return new RedPacket[size];
        }
    };
}
