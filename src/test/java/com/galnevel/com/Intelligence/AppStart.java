/*
 * Drives the app's own launch path: it resolves the launcher activity from the package manager,
 * launches it with AppTestBase.launch and prints its visible texts. It then advances the main
 * looper's clock four seconds and launches and prints the activity that the first screen started.
 */
package com.galnevel.com.Intelligence;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start command (README): starts the backend stand-in, launches the manifest's launcher activity under
 * Robolectric, lets the welcome countdown run out and prints the screen the app reaches.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        // The launch intent is read from the manifest, so the test follows whichever activity is
        // declared as launcher rather than naming one.
        Intent main = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = launch(Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class), main);
        print(screen);
        // idleFor moves the looper's virtual clock, so work posted with a delay of up to four
        // seconds runs at once; follow then fails if no activity was started by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        print(follow(screen));
    }

    private static void print(Activity screen) {
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        System.out.println("  " + visibleTexts(screen.getWindow().getDecorView()));
    }
}
