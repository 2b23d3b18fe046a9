/*
 * Runs BaiduEnclosureService against BackendServer and checks that fence alarms run scenes. The
 * user and devices come from SceneJobsTest.signIn, and fence scenes are saved through the
 * operation editor. The stored scene list is written to scene_info before the service is started,
 * and positions are fed in through the baidu.location system property. Setup drops the old
 * broadcast manager; teardown destroys the service and clears the baidu properties.
 */
package com.galnevel.com.Intelligence.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galnevel.com.Intelligence.AppTestBase;
import com.galnevel.com.Intelligence.api.ApiRequests;
import com.galnevel.com.Intelligence.ui.SceneJobsTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A fence alarm from the trace cloud runs the matching fence scene on the backend. */
@RunWith(RobolectricTestRunner.class)
public class FenceAlarmTest extends AppTestBase {

    @Before
    public void setUp() throws Exception {
        SceneJobsTest.forgetScreens();
    }

    @After
    public void tearDown() {
        SceneJobsTest.stopFenceService();
    }

    private static JSONObject airConditioner(String userId) throws Exception {
        // The first room's first device is the air conditioner that SceneJobsTest.signIn creates,
        // so its settings show what a scene did to it.
        return list(new ApiRequests().listRooms(userId)).getJSONObject(0)
                .getJSONArray("deviceList").getJSONObject(0).getJSONObject("settings");
    }

    /** Moves the phone and lets a gather period of the trace service pass. */
    private static void moveTo(String location) {
        System.setProperty("baidu.location", location);
        // Five seconds of virtual time on the main looper let the service's delayed work run with
        // the new position, without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @Test
    public void leavingTheFenceRunsTheLeaveScene() throws Exception {
        String userId = SceneJobsTest.signIn(server);
        SceneJobsTest.startFenceService();
        SceneJobsTest.saveFenceScene("离开公司", "1", "22.5400", "114.0500");
        // The next start of the app: the scene list is stored and the fence service reads it.
        putPref("scene_info", list(new ApiRequests().listScenes(userId)).toString());
        // Restarted once scene_info holds the list; the service started before the scene was saved
        // had no such list stored.
        SceneJobsTest.startFenceService();

        moveTo("22.5400,114.0500,30,深圳市");
        // The first point is the fence's own centre, so nothing fires and the air conditioner
        // keeps powerStatus 0.
        settle();
        assertEquals("0", airConditioner(userId).getString("powerStatus"));
        // 0.02 degrees of latitude north is about 2.2 km away, far outside the 500 m fence. The
        // scene saved with isLeave "1" runs, and the air conditioner takes AC's on state and 20
        // degrees.
        moveTo("22.5600,114.0500,30,深圳市");
        waitFor(() -> "离开公司情景开启成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject ac = airConditioner(userId);
        assertEquals("1 20", ac.getString("powerStatus") + " " + ac.getString("setTemp"));

        // A scene saved while the app runs: the main screen stores the fresh list and starts the running service again.
        SceneJobsTest.saveFenceScene("到达商场", "2", "22.5170", "113.9360");
        putPref("scene_info", list(new ApiRequests().listScenes(userId)).toString());
        // startCommand(0, 2) delivers a further start to the running service instead of creating a
        // new one, so the arrival below only fires if that start makes the service read the stored
        // list again.
        SceneJobsTest.fenceService.startCommand(0, 2);
        // The new point is the second scene's own centre.
        moveTo("22.5170,113.9360,30,深圳市");
        waitFor(() -> "到达商场情景开启成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
