/*
 * Static gateway that turns each typed request into a call on the ApiClient singleton. Every
 * endpoint method passes a code string, a path, the request object and the caller's response class
 * to ApiClient.getInstance().post, except grabData, which uses postGzip. It then wraps the
 * returned rx Observable in an ApiCall. The class keeps no state of its own, so endpoints need no
 * call order. request() is a generic entry point that picks the endpoint by reflection, matching
 * the runtime class of the request against each method's first parameter type.
 */
package com.garvetor.ULife.net;

import com.garvetor.ULife.net.api.ApiClient;
import com.garvetor.ULife.net.model.request.ApplyBorrowRequest;
import com.garvetor.ULife.net.model.request.AuthKeyRequest;
import com.garvetor.ULife.net.model.request.BankCardAddRequest;
import com.garvetor.ULife.net.model.request.BankListQueryRequest;
import com.garvetor.ULife.net.model.request.BaseRequest;
import com.garvetor.ULife.net.model.request.BinQueryRequest;
import com.garvetor.ULife.net.model.request.BlackQueryRequest;
import com.garvetor.ULife.net.model.request.CashOrderRequest;
import com.garvetor.ULife.net.model.request.CurStreamQueryRequest;
import com.garvetor.ULife.net.model.request.DynamicQueryRequest;
import com.garvetor.ULife.net.model.request.GrabRequest;
import com.garvetor.ULife.net.model.request.HomeActRequest;
import com.garvetor.ULife.net.model.request.IdentityAuthRequest;
import com.garvetor.ULife.net.model.request.LoanCreditRequest;
import com.garvetor.ULife.net.model.request.LoginRequest;
import com.garvetor.ULife.net.model.request.MaterialStatusRequest;
import com.garvetor.ULife.net.model.request.MessageQueryRequest;
import com.garvetor.ULife.net.model.request.OperatorGrabUrlQueryRequest;
import com.garvetor.ULife.net.model.request.OrderCashDetailRequest;
import com.garvetor.ULife.net.model.request.OrderConsumeDetailRequest;
import com.garvetor.ULife.net.model.request.OrderListRequest;
import com.garvetor.ULife.net.model.request.PhoneCheckNotifyRequest;
import com.garvetor.ULife.net.model.request.ProductAmtQueryRequest;
import com.garvetor.ULife.net.model.request.RateQueryRequest;
import com.garvetor.ULife.net.model.request.RedPacketRequest;
import com.garvetor.ULife.net.model.request.RepayCashRequest;
import com.garvetor.ULife.net.model.request.RepayConsumeRequest;
import com.garvetor.ULife.net.model.request.RepayPlanListRequest;
import com.garvetor.ULife.net.model.request.SettingQueryRequest;
import com.garvetor.ULife.net.model.request.SettingUpdateRequest;
import com.garvetor.ULife.net.model.request.SuggestionRequest;
import com.garvetor.ULife.net.model.request.UpdateUserStatusRequest;
import com.garvetor.ULife.net.model.request.UpgradeRequest;
import com.garvetor.ULife.net.model.request.UserAmtQueryRequest;
import com.garvetor.ULife.net.model.request.UserInfoQueryRequest;
import com.garvetor.ULife.net.model.request.UserInfoUpdateRequest;
import com.garvetor.ULife.net.model.request.VerifyCodeRequest;
import com.garvetor.ULife.net.model.request.ZhimaQueryRequest;
import com.garvetor.ULife.net.model.response.ApplyBorrowResponse;
import com.garvetor.ULife.net.model.response.AuthKeyResponse;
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
import com.garvetor.ULife.net.model.response.MessageQueryResponse;
import com.garvetor.ULife.net.model.response.OperatorGrabUrlQueryResponse;
import com.garvetor.ULife.net.model.response.OrderCashDetailResponse;
import com.garvetor.ULife.net.model.response.OrderConsumeDetailResponse;
import com.garvetor.ULife.net.model.response.OrderListResponse;
import com.garvetor.ULife.net.model.response.ProductAmtQueryResponse;
import com.garvetor.ULife.net.model.response.RateQueryResponse;
import com.garvetor.ULife.net.model.response.RedPacketResponse;
import com.garvetor.ULife.net.model.response.RepayPlanListResponse;
import com.garvetor.ULife.net.model.response.SettingQueryResponse;
import com.garvetor.ULife.net.model.response.UpgradeResponse;
import com.garvetor.ULife.net.model.response.UserAmtQueryResponse;
import com.garvetor.ULife.net.model.response.UserInfoQueryResponse;
import com.garvetor.ULife.net.model.response.ZhimaQueryResponse;

