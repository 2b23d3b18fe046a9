/*
 * Stand-in for the Baidu Map SDK's MKOfflineMapListener, which no registry serves.
 */
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {
    void onGetOfflineMapState(int type, int state);
}
