/*
 * Runs the SMS login through UlifeApi against the LendingServer. It requests a code, tries a code
 * that must be wrong, then logs in with the code read back through StandIn.smsCode. Each call
 * blocks until the first response arrives.
 */
package com.garvetor.ULife.net;

import android.content.Context;

import com.garvetor.ULife.net.model.request.LoginRequest;
import com.garvetor.ULife.net.model.request.VerifyCodeRequest;
import com.garvetor.ULife.net.model.response.BaseResponse;
import com.garvetor.ULife.net.model.response.LoginResponse;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UlifeApiTest {

    @BeforeClass
    public static void startStandIn() {
        StandIn.start();
    }

    @Test
    public void smsLoginGoesThroughTheCipherToTheStandInAndBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        VerifyCodeRequest sms = new VerifyCodeRequest(context);
        sms.user_login = "13800138001";
        sms.sms_type = "0";
        BaseResponse sent = UlifeApi.request(sms, BaseResponse.class).observable.toBlocking().first();
        // ret_msg serves as the failure message, so a refusal shows the server's own text.
        assertTrue(sent.ret_msg, sent.isSuccess());

        LoginRequest login = new LoginRequest(context);
        login.user_login = "13800138001";
        // Picks a code that always differs from the one sent: "000001" when the sent code is
        // "000000", otherwise "000000" (a sent "123456" gives "000000").
        login.verify_code = "000000".equals(StandIn.smsCode("13800138001")) ? "000001" : "000000";
        LoginResponse refused = UlifeApi.request(login, LoginResponse.class).observable.toBlocking().first();
        // The wrong code is refused with ret_code "700001".
        assertEquals("700001", refused.ret_code);

        // The code is read again, so the login uses the value the server currently holds for this
        // phone.
        login.verify_code = StandIn.smsCode("13800138001");
        LoginResponse user = UlifeApi.request(login, LoginResponse.class).observable.toBlocking().first();
        assertTrue(user.ret_msg, user.isSuccess());
        assertEquals("13800138001", user.user_login);
        // A new login reports id_auth_status "0" and must carry both a user number and a token.
        assertEquals("0", user.id_auth_status);
        assertNotNull(user.user_no);
        assertNotNull(user.token);
    }
}
