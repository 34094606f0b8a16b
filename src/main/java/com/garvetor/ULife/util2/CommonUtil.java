/*
 * Stateless static helpers for the UI layer. They build API URLs, mask numbers and names for
 * display, and format epoch milliseconds as dates. They also validate input with regular
 * expressions or length checks, describe bank cards, trim URLs to scheme and host, show toasts and
 * convert dp to pixels.
 */
package com.garvetor.ULife.util2;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.garvetor.ULife.model.BankCard;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtil {

    /**
     * Throws so the class cannot be instantiated, even through reflection.
     */
    private CommonUtil() {
        // Do not new the object
        throw new AssertionError();
    }

    /**
     * Prefixes the fixed server base and appends .htm, so a path "a/b" ends in "a/b.htm". apiPath
     * is not encoded.
     */
    public static String buildApiUrl(String apiPath) {
        return "https://merchant.example/appserver/" + apiPath + ".htm";
    }

    public static boolean isEmptyOrNull(String str) {
        // Besides null and "", the text "null" in any letter case counts as empty.
        return TextUtils.isEmpty(str) || str.equalsIgnoreCase("NULL");
    }

    /**
     * Only an 11-character value is masked. The characters at indexes 3 to 6 become four stars, so
     * 13812345678 becomes 138****5678. Any other length is returned unchanged. phone must be
     * non-null.
     */
    public static String maskPhoneNumber(String phone) {
        return (phone.length() == 11) ?
                phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    /**
     * Null, empty or "null" gives "". A one-character name is returned as is, and a longer one
     * loses only its first character, so "abc" becomes "*bc".
     */
    public static String maskFirstCharacter(String name) {
        if (isEmptyOrNull(name)) return "";

        StringBuilder builder = new StringBuilder(name);
        if (name.length() > 1) {
            builder.replace(0, 1, "*");
        }
        return builder.toString();
    }

    /**
     * Uses the device's default time zone. A new SimpleDateFormat is built on each call, so no
     * formatter instance, which is not thread-safe, is shared between threads.
     */
    public static String formatChineseDate(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(calendar.getTime());
    }

    /**
     * The conversion matches formatChineseDate. The output is a four-digit year, then a
     * zero-padded month and day, joined by hyphens.
     */
    public static String formatIsoDate(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }
    public static String formatMonthDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return new SimpleDateFormat("MM-dd", Locale.CHINA).format(calendar.getTime());
    }

    /**
     * Matches only when every character lies in the common CJK ideograph range, so spaces, digits
     * or a middle dot give false.
     */
    public static boolean isChineseName(String str) {
        if (TextUtils.isEmpty(str)) return false;

        Pattern pattern = Pattern.compile("[\\u4e00-\\u9fa5]+");
        Matcher matcher = pattern.matcher(str);
        return (matcher.matches());
    }

    public static boolean isEmail(String str) {
        if (TextUtils.isEmpty(str)) return false;

        // The local part allows only letters, digits and CJK ideographs, with no dots or plus
        // signs. The domain needs at least one dot-separated label after the first.
        String regEx = "^[A-Za-z0-9\\u4e00-\\u9fa5]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    public static boolean isIdCard(String str) {
        if (TextUtils.isEmpty(str)) return false;

        // Checks the shape only: 18 characters ending in a digit or X/x, with digit ranges at
        // fixed positions. No checksum is computed.
        Pattern pattern = Pattern.compile("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X|x)$");
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    public static boolean isMobileNumber(String str){
        if (TextUtils.isEmpty(str)) return false;
        // Only the length and the leading '1' are checked; the other characters can be anything.
        return str.length() == 11 && str.startsWith("1");
    }


    /**
     * Returns the bank name, then a card-kind label, then the last four characters of card_no.
     * card_type "2" gets the savings-card label and any other value gets the credit label. With a
     * null card_no only the bank name is returned. card_no needs at least four characters for the
     * substring.
     */
    public static String getCardDescription(BankCard card) {
        StringBuilder cardDesc = new StringBuilder(card.bank_name);
        String tailNo = null;
        if (card.card_no != null){
            int length = card.card_no.length();
            tailNo = card.card_no.substring(length - 4);
            if ("2".equals(card.card_type)){
                cardDesc.append(" 储蓄卡 (尾号");
            } else {
                cardDesc.append(" 信用卡 (尾号");
            }
            cardDesc.append(tailNo).append(")");
        }
        return cardDesc.toString();
    }

    /**
     * Same result as getCardDescription, but with no spaces and no tail-number word, giving name +
     * label + "(1234)".
     */
    public static String getCardShortDescription(BankCard card) {
        StringBuilder cardDesc = new StringBuilder(card.bank_name);
        String tailNo = null;
        if (card.card_no != null){
            int length = card.card_no.length();
            tailNo = card.card_no.substring(length - 4);
            if ("2".equals(card.card_type)){
                cardDesc.append("储蓄卡(");
            } else {
                cardDesc.append("信用卡(");
            }
            cardDesc.append(tailNo).append(")");
        }
        return cardDesc.toString();
    }

    public static String getUrlHost(String url) {
        if (TextUtils.isEmpty(url)) return "";

        String protocol = "";

        // The scheme is split off first so the slashes in "://" are not taken as the path
        // separator.
        int split = url.indexOf("://");
        if (split != -1) {
            protocol = url.substring(0, split + 3);
            url = url.substring(split + 3);
        }

        split = url.indexOf("/");
        if (split != -1) {
            url = url.substring(0, split + 1);
        }

        return protocol + url;
    }

    /**
     * These overloads default to a long toast. The overloads that take a duration do nothing on a
     * null context.
     */
    public static void showToast(Context context, String message) {
        showToast(context, message, Toast.LENGTH_LONG);
    }

    public static void showToast(Context context, int resId) {
        showToast(context, resId, Toast.LENGTH_LONG);
    }

    public static void showToast(Context context, int resId, int duration) {
        if (context != null) {
            Toast.makeText(context, resId, duration).show();
        }
    }

    public static void showToast(Context context, String message, int duration) {
        if (context != null) {
            Toast.makeText(context, message, duration).show();
        }
    }

    /**
     * Keeps the first three and the last four characters around four stars. Null or input shorter
     * than four characters gives just "****".
     */
    public static String maskIdNumber(String number){
        if (number != null && number.length() >= 4){
            String first = number.substring(0, 3);
            String last = number.substring(number.length() - 4, number.length());
            return first + "****" + last;
        } else{
            return "****";
        }
    }

    public static int dpToPx(Context context, float dp){
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel; 3dp at
        // density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
        return (int) (dp * scale + 0.5f);
    }
}
