/*
 * Plain holder that pairs a coupon code with the discount already applied.
 */
package com.garvetor.ULife.feature.coupon;

public class CouponInfo {
    public String code;//优惠码
    public long amount;//已优惠的金额
}
