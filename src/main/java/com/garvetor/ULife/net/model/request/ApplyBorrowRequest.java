package com.garvetor.ULife.net.model.request;

import android.content.Context;

/**
 * 借款申请请求
 */
public class ApplyBorrowRequest extends BaseRequest {
    /**
     * Amounts here are strings, so Gson sends them as JSON strings rather than numbers.
     */
    public String token;// 流程token
    public String amt_apply;// 借款金额
    public String pro_code;// 产品编号
    public String withdraw_day;// 还款日
    public String fee_type;// 前置费用方式
    public String type_deductible;// 抵扣类型
    public String oid_cashgift;// 红包订单号
    public String oid_authorder;// 授权订单号
    public String amt_fee;// 手续费
    /**
     * amt_apply and amt_account share a label but are separate JSON keys; both are sent when set.
     */
    public String amt_account;// 借款金额
    public String amt_serfee;// 借款服务费
    public String amt_fix_serfee;// 信用管理费
    public String amt_deductible;// 抵扣金额
    public String user_no;// 用户编号
    public String card_no;// 卡号
    public String card_type; //卡类型
    public String acct_name;// 开户户名
    public String bank_name;// 银行名称
    public String bank_code;// 银行代码
    public String bind_mobile; //卡的绑定手机号
    public String black_box; //设备指纹

    public ApplyBorrowRequest(Context context) {
        super(context);
    }
}
