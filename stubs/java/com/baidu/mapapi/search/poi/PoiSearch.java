/*
 * Stand-in for the Baidu Map SDK's PoiSearch, which no registry serves. Baidu's place database is the system property
 * "baidu.places" = "name|city|district|lat|lng;..." (read on each search). A nearby search finds the places whose
 * name holds the keyword within the radius of the centre, nearest first, and answers the page asked for; an empty
 * page is RESULT_NOT_FOUND. The result goes to the listener on the main thread.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public void searchNearby(final PoiNearbySearchOption option) {
        List<PoiInfo> found = new ArrayList<>();
        for (String place : System.getProperty("baidu.places", "").split(";")) {
            String[] parts = place.split("\\|");
            if (parts.length < 5 || !parts[0].contains(option.keyword)) {
                continue;
            }
            PoiInfo info = new PoiInfo();
            info.name = parts[0];
            info.location = new LatLng(Double.parseDouble(parts[3].trim()), Double.parseDouble(parts[4].trim()));
            if (distance(option.location, info.location) <= option.radius) {
                found.add(info);
            }
        }
        // This stub always sorts nearest first, whatever the option's sortType; the Baidu SDK
        // sorts by distance only for distance_from_near_to_far and otherwise uses its
        // comprehensive ranking.
        Collections.sort(found, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(distance(option.location, a.location), distance(option.location, b.location));
            }
        });
        int from = option.pageNum * option.pageCapacity;
        final PoiResult result = new PoiResult(from < found.size()
                ? found.subList(from, Math.min(from + option.pageCapacity, found.size())) : null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }

    // Metres between two points on the earth.
    private static double distance(LatLng a, LatLng b) {
        double h = Math.pow(Math.sin(Math.toRadians(b.latitude - a.latitude) / 2), 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude))
                * Math.pow(Math.sin(Math.toRadians(b.longitude - a.longitude) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
