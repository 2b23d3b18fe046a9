/*
 * Turns a POI search result into map markers and passes clicks on those markers to an overridable
 * index hook. Each marker shows the place name on a bitmap drawn from the layout_marker layout.
 * setPoiResult must be called before the base class's addOverlays, which calls
 * createOverlayOptions; with no result the list is null and nothing is added. Each marker carries
 * its POI's index in getAllPoi, so a click can find that POI again.
 */
package com.galnevel.com.Intelligence.ui.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.search.poi.PoiResult;
import com.galnevel.com.Intelligence.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示POI搜索结果的覆盖物管理类
 *
 */
public class PoiOverlayManager extends OverlayManager {
    private PoiResult poiResult = null;
    private Context context = null;

    /**
     * 构造函数
     *
     * @param baiduMap 通过该map将搜索到的覆盖物展现在地图上
     */
    public PoiOverlayManager(BaiduMap baiduMap,Context context) {
        super(baiduMap);
        this.context=context;
    }

    /**
     * 为最多10个带坐标的POI生成显示名称的Marker
     *
     * @return 覆盖物
     */
    @Override
    public final List<OverlayOptions> createOverlayOptions() {
        // Stays null when there is no result, which addOverlays treats as nothing to add.
        List<OverlayOptions> poilist = null;
        if (poiResult != null && poiResult.getAllPoi() != null) {
            // One view is inflated and reused: its text is replaced for each POI and then redrawn
            // into a new bitmap.
            View view= LayoutInflater.from(context).inflate(R.layout.layout_marker, null);
            TextView textView= view.findViewById(R.id.tv_name);
            poilist = new ArrayList<>();
            // k counts the markers made while i walks every POI, and POIs without a location are
            // skipped without counting. With 15 POIs whose first 3 lack a location, markers are
            // made for indices 3 to 12, and the loop returns on reaching index 13.
            int k=0;
            for (int i = 0; i < poiResult.getAllPoi().size(); i++) {
                if (k>=10) {
                    return poilist;
                }
                if (poiResult.getAllPoi().get(i).location == null)
                    continue;
                k++;
                Bundle b = new Bundle();
                // The stored index is i, the position in getAllPoi, not k, so onPoiIndexClick
                // receives the POI's own index.
                b.putInt("index", i);
                textView.setText(poiResult.getAllPoi().get(i).name);
                BitmapDescriptor descriptor=BitmapDescriptorFactory.fromBitmap(createMarkerIcon(view));
                MarkerOptions optionsMark = new MarkerOptions().icon(descriptor).extraInfo(b).
                        position(poiResult.getAllPoi().get(i).location);
                poilist.add(optionsMark);
            }
        }
        return poilist;
    }


    // 将标记布局绘制为位图
    private Bitmap createMarkerIcon(View view){
        // Dropping the old cache first makes getDrawingCache render the newly set name rather than
        // the previous marker's.
        view.destroyDrawingCache();
        // UNSPECIFIED lets the view take its content size, so the bitmap grows with the length of
        // the name. Laying it out at 0,0 gives it that size before it is drawn.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
        view.layout(0,0,view.getMeasuredWidth(),view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        return view.getDrawingCache();
    }


    /**
     * 设置POI数据
     *
     * @param poiResult
     *            POI 检索的结果
     */
    public void setPoiResult(PoiResult poiResult) {
        this.poiResult = poiResult;
    }

    /**
     * 覆写此方法以改变默认点击行为
     *
     * @param i
     *            被点击的poi在
     *            {@link com.baidu.mapapi.search.poi.PoiResult#getAllPoi()} 中的索引
     */
    public boolean onPoiIndexClick(int i) {
        // Returning false leaves the click unhandled by this manager.
        return false;
    }

    /**
     * 点击本管理器添加的Marker时，交给 onPoiIndexClick 处理
     *
     * @param marker
     *            被点击的覆盖物
     */
    @Override
    public final boolean onMarkerClick(Marker marker) {
        // Markers this manager did not add, or that carry no extra info, are not handled here and
        // return false.
        if (!overlays.contains(marker)|| marker.getExtraInfo() == null) {
            return false;
        }

        return onPoiIndexClick(marker.getExtraInfo().getInt("index"));
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }
}
