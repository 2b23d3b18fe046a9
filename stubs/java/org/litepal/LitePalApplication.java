/*
 * Stand-in for LitePal's LitePalApplication (org.litepal, which no registry serves): the app's Application,
 * keeping the context that DataSupport opens its database with.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {
    private static Context context;

    public LitePalApplication() {
        context = this;
    }

    public static Context getContext() {
        // Null if unset; LitePal throws a GlobalException instead.
        return context;
    }
}
