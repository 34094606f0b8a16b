/*
 * Parcelable bundle of one loan request: product code, amount, days, rate terms, face-auth flag,
 * chosen bank card and red packet. writeToParcel and the Parcel constructor must keep the same
 * field order, and CREATOR rebuilds instances through that constructor.
 */
package com.garvetor.ULife.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 借款信息
 *
 */
public class BorrowInfo implements Parcelable {
    public String pro_code;
    public int money;
    public int day;
    public RateInfo rateInfo;
    public float amt;
    public boolean hasFaceAuth;
    public BankCard bankCard;
    public RedPacket redPacket;

    public BorrowInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pro_code);
        dest.writeInt(this.money);
        dest.writeInt(this.day);
        dest.writeParcelable(this.rateInfo, flags);
        dest.writeFloat(this.amt);
        // The flag travels as one byte, 1 or 0, and the constructor decodes any nonzero byte as
        // true.
        dest.writeByte(this.hasFaceAuth ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.bankCard, flags);
        dest.writeParcelable(this.redPacket, flags);
    }

    protected BorrowInfo(Parcel in) {
        this.pro_code = in.readString();
        this.money = in.readInt();
        this.day = in.readInt();
        // Nested parcelables need their class loader to be re-created, and a null reference
        // written by writeParcelable comes back as null.
        this.rateInfo = in.readParcelable(RateInfo.class.getClassLoader());
        this.amt = in.readFloat();
        this.hasFaceAuth = in.readByte() != 0;
        this.bankCard = in.readParcelable(BankCard.class.getClassLoader());
        this.redPacket = in.readParcelable(RedPacket.class.getClassLoader());
    }

    public static final Parcelable.Creator<BorrowInfo> CREATOR = new Parcelable.Creator<BorrowInfo>() {
        @Override
        public BorrowInfo createFromParcel(Parcel source) {
            return new BorrowInfo(source);
        }

        @Override
        public BorrowInfo[] newArray(int size) {
            return new BorrowInfo[size];
        }
    };
}