import java.lang.reflect.Method;

import rx.Observable;

/**
 * API gateway
 */

public class UlifeApi {

    /**
     * user login
     * @param data LoginRequest
     */
    public static ApiCall<LoginResponse> login(LoginRequest data, Class<LoginResponse> clazz) {
        // The code string and path go to ApiClient exactly as written, and each endpoint in this
        // class uses a different code string. request() reaches this method for a LoginRequest,
        // for example request(loginReq, LoginResponse.class) ends up posting to V2/login.
        Observable<LoginResponse> obs = ApiClient.getInstance().post("7008", "V2/login",  data, clazz);
        // Nothing in this class subscribes to the Observable; it is handed back inside the ApiCall
        // unchanged, the same way in every endpoint below.
        return new ApiCall<LoginResponse>(obs);
    }

    /**
     * get apk last version
     * @param data UpgradeRequest
     * @param clazz UpgradeResponse
     * @return ApiCall<UpgradeResponse>
     */
    public static ApiCall<UpgradeResponse> checkUpdate(UpgradeRequest data, Class<UpgradeResponse> clazz) {
        // The path checkUpdate has no V2/ prefix, unlike most endpoints here, and is sent exactly
        // as written; request() dispatches an UpgradeRequest here.
        Observable<UpgradeResponse> upv = ApiClient.getInstance().post("7004", "checkUpdate", data, clazz);
        return new ApiCall<UpgradeResponse>(upv);
    }

    /**
     * send sms verify code
     */
    public static ApiCall<BaseResponse> sendSms(VerifyCodeRequest data, Class<BaseResponse> clazz) {
        // request() dispatches a VerifyCodeRequest here; the declared result type is plain
        // BaseResponse, and the path smsSend has no V2/ prefix.
        Observable<BaseResponse> obs = ApiClient.getInstance().post("7006", "smsSend", data, clazz);
        return new ApiCall<BaseResponse>(obs);
    }

    /**
     * query banner list
     */
    public static ApiCall<BannerQueryResponse> queryBanner(BaseRequest data, Class<BannerQueryResponse> clazz) {
        // Takes plain BaseRequest, which request() refuses to dispatch, so this endpoint can only
        // be called directly.
        Observable<BannerQueryResponse> resp = ApiClient.getInstance().post("7009", "V2/appBanner", data, clazz);
        return new ApiCall<BannerQueryResponse>(resp);
    }

    /**
     * query home activity
     */
    public static ApiCall<BaseResponse> queryHomeActivity(HomeActRequest data, Class<BaseResponse> clazz) {
        // request() sends a HomeActRequest here; the declared result type is plain BaseResponse.
        Observable<BaseResponse> resp = ApiClient.getInstance().post("7011", "V2/homeActivity", data, clazz);
        return new ApiCall<BaseResponse>(resp);
    }

    /**
     *
     * 手机认证结束后通知服务器
     * @param data 参数
     * @param clazz 结果bean
     * @return ApiCall<BaseResponse>
     */
    public static ApiCall<BaseResponse> notifyPhoneCheck(PhoneCheckNotifyRequest data, Class<BaseResponse> clazz) {
        // request() sends a PhoneCheckNotifyRequest here; the path V2/auto_audit does not echo the
        // method name, so search by path when matching server logs.
        Observable<BaseResponse> obs = ApiClient.getInstance().post("7012", "V2/auto_audit", data, clazz);
        return new ApiCall<BaseResponse>(obs);
    }

