/*
 * Builds fixed response objects for the app's network calls and hands each back as an RxJava
 * rx.Observable in place of a server reply. Each static method fills a fresh response model with
 * hard-coded strings and numbers, and times are epoch milliseconds written as decimal strings. The
 * methods share no fields. Output varies between calls in only two ways: a Random draw that
 * empties the order and repay plan lists, and the request argument that filters the red packet
 * list. Methods that chain delay emit on RxJava's computation scheduler by default, while the
 * others emit synchronously on the thread that subscribes. The return type is the raw Observable,
 * so subscribers must cast items to the matching response class themselves.
 */
package com.garvetor.ULife.net;

import android.util.Log;

import com.garvetor.ULife.model.Ad;
import com.garvetor.ULife.model.BannerInfo;
import com.garvetor.ULife.model.CashOrder;
import com.garvetor.ULife.model.Dynamic;
import com.garvetor.ULife.model.Installment;
import com.garvetor.ULife.model.Order;
import com.garvetor.ULife.model.RedPacket;
import com.garvetor.ULife.model.RepayPlan;
import com.garvetor.ULife.net.model.request.RedPacketRequest;
import com.garvetor.ULife.net.model.response.BankCardResponse;
import com.garvetor.ULife.net.model.response.BankListQueryResponse;
import com.garvetor.ULife.net.model.response.BannerQueryResponse;
import com.garvetor.ULife.net.model.response.BaseResponse;
import com.garvetor.ULife.net.model.response.BinQueryResponse;
import com.garvetor.ULife.net.model.response.BlackQueryResponse;
import com.garvetor.ULife.net.model.response.CashOrderResponse;
import com.garvetor.ULife.net.model.response.ConfigResponse;
import com.garvetor.ULife.net.model.response.CurStreamQueryResponse;
import com.garvetor.ULife.net.model.response.DynamicQueryResponse;
import com.garvetor.ULife.net.model.response.LoanCreditResponse;
import com.garvetor.ULife.net.model.response.LoginResponse;
import com.garvetor.ULife.net.model.response.MaterialStatusResponse;
import com.garvetor.ULife.net.model.response.OrderCashDetailResponse;
import com.garvetor.ULife.net.model.response.OrderConsumeDetailResponse;
import com.garvetor.ULife.net.model.response.OrderListResponse;
import com.garvetor.ULife.net.model.response.ProductAmtQueryResponse;
import com.garvetor.ULife.net.model.response.RateQueryResponse;
import com.garvetor.ULife.net.model.response.RedPacketResponse;
import com.garvetor.ULife.net.model.response.RepayPlanListResponse;
import com.garvetor.ULife.net.model.response.UpgradeResponse;
import com.garvetor.ULife.net.model.response.UserAmtQueryResponse;
import com.garvetor.ULife.net.model.response.UserInfoQueryResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Every method builds a new response object on each call, so timestamps and random picks are taken
 * at call time and nothing is shared between calls. Each response is passed to rx.Observable.just; most
 * methods then chain delay with a millisecond count, and the rest return the result of just directly.
 */
public class MockApi {
    /**
     * Returns a success code with an empty but non-null bankcard_list, so subscribers see the
     * no-cards case and can iterate the list without a null check; emission waits 1.5 seconds.
     */
    public static rx.Observable mockBankListQuery() {
        BankListQueryResponse response = new BankListQueryResponse();
        response.ret_code = "000000";
        response.bankcard_list = new ArrayList<>();

        return rx.Observable
                .just(response)
                .delay(1500, TimeUnit.MILLISECONDS);
    }

    /**
     * Takes no arguments, so every call reports the same bank code, bank name and card_type
     * whatever card is being queried; the reply arrives after one second.
     */
    public static rx.Observable mockBinQuery() {
        BinQueryResponse response = new BinQueryResponse();
        response.ret_code = "000000";
        response.bank_code = "123456";
        response.bank_name = "中国xx银行";
        response.card_type = "2";
        return rx.Observable
                .just(response)
                .delay(1000, TimeUnit.MILLISECONDS);
    }


