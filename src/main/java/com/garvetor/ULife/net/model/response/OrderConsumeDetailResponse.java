/*
 * Describes a consumption order with its product, merchant, amounts, progress list and installment
 * list, aging_list.
 */
package com.garvetor.ULife.net.model.response;

import com.garvetor.ULife.model.Installment;
import com.garvetor.ULife.model.OrderDetailProgress;

import java.util.List;

public class OrderConsumeDetailResponse extends BaseResponse {

    public String pro_name;      //产品名称
    public String amt;      //本金总额
    public String dt_create;   //最近更新时间
    public String trader_name;      //商户名称
    public String flag_repay_off;
    public List<OrderDetailProgress> progress_list;
    public String amt_aging;
    public String funds_side;
    /**
     * Defaults to false, so the order counts as not refunded unless this is set.
     */
    public boolean refunded = false;

    public List<Installment> aging_list;   //分期列表
}