    /**
     * 用户反馈(意见 | 建议)
     * @param data 参数
     * @param clazz 结果bean
     * @return ApiCall<BaseResponse>
     */
    public static ApiCall<BaseResponse> feedBack(SuggestionRequest data, Class<BaseResponse> clazz) {
        // request() maps a SuggestionRequest here; the path feedBack carries no V2/ prefix.
        Observable<BaseResponse> resp = ApiClient.getInstance().post("7003", "feedBack", data, clazz);
        return new ApiCall<BaseResponse>(resp);
    }

    /**
     * upload grabbed data (gzip)
     * @return ApiCall
     */
    public static ApiCall<BaseResponse> grabData(GrabRequest data, Class<BaseResponse> clazz) {
        // The only endpoint that goes through postGzip instead of post; request() still reaches it
        // for a GrabRequest, because dispatch looks only at the parameter type.
        Observable<BaseResponse> resp = ApiClient.getInstance().postGzip("7007", "grabData", data, clazz);
        return new ApiCall<BaseResponse>(resp);
    }

    /**
     * query given card bin info
     */
    public static ApiCall<BinQueryResponse> queryCardBin(BinQueryRequest data, Class<BinQueryResponse> clazz) {
        // request() dispatches a BinQueryRequest here; the path cardBinQuery is unprefixed.
        Observable<BinQueryResponse> resp = ApiClient.getInstance().post("7103", "cardBinQuery", data, clazz);
        return new ApiCall<BinQueryResponse>(resp);
    }

    /**
     * 查询消息
     */
    public static ApiCall<MessageQueryResponse> queryMessages(MessageQueryRequest data, Class<MessageQueryResponse> clazz) {
        // request() dispatches a MessageQueryRequest here; the path myMsgQuery is unprefixed.
        Observable<MessageQueryResponse> resp = ApiClient.getInstance().post("7105", "myMsgQuery", data, clazz);
        return new ApiCall<MessageQueryResponse>(resp);
    }


    /**
     * 批量查询银行卡信息
     */
    public static ApiCall<BankListQueryResponse> queryBankList(BankListQueryRequest data, Class<BankListQueryResponse> clazz) {
        // request() dispatches a BankListQueryRequest here.
        Observable<BankListQueryResponse> res = ApiClient.getInstance().post("7115", "V2/cardInfoQuery", data, clazz);
        return new ApiCall<BankListQueryResponse>(res);
    }


    /**
     * 查询用户额度
     */
    public static ApiCall<UserAmtQueryResponse> queryUserAmount(UserAmtQueryRequest data, Class<UserAmtQueryResponse> clazz) {
        // request() dispatches a UserAmtQueryRequest here; queryProductAmount is a separate
        // endpoint with its own request type, code and path.
        Observable<UserAmtQueryResponse> news = ApiClient.getInstance().post("7116", "V2/limitBigQuery", data, clazz);
        return new ApiCall<UserAmtQueryResponse>(news);
    }


    /**
     * 查询提现流水
     */
    public static ApiCall<CurStreamQueryResponse> queryWithdrawStream(CurStreamQueryRequest data, Class<CurStreamQueryResponse> clazz) {
        // request() dispatches a CurStreamQueryRequest here.
        Observable<CurStreamQueryResponse> resp = ApiClient.getInstance().post("7118", "V2/withdrawStreamQuery", data, clazz);
        return new ApiCall<CurStreamQueryResponse>(resp);
    }


