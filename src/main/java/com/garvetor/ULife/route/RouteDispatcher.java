/*
 * Maps an action string to a screen Intent and starts it with the given context. Matching is exact
 * and case-sensitive. equals is called on the literal, so a null action matches nothing and
 * nothing happens. Some screens are built with their own newIntent or createIntent factory, the
 * others with a plain explicit Intent.
 */
package com.garvetor.ULife.route;

import android.content.Context;
import android.content.Intent;

import com.garvetor.ULife.activity.BankListActivity;
import com.garvetor.ULife.activity.BorrowActivity;
import com.garvetor.ULife.activity.MaterialShowActivity;
import com.garvetor.ULife.activity.MessageActivity;
import com.garvetor.ULife.activity.OrderListActivity;
import com.garvetor.ULife.activity.RedPacketActivity;
import com.garvetor.ULife.activity.SettingActivity;
import com.garvetor.ULife.activity.SuggestionActivity;

/**
 * 页面路由：按名称打开原生页面，未知名称不做处理
 */
public class RouteDispatcher {

    public static void dispatch(Context context, String action) {
        Intent intent = null;
        if ("borrow".equals(action)) {
            intent = new Intent(context, BorrowActivity.class);
        } else if ("infomation".equals(action)) {
            intent = MaterialShowActivity.newIntent(context);
        } else if ("banklist".equals(action)) {
            intent = new Intent(context, BankListActivity.class);
        } else if ("orderlist".equals(action)) {
            intent = OrderListActivity.newIntent(context);
        } else if ("suggestion".equals(action)) {
            intent = SuggestionActivity.newIntent(context);
        } else if ("message".equals(action)) {
            intent = MessageActivity.newIntent(context);
        } else if ("redpacket".equals(action)) {
            intent = RedPacketActivity.createIntent(context);
        } else if ("setting".equals(action)) {
            intent = SettingActivity.newIntent(context);
        }
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
