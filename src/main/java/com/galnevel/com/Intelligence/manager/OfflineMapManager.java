/*
 * Wraps the Baidu offline map engine behind one shared instance. getInstance returns it, init must
 * run next to create the static MKOfflineMap and register this object as its listener, and only
 * then may startDownload pass city ids to the engine. The engine reports back through
 * onGetOfflineMapState, where the type decides how id is read.
 */
package com.galnevel.com.Intelligence.manager;

import android.content.Context;
import android.util.Log;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;

/**
 * 百度离线地图工具类
 */

public class OfflineMapManager implements MKOfflineMapListener {
    /**
     * Static and null until init runs, so calling startDownload first throws a
     * NullPointerException.
     */
    private static MKOfflineMap offlineMap = null;
    private static OfflineMapManager offlineMapManager;   // 离线地图管理器
    private Context context;

    private OfflineMapManager() {
    }

    public static OfflineMapManager getInstance(Context context) {
        if (offlineMapManager == null) {
            offlineMapManager = new OfflineMapManager();
        }
        return offlineMapManager;
    }

    /* init()后才能使用 */
    public OfflineMapManager init() {
        this.context = context;
        offlineMap = new MKOfflineMap();
        offlineMap.init(this);
        return this;
    }

    /**
     * 下载指定城市地图
     */
    public void startDownload(int id) {
        offlineMap.start(id);
    }

// 离线地图下载回调函数

    /**
     * @param type 参考常量说明文档{@link com.baidu.mapapi.map.offline.MKOfflineMap}
     * @param id   type的状态值与id含义不同id可能表示城市id也可能表示对于下载任务id
     */
    @Override
    public void onGetOfflineMapState(int type, int id) {
        // Only types 0 and 4 look up the update record for id; any other type is ignored.
        switch (type) {
            case 0: // 下载更新
                Log.i("AreaFenceActivity", "onGetOfflineMapState: 离线地图下载更新事件类型");
                MKOLUpdateElement updateElement = offlineMap.getUpdateInfo(id);
                if (updateElement != null) {

                }
                break;
            case 4: // 版本更新
                MKOLUpdateElement element = offlineMap.getUpdateInfo(id);
                break;
            default:
                break;
        }
    }
}