    /**
     * 查询用户进件材料状态
     */
    public static ApiCall<MaterialStatusResponse> queryMaterialStatus(MaterialStatusRequest data, Class<MaterialStatusResponse> clazz) {
        // request() dispatches a MaterialStatusRequest here; queryUserMaterial below takes a
        // different request type.
        Observable<MaterialStatusResponse> resp = ApiClient.getInstance().post("7119", "V2/userInfoStatusQuery", data, clazz);
        return new ApiCall<MaterialStatusResponse>(resp);
    }

    /**
     * 查询用户进件材料
     */
    public static ApiCall<UserInfoQueryResponse> queryUserMaterial(UserInfoQueryRequest data, Class<UserInfoQueryResponse> clazz) {
        // request() dispatches a UserInfoQueryRequest here; note it is UserInfoUpdateRequest, not
        // this type, that reaches addUserInfo.
        Observable<UserInfoQueryResponse> resp = ApiClient.getInstance().post("7120", "V2/userMaterialView", data, clazz);
        return new ApiCall<UserInfoQueryResponse>(resp);
    }


    /**
     * 查询产品额度
     */
    public static ApiCall<ProductAmtQueryResponse> queryProductAmount(ProductAmtQueryRequest data, Class<ProductAmtQueryResponse> clazz) {
        // request() dispatches a ProductAmtQueryRequest here.
        Observable<ProductAmtQueryResponse> resp = ApiClient.getInstance().post("7121", "V2/limitSmallQuery", data, clazz);
        return new ApiCall<ProductAmtQueryResponse>(resp);
    }


    /**
     * 查询全局配置
     */
    public static ApiCall<ConfigResponse> queryGlobalConfig(BaseRequest data, Class<ConfigResponse> clazz) {
        // Like queryBanner, this takes plain BaseRequest, so it cannot be reached through
        // request(), which rejects that exact class.
        Observable<ConfigResponse> resp = ApiClient.getInstance().post("7122", "V2/globalConfigQuery", data, clazz);
        return new ApiCall<ConfigResponse>(resp);
    }

    /**
     * 查询运营商抓取网址
     */
    public static ApiCall<OperatorGrabUrlQueryResponse> queryCrawlAuth(OperatorGrabUrlQueryRequest data, Class<OperatorGrabUrlQueryResponse> clazz) {
        // request() dispatches an OperatorGrabUrlQueryRequest here, even though the method and
        // path are named after crawlAuth.
        Observable<OperatorGrabUrlQueryResponse> resp = ApiClient.getInstance().post("7301", "V2/crawlAuth", data, clazz);
        return new ApiCall<OperatorGrabUrlQueryResponse>(resp);
    }

    /**
     * 查询用户配置
     */
    public static ApiCall<SettingQueryResponse> querySettings(SettingQueryRequest data, Class<SettingQueryResponse> clazz) {
        // request() dispatches a SettingQueryRequest here; updateSettings takes
        // SettingUpdateRequest, so the two never collide.
        Observable<SettingQueryResponse> resp = ApiClient.getInstance().post("7123", "V2/configQuery", data, clazz);
        return new ApiCall<SettingQueryResponse>(resp);
    }

    /**
     * 查询黑名单
     */
    public static ApiCall<BlackQueryResponse> queryBlacklist(BlackQueryRequest data, Class<BlackQueryResponse> clazz) {
        // request() dispatches a BlackQueryRequest here.
        Observable<BlackQueryResponse> resp = ApiClient.getInstance().post("7124", "V2/blacklistQuery", data, clazz);
        return new ApiCall<BlackQueryResponse>(resp);
    }

    /**
     * 查询提现信息
     */
    public static ApiCall<CashOrderResponse> queryWithdrawList(CashOrderRequest data, Class<CashOrderResponse> clazz) {
        // request() dispatches a CashOrderRequest here, with CashOrderResponse as the declared
        // result.
        Observable<CashOrderResponse> resp = ApiClient.getInstance().post("7125", "V2/withdrawListQuery", data, clazz);
        return new ApiCall<CashOrderResponse>(resp);
    }

