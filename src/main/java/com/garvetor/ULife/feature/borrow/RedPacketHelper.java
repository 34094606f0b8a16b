/*
 * Static helpers that decide whether a red packet applies to a borrow and how much it deducts,
 * driven by the packet's type codes.
 */
package com.garvetor.ULife.feature.borrow;

import android.support.annotation.NonNull;

import com.garvetor.ULife.model.BorrowInfo;
import com.garvetor.ULife.model.RedPacket;

public class RedPacketHelper {
    /**
     * Only cashgift types "1" or "2" qualify; a deductible type of "3" also needs money no greater
     * than amt_cashgift, so money 1000 against 800 is rejected.
     */
    public static boolean isRedPacketUsable(@NonNull RedPacket redPacket, BorrowInfo borrow) {
        return ("1".equals(redPacket.type_cashgift) || "2".equals(redPacket.type_cashgift)) &&
                (!"3".equals(redPacket.type_deductible) || !(borrow.money > redPacket.amt_cashgift));

    }

    /**
     * 计算红包抵扣
     *
     * @param typeDeductible 抵扣类型
     * @param shareFlag      是否分摊
     * @param income         营收
     * @param redPacket      红包信息
     * @return 抵扣金额
     */
    public static double calculateDeduction(String typeDeductible, String shareFlag, double income, RedPacket redPacket) {
        // Types "0" and "2" deduct the full gift; a shared type "1" caps days × income at the
        // warning amount, e.g. 3 × 2.5 = 7.5 capped to 5; other types give 0.
        if ("0".equals(typeDeductible) || "2".equals(typeDeductible)) {
            return redPacket.amt_cashgift;
        } else if ("1".equals(typeDeductible)) {
            if ("0".equals(shareFlag)) {
                return redPacket.amt_cashgift;
            } else {
                //分摊抵扣
                return Math.min(redPacket.days_deductible * income, redPacket.amt_cashgift_warning);
            }
        } else {
            return 0;
        }
    }
}
