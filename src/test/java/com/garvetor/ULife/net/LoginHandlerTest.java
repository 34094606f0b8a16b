/*
 * Checks that a reply with ret_code "701002" to a token-bearing request logs the user out. An
 * ActivitySubscriber must skip onSuccess, clear the in-memory and saved user, and start the home
 * and login screens, and AppHelper.handleResponseToken must log out the same way. The reply comes
 * from a real UlifeApi call to the LendingServer, made for a saved user whose token is "expired".
 */
package com.garvetor.ULife.net;

import android.app.Activity;

import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.activity.HomepageActivity;
import com.garvetor.ULife.activity.LoginActivity;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.model.request.SettingQueryRequest;
import com.garvetor.ULife.net.model.response.SettingQueryResponse;
import com.garvetor.ULife.net.subscriber.ActivitySubscriber;
import com.garvetor.ULife.prefs.UserPrefs;
import com.garvetor.ULife.util2.AppHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginHandlerTest {

    @BeforeClass
    public static void startStandIn() {
        StandIn.start();
    }

    @Test
    public void unknownTokenClearsTheUserAndOpensLogin() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        UserInfo user = new UserInfo();
        user.user_login = "13800138002";
        user.user_no = "20170000";
        user.token = "expired";
        // Saving the user first gives the logout a logged-in state to clear, both in the
        // application and in UserPrefs.
        AppHelper.saveLoginUser(activity, user);

        SettingQueryRequest request = new SettingQueryRequest(activity);
        request.user_no = user.user_no;
        request.token = user.token;
        // toBlocking().first() waits for the single response, so the rest of the test runs
        // synchronously.
        SettingQueryResponse response = UlifeApi.request(request, SettingQueryResponse.class)
                .observable.toBlocking().first();
        assertEquals("701002", response.ret_code);

        final boolean[] succeeded = {false};
        // Calling onNext directly runs the subscriber's response handling on this response without
        // another request.
        new ActivitySubscriber<SettingQueryResponse>(activity) {
            @Override
            public void onSuccess(SettingQueryResponse response) {
                succeeded[0] = true;
            }
        }.onNext(response);

        // Because of the code, the response is never treated as a success.
        assertFalse(succeeded[0]);
        assertFalse(((UApplication) activity.getApplication()).getUserInfo().has_login);
        assertFalse(UserPrefs.getInstance(activity).getUserInfo().has_login);
        ShadowActivity shadow = shadowOf(activity);
        // the last started first: the login screen opens on top of the home page
        assertEquals(LoginActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(HomepageActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // The screens that read the code themselves (AppHelper.handleResponseToken) log out the same way.
        AppHelper.saveLoginUser(activity, user);
        // The user is saved again because the subscriber cleared it. A true result means the
        // method recognised the code and handled it.
        assertTrue(AppHelper.handleResponseToken(response, activity));
        assertFalse(((UApplication) activity.getApplication()).getUserInfo().has_login);
    }
}