    /**
     * 查询消息动态
     */
    public static ApiCall<DynamicQueryResponse> queryDynamicInfo(DynamicQueryRequest data, Class<DynamicQueryResponse> clazz) {
        // request() dispatches a DynamicQueryRequest here.
        Observable<DynamicQueryResponse> resp = ApiClient.getInstance().post("7126", "V2/dynamicInfoQuery", data, clazz);
        return new ApiCall<DynamicQueryResponse>(resp);
    }


    /**
     * 查询订单列表
     */
    public static ApiCall<OrderListResponse> queryOrderList(OrderListRequest data, Class<OrderListResponse> clazz) {
        // request() dispatches an OrderListRequest here.
        Observable<OrderListResponse> resp = ApiClient.getInstance().post("7127", "V2/orderListQuery", data, clazz);
        return new ApiCall<OrderListResponse>(resp);
    }


    /**
     * 查询还款计划
     */
    public static ApiCall<RepayPlanListResponse> queryRepayList(RepayPlanListRequest data, Class<RepayPlanListResponse> clazz) {
        // request() dispatches a RepayPlanListRequest here.
        Observable<RepayPlanListResponse> resp = ApiClient.getInstance().post("7128", "V2/repayListQuery", data, clazz);
        return new ApiCall<RepayPlanListResponse>(resp);
    }


    /**
     * 查询提现订单详情
     */
    public static ApiCall<OrderCashDetailResponse> queryWithdrawDetail(OrderCashDetailRequest data, Class<OrderCashDetailResponse> clazz) {
        // request() dispatches an OrderCashDetailRequest here; queryOrderDetail takes
        // OrderConsumeDetailRequest instead.
        Observable<OrderCashDetailResponse> resp = ApiClient.getInstance().post("7129", "V2/withdrawDetailQuery", data, clazz);
        return new ApiCall<OrderCashDetailResponse>(resp);
    }

    /**
     * 查询产品订单详情(消费金融)
     */
    public static ApiCall<OrderConsumeDetailResponse> queryOrderDetail(OrderConsumeDetailRequest data, Class<OrderConsumeDetailResponse> clazz) {
        // request() dispatches an OrderConsumeDetailRequest here.
        Observable<OrderConsumeDetailResponse> resp = ApiClient.getInstance().post("7130", "V2/orderDetailQuery", data, clazz);
        return new ApiCall<OrderConsumeDetailResponse>(resp);
    }


    /**
     * 查询服务费
     */
    public static ApiCall<RateQueryResponse> queryFee(RateQueryRequest data, Class<RateQueryResponse> clazz) {
        // request() dispatches a RateQueryRequest here; the method name queryFee and the type name
        // differ, but the path V2/fee fixes the target.
        Observable<RateQueryResponse> resp = ApiClient.getInstance().post("7133", "V2/fee", data, clazz);
        return new ApiCall<RateQueryResponse>(resp);
    }

    /**
     * 银行卡绑定
     *
     * @param data 参数
     * @param clazz 结果bean
     * @return ApiCall<BankCardResponse>
     */
    public static ApiCall<BankCardResponse> bindBankCard(BankCardAddRequest data, Class<BankCardResponse> clazz) {
        // request() dispatches a BankCardAddRequest here; the path bankCardBind has no V2/ prefix.
        Observable<BankCardResponse> resp = ApiClient.getInstance().post("7202", "bankCardBind", data, clazz);
        return new ApiCall<BankCardResponse>(resp);
    }

    /**
     * 申请提高额度请求
     *
     * @param data 参数
     * @param clazz 结果bean
     * @return ApiCall<AuthKeyResponse>
     */
    public static ApiCall<AuthKeyResponse> raiseCreditApply(AuthKeyRequest data, Class<AuthKeyResponse> clazz) {
        // request() dispatches an AuthKeyRequest here, so a second endpoint taking AuthKeyRequest
        // would make that dispatch depend on reflection order.
        Observable<AuthKeyResponse> resp = ApiClient.getInstance().post("7207", "raiseCreditApply", data, clazz);
        return new ApiCall<AuthKeyResponse>(resp);
    }

