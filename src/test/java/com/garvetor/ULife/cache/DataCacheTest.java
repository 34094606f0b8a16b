/*
 * Checks that saving a new login user through AppHelper empties the data cached for the previous
 * user. It also checks that the new user is installed on the application and its two static
 * fields, and that clearing the login leaves a user whose has_login is false.
 */
package com.garvetor.ULife.cache;

import android.app.Activity;

import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.model.response.BankListQueryResponse;
import com.garvetor.ULife.net.model.response.MaterialStatusResponse;
import com.garvetor.ULife.util2.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataCacheTest {

    @Test
    public void loginChangeDropsThePreviousUsersData() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        DataCache cache = DataCache.getInstance(activity);
        // Filled first, so the nulls below show that the login change dropped them.
        cache.saveMaterialStatus(new MaterialStatusResponse());
        cache.saveBankList(new BankListQueryResponse());

        UserInfo user = new UserInfo();
        user.user_no = "U2";
        AppHelper.saveLoginUser(activity, user);

        assertNull(cache.getMaterialStatus());
        assertNull(cache.getBankList());
        UApplication app = (UApplication) activity.getApplication();
        // All three must be the very object passed in, not copies of it.
        assertSame(user, app.getUserInfo());
        assertSame(user, UApplication.userInfo);
        assertSame(user, UApplication.currentUser);
        // The test never set has_login, so its being true comes from saving the user.
        assertTrue(app.getUserInfo().has_login);

        // Logging out leaves a logged-out user, which every screen checks through has_login.
        AppHelper.clearLoginUser(activity);
        assertFalse(app.getUserInfo().has_login);
    }
}