    /**
     * Same bank fields as the BIN reply plus a card_no; because of the one second delay the item
     * reaches subscribers on the computation scheduler rather than the subscribing thread.
     */
    public static rx.Observable mockBankCardQuery() {
        BankCardResponse response = new BankCardResponse();
        response.ret_code = "000000";
        response.bank_code = "123456";
        response.bank_name = "ssss";
        response.card_type = "2";
        response.card_no = "9876543210";
        return rx.Observable
                .just(response)
                .delay(1000, TimeUnit.MILLISECONDS);
    }

    /**
     * The status fields mix values on purpose within one reply: face and work are "0" while
     * school, contact and zhima_auth are "2". zhima_score is a string, so a reader must parse it
     * before comparing numbers.
     */
    public static rx.Observable mockMaterialStatus() {
        MaterialStatusResponse response = new MaterialStatusResponse();
        response.ret_code = "000000";
        response.face_status = "0";
        response.school_status = "2";
        response.work_status = "0";
        response.contact_status = "2";
        response.zhima_auth = "2";
        response.zhima_score = "699";

        return rx.Observable
                .just(response)
                .delay(500, TimeUnit.MILLISECONDS);
    }

    /**
     * Builds five banners that differ only in topic, Banner_0 through Banner_4; every entry shares
     * one image, one link and pre_action "login". The 2000 ms wait is the longest delay in this
     * class.
     */
    public static rx.Observable mockBannerQuery() {
        BannerQueryResponse response = new BannerQueryResponse();
        response.ret_code = "000000";
        response.banner_list = new ArrayList<>();
        Log.d("_ulife", "random: " + new Random().nextInt(2));
        for(int i = 0; i < 5; i++) {
            BannerInfo info = new BannerInfo();
            info.image = "https://www.baidu.com/img/bd_logo1.png";
            info.url = "https://www.baidu.com/";
            info.topic = "Banner_" + i;
            info.pre_action = "login";
            response.banner_list.add(info);
        }

        return rx.Observable
                .just(response)
                .delay(2000, TimeUnit.MILLISECONDS);
    }

    /**
     * No delay is chained, so the subscriber receives this reply synchronously inside subscribe.
     * Both ranges collapse to a single value: the period begins and ends at 7, and min_amt and
     * max_amt are both 1000.
     */
    public static rx.Observable mockRateQuery() {
        RateQueryResponse response = new RateQueryResponse();
        response.ret_code = "000000";

        response.loan_period_begin = 7;
        response.loan_period_end = 7;
        response.pro_code = "22222";
        response.min_amt = 1000;
        response.max_amt = 1000;
        response.reduce_serfee = 20;
        response.default_money = 1000;
        response.default_day = 1000;
        response.post_rate_list = new ArrayList<>();

        // Each rate list holds exactly one entry, so index 0 is the only valid position in
        // post_rate_list and post_serfee_rate_list.
        RateQueryResponse.Rate r =new RateQueryResponse.Rate();
        r.rate = 1;

        response.post_rate_list.add(r);

        response.post_serfee_rate_list = new ArrayList<>();

        RateQueryResponse.SerfeeRate rr = new RateQueryResponse.SerfeeRate();
        rr.serfee_rate = 2;
        rr.amt_fix_file = 10;
        rr.amt_fix_tech = 20;

        response.post_serfee_rate_list.add(rr);

        return rx.Observable
                .just(response);
    }

    /**
     * The available limits are strings, "40" and "80", not numeric fields; callers parse them
     * before doing any arithmetic. The reply is synchronous.
     */
    public static rx.Observable mockUserAmtQuery() {
        UserAmtQueryResponse response = new UserAmtQueryResponse();
        response.ret_code = "000000";
        response.flag_line = "0";
        response.loan_limit_avail = "40";
        response.consum_limit_avail = "80";

        return rx.Observable
                .just(response);
    }

    /**
     * One limit_avail value of "1000", delivered after 500 ms on the computation scheduler.
     */
    public static rx.Observable mockProductAmtQuery() {
        ProductAmtQueryResponse response = new ProductAmtQueryResponse();
        response.ret_code = "000000";
        response.limit_avail = "1000";

        return rx.Observable
                .just(response)
                .delay(500, TimeUnit.MILLISECONDS);
    }