    /**
     * 用户身份认证
     *
     * @param data 参数
     * @param clazz 结果bean
     * @return ApiCall<BaseResponse>
     */
    public static ApiCall<BaseResponse> identityAuth(IdentityAuthRequest data, Class<BaseResponse> clazz) {
        // request() dispatches an IdentityAuthRequest here; the declared result type is plain
        // BaseResponse.
        Observable<BaseResponse> resp = ApiClient.getInstance().post("7211", "V2/identityAuth", data, clazz);
        return new ApiCall<BaseResponse>(resp);
    }

    /**
     * 申请借款
     *
     * @param data 参数
     * @param clazz 结果bean
     * @return ApiCall<ApplyBorrowResponse>
     */
    public static ApiCall<ApplyBorrowResponse> applyPettyWithdraw(ApplyBorrowRequest data, Class<ApplyBorrowResponse> clazz) {
        // request() dispatches an ApplyBorrowRequest here.
        Observable<ApplyBorrowResponse> resp = ApiClient.getInstance().post("7212", "V2/pettyWithdrawApply", data, clazz);
        return new ApiCall<ApplyBorrowResponse>(resp);
    }

    /**
     * 还款申请 (提现还款)
     *
     * @param data 参数
     * @param clazz 结果bean
     * @return ApiCall<BaseResponse>
     */
    public static ApiCall<BaseResponse> repayWithdrawRecord(RepayCashRequest data, Class<BaseResponse> clazz) {
        // request() dispatches a RepayCashRequest here; repayOrder below handles
        // RepayConsumeRequest on a different code and path.
        Observable<BaseResponse> resp = ApiClient.getInstance().post("7213", "V2/withdrawRecordRepay", data, clazz);
        return new ApiCall<BaseResponse>(resp);
    }

    /**
     * 用户补齐信息
     *
     * @param data 参数
     * @param clazz 结果bean
     * @return ApiCall<BaseResponse>
     */
    public static ApiCall<BaseResponse> addUserInfo(UserInfoUpdateRequest data, Class<BaseResponse> clazz) {
        // request() dispatches a UserInfoUpdateRequest here.
        Observable<BaseResponse> resp = ApiClient.getInstance().post("7214", "V2/addUserInfo", data, clazz);
        return new ApiCall<BaseResponse>(resp);
    }

    /**
     * 还款申请 (消费还款)
     *
     * @param data 参数
     * @param clazz 结果bean
     * @return ApiCall<BaseResponse>
     */
    public static ApiCall<BaseResponse> repayOrder(RepayConsumeRequest data, Class<BaseResponse> clazz) {
        // request() dispatches a RepayConsumeRequest here.
        Observable<BaseResponse> resp = ApiClient.getInstance().post("7302", "V2/orderRepay", data, clazz);
        return new ApiCall<BaseResponse>(resp);
    }

    /**
     * 贷款评估
     *
     * @param data 参数
     * @param clazz 结果bean
     * @return ApiCall<LoanCreditResponse>
     */
    public static ApiCall<LoanCreditResponse> loanCredit(LoanCreditRequest data, Class<LoanCreditResponse> clazz) {
        // request() dispatches a LoanCreditRequest here.
        Observable<LoanCreditResponse> resp = ApiClient.getInstance().post("7215", "V2/loanCredit", data, clazz);
        return new ApiCall<LoanCreditResponse>(resp);
    }



