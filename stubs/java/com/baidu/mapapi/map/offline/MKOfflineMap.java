/*
 * Stand-in for the Baidu Map SDK's MKOfflineMap, which no registry serves. Baidu's download server is the system
 * property "baidu.offline" = "cityId:percent;..." (read on each call): the cities it offers and how far each one's
 * download has got. Starting a listed city reports a download update (type 0, the city id) to the listener on the
 * main thread; an unlisted city is not started.
 */
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class MKOfflineMap {
    private static final int TYPE_DOWNLOAD_UPDATE = 0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<Integer> started = new HashSet<>();
    private MKOfflineMapListener listener;

    public void init(MKOfflineMapListener listener) {
        this.listener = listener;
    }

    public boolean start(final int cityId) {
        if (percent(cityId) < 0) {
            return false;
        }
        started.add(cityId);
        // One update is posted per start, whatever the percent; the SDK keeps reporting updates as
        // the download advances.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, cityId);
            }
        });
        return true;
    }

    public MKOLUpdateElement getUpdateInfo(int cityId) {
        int percent = percent(cityId);
        if (!started.contains(cityId) || percent < 0) {
            return null;
        }
        MKOLUpdateElement element = new MKOLUpdateElement();
        element.cityID = cityId;
        element.ratio = percent;
        return element;
    }

    private static int percent(int cityId) {
        for (String city : System.getProperty("baidu.offline", "").split(";")) {
            String[] parts = city.split(":");
            if (parts.length == 2 && Integer.parseInt(parts[0].trim()) == cityId) {
                return Integer.parseInt(parts[1].trim());
            }
        }
        return -1;
    }
}
