/*
 * Checks that RouteDispatcher.dispatch maps each route name to its screen class in
 * com.garvetor.ULife.activity, and that an unknown name starts nothing. Launches are read one at a
 * time from the application's shadow, so each dispatch must start exactly one activity for the
 * next route to line up.
 */
package com.garvetor.ULife.route;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RouteDispatcherTest {

    @Test
    public void eachRouteOpensItsScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        Application app = RuntimeEnvironment.getApplication();
        // Route names are matched exactly as written, including the spelling "infomation".
        String[][] routes = {
                {"borrow", "BorrowActivity"},
                {"infomation", "MaterialShowActivity"},
                {"banklist", "BankListActivity"},
                {"orderlist", "OrderListActivity"},
                {"suggestion", "SuggestionActivity"},
                {"message", "MessageActivity"},
                {"redpacket", "RedPacketActivity"},
                {"setting", "SettingActivity"},
        };
        for (String[] route : routes) {
            RouteDispatcher.dispatch(activity, route[0]);
            // The route name is the assertion message, so a failure names the pair that broke.
            assertEquals(route[0], "com.garvetor.ULife.activity." + route[1],
                    shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }

        // An unmapped route must start no activity, which leaves the queue empty.
        RouteDispatcher.dispatch(activity, "unknown");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
