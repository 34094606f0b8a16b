/*
 * Parcelable summary of a cash withdrawal and its repayment, built from an order detail response.
 * The response constructor copies the amounts as strings, picks a repay_type, derives whether a
 * red packet may be shown and formats the amount to display. The Parcel pair carries every field
 * in one fixed order so the object can pass between screens.
 */
package com.garvetor.ULife.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garvetor.ULife.net.model.response.OrderCashDetailResponse;

import java.util.Locale;

/**
 * 提现及还款信息
 *
 */
public class CashRepayInfo implements Parcelable {
    public String withdraw_no;
    public String amt_apply;
    public String amt_fee;
    public String over_inter;
    public String amt_part_repay;
    public String show_amt;
    public String money_side;
    public String pro_name;
    public String period;
    public boolean redpacket_used;
    public boolean show_redpacket;
    public int loan_days;
    public String amt_fix_serfee;
    public int repay_type;  //1.足额还款 2.线下已还款 3.部分已还款，仅为0时展示红包

    /**
     * serfeeCheck changes the displayed amount from count_money minus the fixed service fee to
     * count_money minus the part already repaid, and it also stops repay_type from becoming 1.
     */
    public CashRepayInfo(OrderCashDetailResponse response, boolean serfeeCheck) {
        withdraw_no = response.withdraw_no;
        amt_apply = response.amt_apply;
        amt_fee = response.amt_fee;
        over_inter = response.over_inter;
        amt_part_repay = response.amt_part_repay;
        money_side = response.funds_side;
        pro_name = "现金借款";
        period = "1";
        redpacket_used = response.cashgift_consumer_record == 1;
        loan_days = response.day_loan;
        amt_fix_serfee = response.amt_fix_serfee;
        // amt_part_repay must be a numeric string; null or non-numeric text throws here, before
        // any branch runs.
        double partRepaid = Double.parseDouble(response.amt_part_repay);
        // Branches are checked in order, so a repay-off flag of "2" wins over a part payment: flag
        // "2" with 50.00 partly repaid gives type 2, not 3. When no branch matches, repay_type
        // stays 0.
        if ("2".equals(response.flag_repay_off)) {
            repay_type = 2;
        } else if (partRepaid > 0) {
            repay_type = 3;
        } else if (response.is_tick_cancel == 1 && !serfeeCheck) {
            repay_type = 1;
        }
        // Red packets are offered only while repay_type is still 0.
        show_redpacket = repay_type == 0;

        if (!serfeeCheck) {
            // Example: count_money "1050.00" and amt_fix_serfee "50.00" give show_amt "1000.00";
            // Locale.CHINA keeps the dot as the decimal separator. Both strings must parse as
            // numbers.
            show_amt = String.format(Locale.CHINA, "%.2f", (Float.parseFloat(response.count_money) - Float.parseFloat(response.amt_fix_serfee)));
        } else {
            // Example: count_money "1050.00" minus amt_part_repay "200.00" gives "850.00".
            show_amt = String.format(Locale.CHINA, "%.2f", (Float.parseFloat(response.count_money) - Float.parseFloat(response.amt_part_repay)));
        }
    }

    public CashRepayInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.withdraw_no);
        dest.writeString(this.amt_apply);
        dest.writeString(this.amt_fee);
        dest.writeString(this.over_inter);
        dest.writeString(this.amt_part_repay);
        dest.writeString(this.show_amt);
        dest.writeString(this.money_side);
        dest.writeString(this.pro_name);
        dest.writeString(this.period);
        dest.writeByte(this.redpacket_used ? (byte) 1 : (byte) 0);
        dest.writeByte(this.show_redpacket ? (byte) 1 : (byte) 0);
        dest.writeInt(this.loan_days);
        dest.writeString(this.amt_fix_serfee);
        dest.writeInt(this.repay_type);
    }

    /**
     * Reads must follow the exact write order above, including the two booleans stored as bytes.
     */
    protected CashRepayInfo(Parcel in) {
        this.withdraw_no = in.readString();
        this.amt_apply = in.readString();
        this.amt_fee = in.readString();
        this.over_inter = in.readString();
        this.amt_part_repay = in.readString();
        this.show_amt = in.readString();
        this.money_side = in.readString();
        this.pro_name = in.readString();
        this.period = in.readString();
        this.redpacket_used = in.readByte() != 0;
        this.show_redpacket = in.readByte() != 0;
        this.loan_days = in.readInt();
        this.amt_fix_serfee = in.readString();
        this.repay_type = in.readInt();
    }

    public static final Parcelable.Creator<CashRepayInfo> CREATOR = new Parcelable.Creator<CashRepayInfo>() {
        @Override
        public CashRepayInfo createFromParcel(Parcel source) {
            return new CashRepayInfo(source);
        }

        @Override
        public CashRepayInfo[] newArray(int size) {
            return new CashRepayInfo[size];
        }
    };
}
