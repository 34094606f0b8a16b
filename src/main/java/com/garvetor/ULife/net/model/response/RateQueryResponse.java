/*
 * Gives a product's loan amount bounds and defaults, plus rate and service-fee tables keyed by
 * period range; period_type says whether those periods count days or months.
 */
package com.garvetor.ULife.net.model.response;

import java.util.List;

public class RateQueryResponse extends BaseResponse {
    public String pro_code;         //产品代码

    public int min_amt;             //最小借款金额
    public int max_amt;             //最大借款金额
    public int default_money;           //默认借款金额
    public int default_day;               //默认借款天数

    public int loan_period_begin;           //借款天数（小）
    public int loan_period_end;             //借款天数（大）
    public int period_type;           //期限类型：1-天，2-月

    public float reduce_serfee;     //服务费减免

    public List<Rate> post_rate_list;   //利率信息
    public List<SerfeeRate> post_serfee_rate_list;  //服务费率信息

    /**
     * Each entry applies its rate to periods from period_begin to period_end.
     */
    public static class Rate {
        public float rate;     //利率
        public int period_begin;    //期限(小)
        public int period_end;      //期限(大)
    }

    /**
     * Each entry pairs fixed fees with a per-period fee rate for one period range.
     */
    public static class SerfeeRate {
        public float amt_fix_file;         //固定手续费
        public float amt_fix_tech;      //固定技术服务费
        public float serfee_rate;       //按期服务费费率
        public int serfee_period_begin;       //服务费期限(小)
        public int serfee_period_end;         //服务费期限(大)
    }
}
