/*
 * Base for a set of map overlays that a subclass describes as options. addOverlays clears whatever
 * this manager put on the map, adds the subclass's options and keeps the resulting overlays.
 * removeOverlays takes them all off again, and zoomToFit frames the markers among them.
 * optionsList and overlays are the shared state, and overlays is visible to subclasses so a click
 * handler can tell its own markers apart.
 */
package com.galnevel.com.Intelligence.ui.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于管理地图覆盖物，包括生成Overlay、添加到地图、从地图移除，以及地图事件监听。
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {
    BaiduMap map = null;
    private List<OverlayOptions> optionsList = null;
    List<Overlay> overlays = null;

    /**
     * 构造函数
     *
     * @param baiduMap 用于显示覆盖物的百度地图
     */
    public OverlayManager(BaiduMap baiduMap) {
        map = baiduMap;
        // Both lists are always null at this point, so every manager starts with two empty lists.
        if (optionsList == null) {
            optionsList = new ArrayList<>();
        }
        if (overlays == null) {
            overlays = new ArrayList<>();
        }
    }

    /**
     * 覆写此方法以提供要在地图上显示的覆盖物。
     *
     * @return 覆盖物 OverlayOptions 的列表
     */
    public abstract List<OverlayOptions> createOverlayOptions();

    /**
     * 先移除已有覆盖物，再增加覆盖物到地图
     **/
    public final void addOverlays() {
        if (map != null) {
            removeOverlays();
            // createOverlayOptions runs twice here, once for the null test and once to take the
            // list, so a subclass builds its options twice per call. A null result adds nothing.
            if (createOverlayOptions() != null) {
                optionsList.addAll(createOverlayOptions());
            }
            for (OverlayOptions overlayOptions : optionsList) {
                overlays.add(map.addOverlay(overlayOptions));
            }
        }
    }

    /**
     * 将覆盖物从当前 {@link BaiduMap} 移除
     **/
    public final void removeOverlays() {
        if (map != null) {
            for (Overlay overlay : overlays) {
                overlay.remove();
            }
            optionsList.clear();
            overlays.clear();
        }
    }

    /**
     * 调整地图显示范围，使所有 Marker 覆盖物都可见
     */
    public void zoomToFit() {
        // Only Marker overlays widen the bounds; any other overlay is ignored when fitting.
        if (map != null && overlays.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Overlay overlay : overlays) {
                if (overlay instanceof Marker) {
                    builder.include(((Marker) overlay).getPosition());
                }
            }
            map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }
    }
}
