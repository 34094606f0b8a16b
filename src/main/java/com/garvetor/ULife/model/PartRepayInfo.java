/*
 * Carries what the partial-repayment screen needs from a cash-order detail and passes it between
 * components as a Parcelable. Amounts stay as strings, and the parcel methods must write and read
 * the five fields in the same order.
 */
package com.garvetor.ULife.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garvetor.ULife.net.model.response.OrderCashDetailResponse;

/**
 * 部分还款信息: at most count_money - amt_part_repay, at least min_amt_repay
 */
public class PartRepayInfo implements Parcelable {
    public String withdraw_no;
    public String amt_apply;
    public String count_money;
    public String amt_part_repay;
    public String min_amt_repay;

    public PartRepayInfo(OrderCashDetailResponse response) {
        withdraw_no = response.withdraw_no;
        amt_apply = response.amt_apply;
        count_money = response.count_money;
        // A missing amount becomes "0" so that the upper bound can be computed before any partial
        // repayment; for example, count_money "1000" with nothing repaid gives at most 1000.
        amt_part_repay = response.amt_part_repay == null ? "0" : response.amt_part_repay;
        min_amt_repay = response.min_amt_repay;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.withdraw_no);
        dest.writeString(this.amt_apply);
        dest.writeString(this.count_money);
        dest.writeString(this.amt_part_repay);
        dest.writeString(this.min_amt_repay);
    }

    protected PartRepayInfo(Parcel in) {
        this.withdraw_no = in.readString();
        this.amt_apply = in.readString();
        this.count_money = in.readString();
        this.amt_part_repay = in.readString();
        this.min_amt_repay = in.readString();
    }

    /**
     * Android finds this field by name to rebuild the object from a parcel.
     */
    public static final Parcelable.Creator<PartRepayInfo> CREATOR = new Parcelable.Creator<PartRepayInfo>() {
        @Override
        public PartRepayInfo createFromParcel(Parcel source) {
            return new PartRepayInfo(source);
        }

        @Override
        public PartRepayInfo[] newArray(int size) {
            return new PartRepayInfo[size];
        }
    };
}
