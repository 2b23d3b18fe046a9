/*
 * Exercises the sign-up and login requests directly against BackendServer. A code request and a
 * registration with the code the server recorded both answer code 200. A login with the right
 * password parses into a LoginBean carrying the phone and a non-empty token, and a wrong password
 * answers errCode 1004 with the server's error message.
 */
package com.galnevel.com.Intelligence.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.galnevel.com.Intelligence.AppTestBase;
import com.galnevel.com.Intelligence.bean.LoginBean;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sign-up path through ApiRequests against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestsTest extends AppTestBase {
    private final ApiRequests api = new ApiRequests();

    @Test
    public void registersWithTheTextedCodeThenLogsIn() throws Exception {
        String phone = "13800000001";
        assertEquals(200, send(api.checkVerifyCode(phone, "true")).getInt("code"));
        assertEquals(200, send(api.register(phone, server.verifyCode(phone), "secret1")).getInt("code"));

        // The answer is serialized again and read with Gson, so the check also covers that the
        // reply's field names match LoginBean.
        LoginBean login = new Gson().fromJson(send(api.login(phone, "secret1")).toString(), LoginBean.class);
        assertEquals(phone, login.getUser().getPhone());
        assertFalse(login.getUser().getToken().isEmpty());

        JSONObject wrong = send(api.login(phone, "secret2"));
        assertEquals(1004, wrong.getInt("errCode"));
        assertEquals("账号或密码错误", wrong.getString("errMsg"));
    }
}