    /**
     * Amounts are plain integer strings here, unlike the two-decimal strings in the cash order
     * list. The reply is emitted synchronously.
     */
    public static rx.Observable mockCurStreamQuery() {
        CurStreamQueryResponse response = new CurStreamQueryResponse();
        response.ret_code = "000000";
        response.withdraw_no = "123456789";
        response.pro_code = "200001";
        response.withdraw_status = "0";
        response.flag_repay_off = "2";
        response.count_money = "1000";
        response.amt_arrival = "900";
        response.over_inter = "10";
        response.amt_account = "10";
        response.amt_serfee = "20";
        response.amt_fee = "30";
        response.fee_type = "1";
        response.amt_apply = "10000";
        // Reading the clock once makes dt_repay, dt_money and dt_apply identical strings; three
        // separate reads could differ by a millisecond.
        long time = System.currentTimeMillis();
        response.dt_repay = String.valueOf(time);
        response.dt_money = String.valueOf(time);
        response.dt_apply = String.valueOf(time);

        return rx.Observable
                .just(response);
    }

    /**
     * The two contact slots use different relationship codes, "1" and "5". company_addr holds a
     * "$" between the region part and the street part, so any code that displays it has to deal
     * with that separator.
     */
    public static rx.Observable mockUserInfoQuery() {
        UserInfoQueryResponse response = new UserInfoQueryResponse();
        response.ret_code = "000000";
        response.contact_name1 = "张三";
        response.relationship1 = "1";
        response.contact_mobile1 = "110";
        response.contact_name2 = "李小龙";
        response.relationship2 = "5";
        response.contact_mobile2 = "87539";
        response.school_name = "XX小学";
        response.professional = "流浪专业";
        response.area = "浙江省";
        response.education = "1";
        response.status = "1";
        response.company_name = "示例机构";
        response.company_addr = "浙江省 杭州市 滨江区$xx街道";
        response.company_tel = "0571-12345678";
        response.part_position = "加班狗";
        response.profession_type = "自由职业-临时工";
        response.ismodify = "1";

        return rx.Observable
                .just(response);
    }

    /**
     * Returns identity fields, a token and limits as two-decimal strings. The unpaid totals step
     * up from week to month to all: 10.00, 20.00, then 30.00. The reply waits 500 ms.
     */
    public static rx.Observable mockLogin() {
        LoginResponse response = new LoginResponse();
        response.ret_code = "000000";
        response.user_login = "13800000000";
        response.user_no = "123";
        response.token = "456";
        response.id_no = "330303030303030303";
        response.name_user = "王五";
        response.loan_limit_avail = "1500.00";
        response.consume_limit_avail = "2000.00";
        response.week_not_repay = "10.00";
        response.month_not_repay = "20.00";
        response.all_not_repay = "30.00";
        response.able_cashgift = "1";

        return rx.Observable
                .just(response)
                .delay(500, TimeUnit.MILLISECONDS);
    }

    /**
     * Sets ret_code and nothing else, and is emitted synchronously. It suits a caller that reads
     * only the code.
     */
    public static rx.Observable mockBaseResponse() {
        BaseResponse response = new BaseResponse();
        response.ret_code = "000000";
        return rx.Observable
                .just(response);
    }


    /**
     * A single credit_score string of "1000", emitted synchronously.
     */
    public static rx.Observable mockLoanCredit() {
        LoanCreditResponse response = new LoanCreditResponse();
        response.ret_code = "000000";
        response.credit_score = "1000";
        return rx.Observable
                .just(response);
    }