    /**
     * 用户配置更新
     *
     * @param data 参数
     * @param clazz 结果bean
     * @return ApiCall<BaseResponse>
     */
    public static ApiCall<BaseResponse> updateSettings(SettingUpdateRequest data, Class<BaseResponse> clazz) {
        // request() dispatches a SettingUpdateRequest here.
        Observable<BaseResponse> resp = ApiClient.getInstance().post("7216", "V2/configUpdate", data, clazz);
        return new ApiCall<BaseResponse>(resp);
    }

    /**
     * 用户状态更新
     *
     * @param data 参数
     * @param clazz 结果bean
     * @return ApiCall<BaseResponse>
     */
    public static ApiCall<BaseResponse> updateUserStatus(UpdateUserStatusRequest data, Class<BaseResponse> clazz) {
        // request() dispatches an UpdateUserStatusRequest here.
        Observable<BaseResponse> resp = ApiClient.getInstance().post("7219", "V2/updateUserStatus", data, clazz);
        return new ApiCall<BaseResponse>(resp);
    }

    /**
     * 查询芝麻信用
     *
     * @param data 参数
     * @param clazz 结果bean
     * @return ApiCall<ZhimaQueryResponse>
     */
    public static ApiCall<ZhimaQueryResponse> queryZhima(ZhimaQueryRequest data, Class<ZhimaQueryResponse> clazz) {
        // request() dispatches a ZhimaQueryRequest here; the path zhimaQuery is unprefixed.
        Observable<ZhimaQueryResponse> resp = ApiClient.getInstance().post("7300", "zhimaQuery", data, clazz);
        return new ApiCall<ZhimaQueryResponse>(resp);
    }

    /**
     * 红包列表查询
     *
     * @param data 参数
     * @param clazz 结果bean
     * @return ApiCall<RedPacketResponse>
     */
    public static ApiCall<RedPacketResponse> queryCashGiftList(RedPacketRequest data, Class<RedPacketResponse> clazz) {
        // request() dispatches a RedPacketRequest here, the last typed endpoint before the generic
        // one.
        Observable<RedPacketResponse> resp = ApiClient.getInstance().post("7131", "V2/cashgiftListQuery", data, clazz);
        return new ApiCall<RedPacketResponse>(resp);
    }

    /**
     * Sends data to the endpoint of its request type: the method above that takes that type.
     * call and send are the same.
     */
    @SuppressWarnings("unchecked")
    public static <T extends BaseResponse> ApiCall<T> request(BaseRequest data, Class<T> clazz) {
        // Scans every declared method, including request itself, in the order reflection returns
        // them. Reading index 0 needs every declared method to have at least one parameter, which
        // all methods shown do. A new no-argument method would make this loop throw.
        for (Method method : UlifeApi.class.getDeclaredMethods()) {
            // The match is exact class equality, so a subclass of, say, LoginRequest finds no
            // endpoint. Plain BaseRequest is excluded because queryBanner, queryGlobalConfig and
            // request itself all take it. A null data throws NullPointerException here. Apart from
            // BaseRequest, each request type is the first parameter of exactly one method, so at
            // most one method can match.
            if (method.getParameterTypes()[0] == data.getClass() && data.getClass() != BaseRequest.class) {
                try {
                    // Static methods need no receiver, hence null. The caller's clazz is passed
                    // through unchanged, so the endpoint receives whatever response class was
                    // given rather than its own declared one. The cast to ApiCall<T> is unchecked
                    // and cannot fail at this point.
                    return (ApiCall<T>) method.invoke(null, data, clazz);
                } catch (Exception e) {
                    // Reflection failures, and anything the endpoint itself throws (arriving
                    // wrapped in InvocationTargetException), surface as an unchecked
                    // IllegalStateException with the original as its cause.
                    throw new IllegalStateException(e);
                }
            }
        }
        // Reached for a plain BaseRequest, a request subclass, or any type with no endpoint; the
        // message names only the simple class name, for example "no endpoint for BaseRequest".
        throw new IllegalArgumentException("no endpoint for " + data.getClass().getSimpleName());
    }
}
