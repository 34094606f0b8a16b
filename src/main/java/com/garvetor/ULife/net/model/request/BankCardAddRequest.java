/*
 * Holds the data for adding a bank card (holder name, ID, card number, validity, CVV2, SMS code,
 * bound mobile and bank) as public strings. BaseRequest serializes them with a default Gson, so
 * any field left null is omitted from the body.
 */
package com.garvetor.ULife.net.model.request;

import android.content.Context;

import java.io.Serializable;

/**
 * 添加银行卡
 */
public class BankCardAddRequest extends BaseRequest implements Serializable {

    public String user_no;
    public String name_user;
    public String id_type;
    public String id_no;
    public String card_no;
    public String card_type;
    public String token;
    public String vali_date;
    public String cvv2;
    public String verify_code;
    public String bind_mob;
    public String req_action;
    public String bank_code;
    public String bank_name;
    public String acct_name;

    public BankCardAddRequest(Context context) {
        super(context);
    }


}
