package com.galnevel.com.Intelligence.ui.startui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.galnevel.com.Intelligence.AppTestBase;
import com.galnevel.com.Intelligence.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest extends AppTestBase {

    /** The app starts: the welcome screen shows its version, counts down and opens the guide on a first run. */
    @Test
    public void firstRunGoesFromWelcomeToGuide() throws Exception {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        assertEquals("版本信息 V1.0", ((TextView) welcome.findViewById(R.id.tv_banben)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(GuideActivity.class, follow(welcome).getClass());
    }
}
