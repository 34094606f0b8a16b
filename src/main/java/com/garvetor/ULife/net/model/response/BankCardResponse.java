/*
 * Reads a bound card's fields from the server's reply and converts them into a BankCard.
 */
package com.garvetor.ULife.net.model.response;

import com.garvetor.ULife.model.BankCard;

public class BankCardResponse extends BaseResponse {

    public String bank_code;
    public String bank_name;
    public String card_no;
    public String card_type;
    public String acct_name;
    public String bind_mobile;
    public String flag_petty_withdraw;
    public String no_agree;

    /**
     * The card that was just bound.
     */
    public BankCard getBankCard() {
        // Builds a new BankCard on each call, with all eight strings copied by reference.
        BankCard card = new BankCard();
        card.bank_code = bank_code;
        card.bank_name = bank_name;
        card.card_no = card_no;
        card.card_type = card_type;
        card.acct_name = acct_name;
        card.bind_mobile = bind_mobile;
        card.flag_petty_withdraw = flag_petty_withdraw;
        card.no_agree = no_agree;
        return card;
    }
}
