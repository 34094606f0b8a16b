/*
 * Parcelable row of a repayment plan: period number, principal, fee, interest, refund amount,
 * repay-off flag, due date and total. Only amt_refund is a float; the other amounts are strings.
 * Fields go out in writeToParcel and come back in the Parcel constructor in the same order, and
 * both must change together when a field is added.
 */
package com.garvetor.ULife.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 查询还款计划项
 *
 */
public class Installment implements Parcelable {
    public String seq_periods;
    public String aging_period;
    public String amt_aging;
    public String amt_fee;
    public String amt_inter;
    public float amt_refund;
    public String flag_repay_off;
    public String dt_repay;
    public String count_money;
    public String overdue_info;

    public Installment() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.seq_periods);
        dest.writeString(this.aging_period);
        dest.writeString(this.amt_aging);
        dest.writeString(this.amt_fee);
        dest.writeString(this.amt_inter);
        // The lone float must be read back with readFloat at the same position, or every later
        // string read is shifted.
        dest.writeFloat(this.amt_refund);
        dest.writeString(this.flag_repay_off);
        dest.writeString(this.dt_repay);
        dest.writeString(this.count_money);
        dest.writeString(this.overdue_info);
    }

    protected Installment(Parcel in) {
        this.seq_periods = in.readString();
        this.aging_period = in.readString();
        this.amt_aging = in.readString();
        this.amt_fee = in.readString();
        this.amt_inter = in.readString();
        this.amt_refund = in.readFloat();
        this.flag_repay_off = in.readString();
        this.dt_repay = in.readString();
        this.count_money = in.readString();
        this.overdue_info = in.readString();
    }

    /**
     * CREATOR is the entry point Android uses to rebuild one Installment, or an array of them,
     * from a Parcel.
     */
    public static final Parcelable.Creator<Installment> CREATOR = new Parcelable.Creator<Installment>() {
        @Override
        public Installment createFromParcel(Parcel source) {
            return new Installment(source);
        }

        @Override
        public Installment[] newArray(int size) {
            return new Installment[size];
        }
    };
}
