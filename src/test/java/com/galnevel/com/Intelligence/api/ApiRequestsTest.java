package com.galnevel.com.Intelligence.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galnevel.com.Intelligence.bean.LoginBean;
import com.galnevel.com.Intelligence.server.BackendServer;
import com.google.gson.Gson;
import com.zhy.a.a.a_2;
import com.zhy.a.a.b.b;
import com.zhy.a.a.d.e;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sign-up path through ApiRequests against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestsTest {
    private BackendServer server;
    private final ApiRequests api = new ApiRequests();

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
        System.setProperty("server.url", server.url());
        a_2.a(new OkHttpClient());
    }

    @After
    public void tearDown() {
        System.clearProperty("server.url");
        server.stop();
    }

    /** Sends the request and idles the main looper until its callback has run. */
    private JSONObject send(e request) throws Exception {
        final String[] reply = new String[1];
        request.b(new b() {
            @Override
            public void a(String response, int id) {
                reply[0] = response;
            }

            @Override
            public void a(Call call, Exception ex, int id) {
                reply[0] = "{\"failure\":\"" + ex + "\"}";
            }
        });
        for (long end = System.currentTimeMillis() + 5000; reply[0] == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return new JSONObject(reply[0]);
    }

    @Test
    public void registersWithTheTextedCodeThenLogsIn() throws Exception {
        String phone = "13800000001";
        assertEquals(200, send(api.checkVerifyCode(phone, "true")).getInt("code"));
        assertEquals(200, send(api.register(phone, server.verifyCode(phone), "secret1")).getInt("code"));

        LoginBean login = new Gson().fromJson(send(api.login(phone, "secret1")).toString(), LoginBean.class);
        assertEquals(phone, login.getUser().getPhone());
        assertFalse(login.getUser().getToken().isEmpty());

        JSONObject wrong = send(api.login(phone, "secret2"));
        assertEquals(1004, wrong.getInt("errCode"));
        assertEquals("账号或密码错误", wrong.getString("errMsg"));
    }
}
