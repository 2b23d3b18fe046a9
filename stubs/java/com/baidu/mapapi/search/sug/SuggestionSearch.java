/*
 * Stand-in for the Baidu Map SDK's SuggestionSearch, which no registry serves. Baidu's place database is the system
 * property "baidu.places" = "name|city|district|lat|lng;..." (read on each request). The places of the option's city
 * whose name holds the keyword are suggested; none is RESULT_NOT_FOUND with no list. The result goes to the listener
 * on the main thread.
 */
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public void requestSuggestion(SuggestionSearchOption option) {
        List<SuggestionResult.SuggestionInfo> found = new ArrayList<>();
        for (String place : System.getProperty("baidu.places", "").split(";")) {
            String[] parts = place.split("\\|");
            if (parts.length < 5 || !parts[0].contains(option.keyword) || !parts[1].equals(option.city)) {
                continue;
            }
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.key = parts[0];
            info.city = parts[1];
            info.district = parts[2];
            found.add(info);
        }
        final SuggestionResult result = new SuggestionResult(found.isEmpty() ? null : found);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetSuggestionResult(result);
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