    /**
     * Builds 20 cash orders: two written out by hand, then 18 from the loop. For the first two,
     * count_money equals amt_apply plus over_inter, for example 1200.00 + 16.54 = 1216.54. In the
     * loop entries the 16.54 appears in amt_account, while over_inter is 10.00.
     */
    public static rx.Observable mockCashOrderList() {
        CashOrderResponse response =  new CashOrderResponse();
        response.ret_code = "000000";
        response.withdraw_list = new ArrayList<>();
        CashOrder order = new CashOrder();
        response.ret_code = "000000";
        order.withdraw_no = "2016100801";
        order.pro_code = "200001";
        order.withdraw_status = "0";
        order.flag_repay_off = "1";
        order.count_money = "1200.00";
        order.amt_arrival = "900.00";
        order.over_inter = "0.00";
        order.amt_account = "10.00";
        order.amt_serfee = "20.00";
        order.amt_fee = "30.00";
        order.fee_type = "1";
        order.amt_apply = "1200.00";
        // One Calendar supplies all three dates. dt_money and dt_apply are read before the add, so
        // they match. dt_repay is read after moving one day ahead, and Calendar.add rolls across
        // month ends, so the 31st becomes the 1st of the next month.
        Calendar calendar = Calendar.getInstance();
        order.dt_money = String.valueOf(calendar.getTimeInMillis());
        order.dt_apply = String.valueOf(calendar.getTimeInMillis());
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        order.dt_repay = String.valueOf(calendar.getTimeInMillis());
        order.amt_part_repay = "0.00";
        response.withdraw_list.add(order);

        CashOrder order2 = new CashOrder();
        response.ret_code = "000000";
        order2.withdraw_no = "2016100802";
        order2.pro_code = "200001";
        order2.withdraw_status = "0";
        order2.flag_repay_off = "1";
        order2.count_money = "1216.54";
        order2.amt_arrival = "900.00";
        order2.over_inter = "16.54";
        order2.amt_account = "10.00";
        order2.amt_serfee = "20.00";
        order2.amt_fee = "30.00";
        order2.fee_type = "1";
        order2.amt_apply = "1200.00";
        // Going back four days and then forward one leaves dt_repay three days in the past, while
        // dt_money and dt_apply stay four days back. This gives the second order a due date
        // earlier than today.
        Calendar calendar2 = Calendar.getInstance();
        calendar2.add(Calendar.DAY_OF_MONTH, -4);
        order2.dt_money = String.valueOf(calendar2.getTimeInMillis());
        order2.dt_apply = String.valueOf(calendar2.getTimeInMillis());
        calendar2.add(Calendar.DAY_OF_MONTH, 1);
        order2.dt_repay = String.valueOf(calendar2.getTimeInMillis());
        order2.amt_part_repay = "200.00";
        response.withdraw_list.add(order2);

        // i runs from 3 to 20 inclusive and adds 18 orders, bringing the list to 20. Only these
        // loop entries set min_amt_repay; the first two leave it unset.
        for(int i = 3; i <= 20; i++) {
            CashOrder order3 = new CashOrder();
            response.ret_code = "000000";
            // The index is concatenated as text, so i = 3 gives "2016100803" and i = 12 gives
            // "20161008012". Numbers from 10 upward are therefore one character longer.
            order3.withdraw_no = "201610080" + i;
            order3.pro_code = "200001";
            order3.withdraw_status = "0";
            order3.flag_repay_off = "1";
            order3.count_money = "1216.54";
            order3.amt_arrival = "900.00";
            order3.over_inter = "10.00";
            order3.amt_account = "16.54";
            order3.amt_serfee = "20.00";
            order3.amt_fee = "30.00";
            order3.fee_type = "1";
            order3.amt_apply = "1200.00";
            // Each pass creates its own Calendar, so the clock is read once per order and dates
            // can differ by a few milliseconds across entries.
            Calendar calendar3 = Calendar.getInstance();
            calendar3.add(Calendar.DAY_OF_MONTH, -4);
            order3.dt_money = String.valueOf(calendar3.getTimeInMillis());
            order3.dt_apply = String.valueOf(calendar3.getTimeInMillis());
            calendar3.add(Calendar.DAY_OF_MONTH, 1);
            order3.dt_repay = String.valueOf(calendar3.getTimeInMillis());
            order3.amt_part_repay = "200.00";
            order3.min_amt_repay = "100.00";
            response.withdraw_list.add(order3);
        }

        return rx.Observable
                .just(response)
                .delay(500, TimeUnit.MILLISECONDS);
    }

    /**
     * Sets ret_code to "701002", unlike the "000000" every other method uses, and fills no other
     * field. The reply arrives after 500 ms.
     */
    public static rx.Observable mockFailureResponse() {
        BaseResponse response = new BaseResponse();
        response.ret_code = "701002";
        return rx.Observable
                .just(response)
                .delay(500, TimeUnit.MILLISECONDS);
    }

