/*
 * Holds one bound bank card and carries it between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the eight strings in the same order,
 * because a parcel stores values by position and not by name. A field added to one of them needs
 * the same place in the other.
 */
package com.garvetor.ULife.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 银行卡 (card_type "2" debit, "3" credit)
 */
public class BankCard implements Parcelable {
    public String bank_code;
    public String bank_name;
    public String card_no;
    public String card_type;
    public String acct_name;
    public String bind_mobile;
    public String flag_petty_withdraw;
    public String no_agree;

    /**
     * Used when a card is built field by field, as BankCardResponse.getBankCard does.
     */
    public BankCard() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bank_code);
        dest.writeString(this.bank_name);
        dest.writeString(this.card_no);
        dest.writeString(this.card_type);
        dest.writeString(this.acct_name);
        dest.writeString(this.bind_mobile);
        dest.writeString(this.flag_petty_withdraw);
        dest.writeString(this.no_agree);
    }

    protected BankCard(Parcel in) {
        this.bank_code = in.readString();
        this.bank_name = in.readString();
        this.card_no = in.readString();
        this.card_type = in.readString();
        this.acct_name = in.readString();
        this.bind_mobile = in.readString();
        this.flag_petty_withdraw = in.readString();
        this.no_agree = in.readString();
    }

    /**
     * Android finds this field by name to rebuild cards, and arrays of cards, from a parcel.
     */
    public static final Parcelable.Creator<BankCard> CREATOR = new Parcelable.Creator<BankCard>() {
        @Override
        public BankCard createFromParcel(Parcel source) {
            return new BankCard(source);
        }

        @Override
        public BankCard[] newArray(int size) {
            return new BankCard[size];
        }
    };
}
