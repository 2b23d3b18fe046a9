/*
 * Stand-in for the Baidu Map SDK's MapView, which no registry serves: a plain View (no tiles are drawn) holding one
 * BaiduMap. A tap is passed to the map as a click at that point, a drag pans the map.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap();
    private float downX, downY;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the first finger's down and up are read, so pinches do nothing here, while the
        // SDK's map also zooms on a two-finger pinch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX, dy = event.getY() - downY;
            if (Math.hypot(dx, dy) < 10) {
                map.tap(event.getX() - getWidth() / 2f, event.getY() - getHeight() / 2f);
            } else {
                map.pan(dx, dy);
            }
        }
        return true;
    }

    // Nothing is rendered, so there is nothing to pause, resume or release.
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