    /**
     * flag_update is "1" and comes with a download URL, an app name and changelog text; delivered
     * after 500 ms.
     */
    public static rx.Observable mockUpgrade() {
        UpgradeResponse response = new UpgradeResponse();
        response.ret_code = "000000";

        response.flag_update = "1";
        response.url_app = "https://sm.wdjcdn.com/release/files/jupiter/5.23.1.12064/wandoujia-web_seo_baidu_homepage.apk";
        response.name_app = "ULIFE";
        response.memo_app = "更新日志：更新了App很多很多东西666";

        return rx.Observable
                .just(response)
                .delay(500, TimeUnit.MILLISECONDS);
    }

    /**
     * flag_match is "1", delivered after 100 ms, the shortest delay in this class.
     */
    public static rx.Observable mockBlackQuery() {
        BlackQueryResponse response = new BlackQueryResponse();
        response.ret_code = "000000";
        response.flag_match = "1";
        return rx.Observable
                .just(response)
                .delay(100, TimeUnit.MILLISECONDS);
    }

    public static rx.Observable mockOrderList() {
        OrderListResponse response = new OrderListResponse();
        response.ret_code = "000000";
        response.order_list = new ArrayList<>();

        // nextInt(10) yields 0 to 9. Values 0, 1 and 2 return an empty order_list, so about three
        // calls in ten see no orders; values 3 to 9 return 20 orders. Both paths wait 100 ms.
        Random r = new Random();
        int random = r.nextInt(10);
        Log.d("_ulife", "random: " + random);
        if(random < 3) { // 空
            return rx.Observable
                    .just(response)
                    .delay(100, TimeUnit.MILLISECONDS);
        } else {
            // Each pass assigns a new Order to this variable, so the list entries are distinct
            // objects. Ten orders with cat_big_pro "200000" come first, then ten with "100000".
            // Both loops use the order_no pattern "12312312" + i, so for example "123123121"
            // appears once in each half.
            Order order = null;
            for(int i = 0; i < 10; i++) {
                order = new Order();
                order.order_no = "12312312" + i;
                order.cat_big_pro = "200000";
                order.dt_create = String.valueOf(System.currentTimeMillis());
                order.trader_name = "示例钱包";
                order.pro_name = "现金借贷";
                order.amt = "123.45";

                // Within each loop, index 1 is the only order with flag_repay_off "1", index 2 is
                // the only one whose funds_side is left unset, and index 3 is the only one with
                // flag_overdue "1".
                if(i == 1) {
                    order.flag_repay_off = "1";
                } else {
                    order.flag_repay_off = "0";
                }

                order.aging_period = "5";
                order.seq_period = "2";

                if(i != 2) {
                    order.funds_side = "示例机构";
                }

                if(i == 3) {
                    order.flag_overdue = "1";
                } else {
                    order.flag_overdue = "0";
                }

                response.order_list.add(order);
            }

            // Mirrors the first loop with a different category, trader, product and funds_side
            // text, so the same index rules for 1, 2 and 3 apply here.
            for(int i = 0; i < 10; i++) {
                order = new Order();
                order.order_no = "12312312" + i;
                order.cat_big_pro = "100000";
                order.dt_create = String.valueOf(System.currentTimeMillis());
                order.trader_name = "XX商户";
                order.pro_name = "撒哈拉沙漠365日游";
                order.amt = "123.45";

                if(i == 1) {
                    order.flag_repay_off = "1";
                } else {
                    order.flag_repay_off = "0";
                }

                order.aging_period = "5";
                order.seq_period = "2";

                if(i != 2) {
                    order.funds_side = "王思聪";
                }

                if(i == 3) {
                    order.flag_overdue = "1";
                } else {
                    order.flag_overdue = "0";
                }

                response.order_list.add(order);
            }
            return rx.Observable
                    .just(response)
                    .delay(100, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Uses the same three-in-ten empty draw as the order list and otherwise returns 20 plans after
     * 100 ms.
     */
    public static rx.Observable mockRepayPlanList() {
        RepayPlanListResponse response = new RepayPlanListResponse();
        response.ret_code = "000000";
        response.repay_list = new ArrayList<>();

        Random r = new Random();
        int random = r.nextInt(10);
        Log.d("_ulife", "random: " + random);
        if(random < 3) { // 空
            return rx.Observable
                    .just(response)
                    .delay(100, TimeUnit.MILLISECONDS);
        } else {
            RepayPlan repayPlan = null;
            for(int i = 0; i < 10; i++) {
                repayPlan = new RepayPlan();
                repayPlan.order_no = "12312312" + i;
                repayPlan.cat_big_pro = "200000";
                repayPlan.dt_create = String.valueOf(System.currentTimeMillis());
                repayPlan.trader_name = "示例钱包";
                repayPlan.pro_name = "现金借贷";
                // amt appends the index to a text prefix, so i = 4 gives "1234" here and "1324" in
                // the second loop, which uses the prefix "132".
                repayPlan.amt = "123" + i;
                repayPlan.aging_period = "5";
                repayPlan.seq_period = "2";

                if(i != 2) {
                    repayPlan.funds_side = "示例机构";
                }
                // Index 3 gets overdue_info "1". Every other index gets a negative value, "-3" in
                // this loop and "-4" in the second.
                if(i == 3) {
                    repayPlan.overdue_info = "1";
                } else {
                    repayPlan.overdue_info = "-3";
                }

                response.repay_list.add(repayPlan);
            }

            for(int i = 0; i < 10; i++) {
                repayPlan = new RepayPlan();
                // The prefix "123112312" differs from the first loop's "12312312", so i = 0 gives
                // "1231123120" against "123123120" and the two halves never share an order_no.
                repayPlan.order_no = "123112312" + i;
                repayPlan.cat_big_pro = "100000";
                repayPlan.dt_create = String.valueOf(System.currentTimeMillis());
                repayPlan.trader_name = "XX商户";
                repayPlan.pro_name = "撒哈拉沙漠365日游";
                repayPlan.amt = "132" + i;
                repayPlan.aging_period = "5";
                repayPlan.seq_period = "2";

                if(i != 2) {
                    repayPlan.funds_side = "王思聪";
                }
                if(i == 3) {
                    repayPlan.overdue_info = "1";
                } else {
                    repayPlan.overdue_info = "-4";
                }

                response.repay_list.add(repayPlan);
            }
            return rx.Observable
                    .just(response)
                    .delay(100, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Unlike the two list methods above, the number drawn here does not pick a branch. The
     * response always holds 21 entries, and only the first has funds_side set.
     */
    public static rx.Observable mockDynamicQuery() {
        DynamicQueryResponse response = new DynamicQueryResponse();
        response.ret_code = "000000";
        response.dynamic_list = new ArrayList<>();

        Random r = new Random();
        int random = r.nextInt(10);
        Log.d("_ulife", "random: " + random);
        Dynamic dynamic = null;
        dynamic = new Dynamic();
        // This lead entry's order_no "123123125" is also produced by the loop at i = 5, so that
        // number appears twice in dynamic_list.
        dynamic.order_no = "123123125";
        dynamic.cat_big_pro = "200000";
        dynamic.trader_name = "示例钱包";
        dynamic.pro_name = "现金借贷";
        dynamic.amt = "123123";
        dynamic.aging_period = "5";
        dynamic.status = "1";
        dynamic.status_description = "审核中";
        dynamic.funds_side = "示例金融机构";
        dynamic.is_auto_audit = "1";
        dynamic.dial_telno = "10000";
        dynamic.dt_update = String.valueOf(System.currentTimeMillis());
        response.dynamic_list.add(dynamic);

        // Twenty entries with the same status and texts. Order number and amount vary by
        // concatenation: i = 15 gives order_no "1231231215" and amt "12315".
        for(int i = 0; i < 20; i++) {
            dynamic = new Dynamic();
            dynamic.order_no = "12312312" + i;
            dynamic.cat_big_pro = "200000";
            dynamic.trader_name = "示例钱包";
            dynamic.pro_name = "现金借贷";
            dynamic.amt = "123" + i;
            dynamic.aging_period = "5";
            dynamic.status = "1";
            dynamic.status_description = "审核中";
            dynamic.is_auto_audit = "1";
            dynamic.dial_telno = "10000";
            dynamic.dt_update = String.valueOf(System.currentTimeMillis());
            response.dynamic_list.add(dynamic);
        }

        return rx.Observable
                .just(response)
                .delay(100, TimeUnit.MILLISECONDS);
    }

    /**
     * Returns one cash order detail. Money fields are two-decimal strings, while is_tick_cancel
     * and day_loan are ints. dt_apply and dt_repay come from separate clock reads, so they can
     * differ by a millisecond. The reply waits one second.
     */
    public static rx.Observable mockOrderCashDetail() {
        OrderCashDetailResponse response = new OrderCashDetailResponse();
        response.ret_code = "000000";
        Random r = new Random();
        int random = r.nextInt(3);
        response.withdraw_no = "123123125";
        response.dt_apply = String.valueOf(System.currentTimeMillis());
        response.dt_repay = String.valueOf(System.currentTimeMillis());
        response.amt_apply = "1000.00";
        response.amt_fee = "10.00";
        response.over_inter = "13.00";
        response.amt_arrival = "900.00";
        response.count_money = "1000.00";
        response.overdue_info = "-3";
        response.funds_side = "xx资金方";
        response.dial_telno = "123124";
        response.is_auto_audit = "1";
        response.is_tick_cancel = 1;
        response.amt_fix_serfee = "12.00";
        response.day_loan = 10;
        // Each Serfee gets only a serfee_name, "服务费" and then "管理费", and no other field is set
        // here, so a consumer reading amounts from these entries gets the class defaults.
        response.serfee_list = new ArrayList<>();
        OrderCashDetailResponse.Serfee serfee = new OrderCashDetailResponse.Serfee();
        serfee.serfee_name = "服务费";
        response.serfee_list.add(serfee);

        OrderCashDetailResponse.Serfee serfee2 = new OrderCashDetailResponse.Serfee();
        serfee2.serfee_name = "管理费";
        response.serfee_list.add(serfee2);
        response.flag_repay_off = "1";
        return rx.Observable
                .just(response)
                .delay(1000, TimeUnit.MILLISECONDS);
    }

    /**
     * Builds ten installments for periods "1" to "10", delivered after 500 ms. The response-level
     * flag_repay_off is "1", even though some installments carry "0".
     */
    public static rx.Observable mockOrderConsumeDetail() {
        OrderConsumeDetailResponse response = new OrderConsumeDetailResponse();
        response.ret_code = "000000";
        Random r = new Random();
        int random = r.nextInt(3);

        response.amt = "20000";
        response.dt_create = String.valueOf(System.currentTimeMillis());
        response.amt_aging = "24000";
        response.trader_name = "XX";
        response.pro_name = "YY";
        response.funds_side = "xx资金方";
        response.aging_list = new ArrayList<>();
        for(int i = 1; i <= 10; i++) {
            Installment installment = new Installment();
            installment.seq_periods = String.valueOf(i);
            // Values are built by concatenating the period number. Period 3 gives amt_aging
            // "2003.00", amt_fee "13.00", amt_inter "23.00" and count_money "2203.00", while
            // amt_refund is an int sum, 30 + 3 = 33. At period 10 the pattern gives "20010.00" and
            // "110.00".
            installment.amt_aging = "200" + i + ".00";
            installment.amt_fee = "1" + i + ".00";
            installment.amt_inter = "2" + i + ".00";
            installment.amt_refund = 30 + i;

            // Periods 1 to 3 get flag_repay_off "0" and periods 4 to 10 get "1", so one reply
            // holds both states.
            if(i < 4) {
                installment.flag_repay_off = "0";
            } else {
                installment.flag_repay_off = "1";
            }
            installment.dt_repay = String.valueOf(System.currentTimeMillis());
            installment.count_money = "220" + i + ".00";
            installment.overdue_info = "3";
            response.aging_list.add(installment);
        }
        response.flag_repay_off = "1";

        return rx.Observable
                .just(response)
                .delay(500, TimeUnit.MILLISECONDS);
    }

    /**
     * Emitted synchronously. Besides the flags, it carries a single Ad whose fields are all filled
     * here.
     */
    public static rx.Observable mockConfig() {
        ConfigResponse response = new ConfigResponse();
        response.ret_code = "000000";
        response.facecheck_type = "0";
        response.grab_open = "0";
        response.ad = new Ad();
        response.ad.ad_id = 1;
        response.ad.img_url = "http://www.dabaoku.com/sucaidatu/dongwu/chongwujingling/923038.JPG";
        response.ad.time = 2000;
        // during joins two epoch-millisecond values with "-": a start of now and an end 10,000,000
        // ms later, about 2.8 hours. The two values come from separate clock reads, so the gap can
        // exceed 10,000,000 by a millisecond or so.
        response.ad.during = System.currentTimeMillis() + "-" + (System.currentTimeMillis() + 10000000);
        response.ad.action = "https://www.baidu.com";
        response.ad.action_title = "劲爆活动";
        response.ad.pre_action = "login";
        return rx.Observable
                .just(response);
    }

    /**
     * Reads request.type_cashgift, so request must not be null. A value of "3" skips the first
     * block and "2" skips the second, so "3" yields the three type "3" packets, "2" yields the two
     * type "2" packets, and any other value, including null, yields all five.
     */
    public static rx.Observable mockRedPacketList(RedPacketRequest request) {
        RedPacketResponse response = new RedPacketResponse();
        response.ret_code = "000000";
        response.cashgift_list = new ArrayList<>();
        if(!"3".equals(request.type_cashgift)) {
            RedPacket redPacket = new RedPacket();
            redPacket.oid_cashgift = "1";
            redPacket.type_cashgift = "2";
            // valid_date is now plus 1,000,000 ms, about 16.7 minutes ahead, read from the clock
            // separately for each packet.
            redPacket.valid_date = String.valueOf(System.currentTimeMillis() + 1000000);
            redPacket.cashgift_status= "0";
            redPacket.type_deductible = "3";
            redPacket.is_superposition = "0";
            redPacket.amt_cashgift_warning = 1000;
            redPacket.cashgift_amt_type = "1";
            response.cashgift_list.add(redPacket);
            RedPacket redPacket2 = new RedPacket();
            redPacket2.oid_cashgift = "2";
            redPacket2.type_cashgift = "2";
            redPacket2.valid_date = String.valueOf(System.currentTimeMillis() + 1000000);
            redPacket2.cashgift_status= "0";
            redPacket2.type_deductible = "1";
            redPacket2.is_superposition = "0";
            redPacket2.amt_cashgift_warning = 1000;
            redPacket2.cashgift_amt_type = "1";
            // The two type "2" packets differ in type_deductible, "3" against "1", and only the
            // second sets days_deductible.
            redPacket2.days_deductible = 10;
            response.cashgift_list.add(redPacket2);
        }

        if(!"2".equals(request.type_cashgift)) {
            // Every type "3" packet sets amt_cashgift to 10 and is_superposition to "1". Within
            // the block they differ by type_deductible, "0", "1" and "2", and by
            // cashgift_amt_type.
            RedPacket redPacket = new RedPacket();
            redPacket.oid_cashgift = "3";
            redPacket.type_cashgift = "3";
            redPacket.amt_cashgift = 10;
            redPacket.type_deductible = "0";
            redPacket.valid_date = String.valueOf(System.currentTimeMillis() + 1000000);
            redPacket.cashgift_status= "0";
            redPacket.is_superposition = "1";
            redPacket.cashgift_amt_type = "0";
            response.cashgift_list.add(redPacket);

            RedPacket redPacket2 = new RedPacket();
            redPacket2.oid_cashgift = "4";
            redPacket2.type_cashgift = "3";
            redPacket2.amt_cashgift = 10;
            redPacket2.type_deductible = "1";
            redPacket2.valid_date = String.valueOf(System.currentTimeMillis() + 1000000);
            redPacket2.cashgift_status= "0";
            redPacket2.is_superposition = "1";
            redPacket2.cashgift_amt_type = "1";
            response.cashgift_list.add(redPacket2);

            RedPacket redPacket3 = new RedPacket();
            redPacket3.oid_cashgift = "5";
            redPacket3.type_cashgift = "3";
            redPacket3.amt_cashgift = 10;
            redPacket3.type_deductible = "2";
            redPacket3.valid_date = String.valueOf(System.currentTimeMillis() + 1000000);
            redPacket3.cashgift_status= "0";
            redPacket3.is_superposition = "1";
            redPacket3.cashgift_amt_type = "0";
            response.cashgift_list.add(redPacket3);
        }
        // No delay is chained, so the filtered list reaches the subscriber synchronously during
        // subscribe.
        return rx.Observable
                .just(response);
    }
}
