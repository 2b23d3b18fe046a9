/*
 * Stand-in for the Baidu Location SDK's LocationClient, which no registry serves. The device's position is the system
 * property "baidu.location" = "lat,lng,radius,city" (bd09ll degrees, accuracy in metres; read at each scan). After
 * start() the listeners get it on the main thread at once and then every scan span (0: once) until stop(); a scan
 * with no position set gives no fix. The city is given only when the option asks for the address.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            String setting = System.getProperty("baidu.location");
            if (setting != null && !setting.trim().isEmpty()) {
                String[] parts = setting.split(",");
                BDLocation location = new BDLocation(Double.parseDouble(parts[0].trim()),
                        Double.parseDouble(parts[1].trim()), Float.parseFloat(parts[2].trim()),
                        option.isNeedAddress && parts.length > 3 ? parts[3].trim() : null);
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
            if (option.scanSpan > 0) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    /**
     * The context is ignored here, whereas the SDK's LocationClient uses it to bind its background
     * location service.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        handler.removeCallbacks(scan);
        handler.post(scan);
    }

    public void stop() {
        handler.removeCallbacks(scan);
    }
}
