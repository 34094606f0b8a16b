/*
 * Gathers what a consumer-instalment repayment needs and carries it between components as a
 * Parcelable. The response constructor copies only the product name and the funds side. show_amt,
 * no_order, order_repay_list and period stay null until they are assigned.
 */
package com.garvetor.ULife.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garvetor.ULife.net.model.response.OrderConsumeDetailResponse;

import java.util.List;

/**
 * 消费分期还款信息
 */
public class ConsumeRepayInfo implements Parcelable {
    public String show_amt;
    public String no_order;
    public List<Installment> order_repay_list;
    public String period;
    public String pro_name;
    public String money_side;

    public ConsumeRepayInfo(OrderConsumeDetailResponse response) {
        pro_name = response.pro_name;
        // The response's funds_side is stored under the name money_side.
        money_side = response.funds_side;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.show_amt);
        dest.writeString(this.no_order);
        // The list sits third in the parcel, and the Parcel constructor reads it back at the same
        // place with Installment.CREATOR.
        dest.writeTypedList(this.order_repay_list);
        dest.writeString(this.period);
        dest.writeString(this.pro_name);
        dest.writeString(this.money_side);
    }

    protected ConsumeRepayInfo(Parcel in) {
        this.show_amt = in.readString();
        this.no_order = in.readString();
        this.order_repay_list = in.createTypedArrayList(Installment.CREATOR);
        this.period = in.readString();
        this.pro_name = in.readString();
        this.money_side = in.readString();
    }

    public static final Parcelable.Creator<ConsumeRepayInfo> CREATOR = new Parcelable.Creator<ConsumeRepayInfo>() {
        @Override
        public ConsumeRepayInfo createFromParcel(Parcel source) {
            return new ConsumeRepayInfo(source);
        }

        @Override
        public ConsumeRepayInfo[] newArray(int size) {
            return new ConsumeRepayInfo[size];
        }
    };
}
