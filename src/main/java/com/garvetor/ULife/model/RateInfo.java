/*
 * Parcelable loan limits and fee rates, built from a rate query response and carried inside
 * BorrowInfo. The response constructor copies the money and day ranges with their defaults, then
 * takes only the first entry of each rate list. writeToParcel and the Parcel constructor mirror
 * each other field for field.
 */
package com.garvetor.ULife.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garvetor.ULife.net.model.response.RateQueryResponse;

/**
 * 贷款利率信息
 *
 */
public class RateInfo implements Parcelable {
    public int minMoney;
    public int maxMoney;
    public int minDay;
    public int maxDay;
    public int defaultMoney;
    public int defaultDay;

    public float rate_fee;            //费率
    public float rate_serfee;
    public float amt_fix_file;
    public float amt_fix_tech;
    public float reduce_serfee;        //减免服务费折扣

    public RateInfo() {
    }

    /**
     * Response names differ from field names: min_amt and max_amt fill minMoney and maxMoney, and
     * loan_period_begin and loan_period_end fill minDay and maxDay.
     */
    public RateInfo(RateQueryResponse response) {
        this.minMoney = response.min_amt;
        this.maxMoney = response.max_amt;
        this.minDay = response.loan_period_begin;
        this.maxDay = response.loan_period_end;
        this.defaultMoney = response.default_money;
        this.defaultDay = response.default_day;
        this.reduce_serfee = response.reduce_serfee;

        // A null or empty rate list leaves rate_fee at 0. When the list holds rates 0.01 and 0.02,
        // only 0.01 from the first entry is kept.
        if (response.post_rate_list != null && !response.post_rate_list.isEmpty()) {
            this.rate_fee = response.post_rate_list.get(0).rate;
        }

        // The same rule applies to service fees: the first entry supplies the rate and both fixed
        // amounts together, and an absent or empty list leaves all three at 0.
        if (response.post_serfee_rate_list != null && !response.post_serfee_rate_list.isEmpty()) {
            RateQueryResponse.SerfeeRate serfeeRate = response.post_serfee_rate_list.get(0);
            this.rate_serfee = serfeeRate.serfee_rate;
            this.amt_fix_file = serfeeRate.amt_fix_file;
            this.amt_fix_tech = serfeeRate.amt_fix_tech;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.minMoney);
        dest.writeInt(this.maxMoney);
        dest.writeInt(this.minDay);
        dest.writeInt(this.maxDay);
        dest.writeInt(this.defaultMoney);
        dest.writeInt(this.defaultDay);
        // The floats follow the six ints; the Parcel constructor must read them in this order, or
        // values land in the wrong fields.
        dest.writeFloat(this.rate_fee);
        dest.writeFloat(this.rate_serfee);
        dest.writeFloat(this.amt_fix_file);
        dest.writeFloat(this.amt_fix_tech);
        dest.writeFloat(this.reduce_serfee);
    }

    protected RateInfo(Parcel in) {
        this.minMoney = in.readInt();
        this.maxMoney = in.readInt();
        this.minDay = in.readInt();
        this.maxDay = in.readInt();
        this.defaultMoney = in.readInt();
        this.defaultDay = in.readInt();
        this.rate_fee = in.readFloat();
        this.rate_serfee = in.readFloat();
        this.amt_fix_file = in.readFloat();
        this.amt_fix_tech = in.readFloat();
        this.reduce_serfee = in.readFloat();
    }

    public static final Parcelable.Creator<RateInfo> CREATOR = new Parcelable.Creator<RateInfo>() {
        @Override
        public RateInfo createFromParcel(Parcel source) {
            return new RateInfo(source);
        }

        @Override
        public RateInfo[] newArray(int size) {
            return new RateInfo[size];
        }
    };
}
