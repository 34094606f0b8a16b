/*
 * Describes one cash loan order: application and arrival amounts, fees as a list of named Serfee
 * items, repayment flags, overdue info and a progress list. Most amounts are strings, while the
 * deductible amount is a float and the loan days an int.
 */
package com.garvetor.ULife.net.model.response;

import com.garvetor.ULife.model.OrderDetailProgress;

import java.util.List;

public class OrderCashDetailResponse extends BaseResponse {

    public String funds_side;      //资金方
    public String dt_apply;     //申请时间
    public String amt_apply;    //申请金额
    public String dt_repay;     //还款到账时间

    public String amt_fee;      //费用
    public String amt_arrival;  //到账金额
    public String withdraw_no;  //提现单号

    public List<Serfee> serfee_list;

    public String is_auto_audit;    //是否自动审核
    public String flag_repay_off;   //还款标记
    public String min_amt_repay;
    public String dial_telno;
    public String overdue_info; //!= null 已逾期
    public int cashgift_consumer_record; //0未使用过现金红包，1使用过现金红包


    public String amt_part_repay;       //已部分还款金额
    public String amt_fix_serfee;       //固定服务费

    public String event_uuid;           //借款编号
    public List<OrderDetailProgress> progress_list;   //进度

    public int day_loan;
    public String count_money;
    public String over_inter;

    /**
     * Starts at 0, meaning not cancelled, until a value is assigned.
     */
    public int is_tick_cancel = 0;      //是否解约：0未解约，1已解约
    public float deductible_money;      //抵扣金额


    /**
     * One named service fee, with its amount as a double.
     */
    public static class Serfee {
        public String serfee_name;
        public double serfee_amt;
    }

}
