/*
 * Checks 18-character Chinese ID numbers with the weighted checksum, matches names written in
 * Chinese characters, and masks ID numbers and addresses for display. isValidate chains isDigital,
 * convertCharToInt and getPowerSum, then looks up the sum modulo 11 in the check-character table.
 */
package com.lorritor.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 身份证验证工具类
 */
public class IDCard {
    /**
     * 加权因子
     */
    private static int[] power = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5,
            8, 4, 2 };
    /**
     * 身份证验证最后一位校验码
     */
    private static String[] verifyCode = { "1", "0", "X", "9", "8", "7", "6",
            "5", "4", "3", "2" };

    /**
     * 身份证校验
     *
     * @param idcard 身份证号
     */
    public static boolean isValidate(String idcard) {
        boolean result = false;

        // Only 18-character input is checked; any other length, including 15-digit numbers,
        // returns false, and null throws.
        if (idcard.length() == 18) {
            String idcardSrc = idcard.substring(0, 17);
            String idcardEnd = idcard.substring(17, 18);
            // The first 17 characters must be digits, so convertCharToInt cannot throw here. For
            // example, seventeen 1s weigh to 100, and 100 % 11 = 1 selects "0", so
            // "111111111111111110" passes. Where the table gives X, the last character may be x or
            // X.
            if (isDigital(idcardSrc)) {
                // 转成数字 进行加权求和计算
                int[] idcardArray = convertCharToInt(idcardSrc.toCharArray());
                // 获取加权求和结果
                int sum = getPowerSum(idcardArray);
                // 将加权求和结果与校验码相匹配
                result = idcardEnd.equalsIgnoreCase(verifyCode[sum % 11]);
            }
        }
        return result;
    }

    /**
     * 判断字符串是否全部是数字
     */
    public static boolean isDigital(String str) {
        // Only ASCII 0-9 match; an empty or null string returns false.
        return !TextUtils.isEmpty(str) && str.matches("^[0-9]*$");
    }

    /**
     * 将身份证号每位*加权因子的到积的总和
     */
    public static int getPowerSum(int[] arrayInt) {
        int sum = 0;
        // An array whose length is not 17 yields 0 instead of failing.
        if (power.length == arrayInt.length) {
            for (int i = 0; i < arrayInt.length; i++) {
                sum += arrayInt[i] * power[i];
            }
        }

        return sum;
    }

    /**
     * 将字符数组转换成数字数组
     *
     * @throws NumberFormatException
     */
    public static int[] convertCharToInt(char[] ch)
            throws NumberFormatException {
        int[] result = new int[ch.length];

        int i = 0;
        for (char c : ch) {
            // Any non-digit character throws NumberFormatException.
            result[i++] = Integer.parseInt(String.valueOf(c));
        }

        return result;
    }

    /**
     * 验证中文名字
     *
     * @return true | false
     */
    public static boolean isChinaName(String chineseName) {
        if (TextUtils.isEmpty(chineseName)) {
            return false;
        }
        // Accepts 1 to 15 CJK characters, optionally followed by further segments of 1 to 15, each
        // joined by ·, ., ． or •. Letters, digits and spaces fail.
        return Pattern.matches("[\u4e00-\u9fa5]{1,15}?(?:[\u00b7.\uff0e\u2022][\u4e00-\u9fa5]{1,15})*",
                chineseName);
    }

    /**
     * 格式化身份证号，只显示前4位和后4位
     */
    public static String formatIDCardNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return "";
        } else {
            // Needs at least 4 characters. The middle is always 16 stars whatever the length, so
            // "111111111111111110" gives "1111 **************** 1110".
            return number.subSequence(0, 4) + " " + "****************" + " "
                    + number.substring(number.length() - 4);
        }
    }

    /**
     * 只显示前6位
     */
    public static String formatAddress(String address) {
        if (TextUtils.isEmpty(address)) {
            return "";
        } else {
            // Addresses shorter than 6 characters are returned unmasked.
            if (address.length() >= 6)
                return address.subSequence(0, 6) + "****************";
            else
                return address;
        }
    }
}
