/*
 * Stand-in for the Baidu Trace SDK's LBSTraceClient, which no registry serves; it plays Baidu's trace cloud. Trace
 * and gather start and stop at once with status 0. Fences are kept per service and monitored person for as long as
 * the process runs (shared by every client, as the cloud is), with ids counted from 1; create, update and delete
 * answer "成功" (an update of an unknown fence "围栏不存在"). While gathering, every 5 s (the SDK's default gather
 * interval) the device's position, the system property "baidu.location" = "lat,lng,radius,city" (the same setting as
 * the location stand-in, read each time), is judged against each fence of the traced person; entering or leaving
 * one pushes a fence alarm (message 3, with the fence id) to the gather listener. Being outside a fence at first
 * pushes nothing. All callbacks run on the main thread.
 */
package com.baidu.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.trace.api.fence.CreateFenceRequest;
import com.baidu.trace.api.fence.CreateFenceResponse;
import com.baidu.trace.api.fence.DeleteFenceRequest;
import com.baidu.trace.api.fence.DeleteFenceResponse;
import com.baidu.trace.api.fence.FenceAlarmPushInfo;
import com.baidu.trace.api.fence.MonitoredAction;
import com.baidu.trace.api.fence.OnFenceListener;
import com.baidu.trace.api.fence.UpdateFenceRequest;
import com.baidu.trace.api.fence.UpdateFenceResponse;
import com.baidu.trace.model.LatLng;
import com.baidu.trace.model.OnTraceListener;
import com.baidu.trace.model.PushMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LBSTraceClient {
    private static final String SUCCESS = "成功";
    private static final long GATHER_INTERVAL_MS = 5000;
    private static final byte SERVER_FENCE_ALARM = 0x03;

    private static final List<Fence> fences = new ArrayList<>();
    private static long lastFenceId;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Long, Boolean> inside = new HashMap<>();
    private Trace trace;
    private OnTraceListener gatherListener;

    private final Runnable gather = new Runnable() {
        @Override
        public void run() {
            String setting = System.getProperty("baidu.location");
            if (setting != null && !setting.trim().isEmpty()) {
                String[] parts = setting.split(",");
                double latitude = Double.parseDouble(parts[0].trim());
                double longitude = Double.parseDouble(parts[1].trim());
                double accuracy = Double.parseDouble(parts[2].trim());
                for (Fence fence : new ArrayList<>(fences)) {
                    if (fence.serviceId != trace.serviceId || !fence.monitoredPerson.equals(trace.entityName)
                            || (fence.denoise > 0 && accuracy > fence.denoise)) {
                        continue;
                    }
                    boolean in = distance(latitude, longitude, fence.center) <= fence.radius;
                    Boolean was = inside.put(fence.id, in);
                    if (in != (was != null && was)) {
                        gatherListener.onPushCallback(SERVER_FENCE_ALARM, new PushMessage(new FenceAlarmPushInfo(
                                fence.id, in ? MonitoredAction.enter : MonitoredAction.exit)));
                    }
                }
            }
            handler.postDelayed(this, GATHER_INTERVAL_MS);
        }
    };

    /**
     * The context is not used in this stub; the Baidu SDK client needs it to reach its trace
     * service.
     */
    public LBSTraceClient(Context context) {
    }

    public void startTrace(Trace trace, final OnTraceListener listener) {
        this.trace = trace;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStartTraceCallback(0, SUCCESS);
            }
        });
    }

    public void stopTrace(Trace trace, final OnTraceListener listener) {
        handler.removeCallbacks(gather);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStopTraceCallback(0, SUCCESS);
            }
        });
    }

    public void startGather(final OnTraceListener listener) {
        gatherListener = listener;
        handler.removeCallbacks(gather);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStartGatherCallback(0, SUCCESS);
            }
        });
        handler.post(gather);
    }

    public void stopGather(final OnTraceListener listener) {
        handler.removeCallbacks(gather);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStopGatherCallback(0, SUCCESS);
            }
        });
    }

    public void createFence(CreateFenceRequest request, final OnFenceListener listener) {
        final Fence fence = new Fence();
        fence.id = ++lastFenceId;
        fence.serviceId = request.serviceId;
        fence.name = request.fenceName;
        fence.monitoredPerson = request.monitoredPerson;
        fence.center = request.center;
        fence.radius = request.radius;
        fence.denoise = request.denoise;
        fences.add(fence);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onCreateFenceCallback(new CreateFenceResponse(SUCCESS, fence.id));
            }
        });
    }

    public void updateFence(UpdateFenceRequest request, final OnFenceListener listener) {
        String message = "围栏不存在";
        for (Fence fence : fences) {
            if (fence.serviceId == request.serviceId && fence.id == request.fenceId) {
                fence.name = request.fenceName;
                fence.monitoredPerson = request.monitoredPerson;
                fence.center = request.center;
                fence.radius = request.radius;
                fence.denoise = request.denoise;
                message = SUCCESS;
            }
        }
        final String answer = message;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onUpdateFenceCallback(new UpdateFenceResponse(answer));
            }
        });
    }

    public void deleteFence(DeleteFenceRequest request, final OnFenceListener listener) {
        for (Iterator<Fence> it = fences.iterator(); it.hasNext(); ) {
            Fence fence = it.next();
            if (fence.serviceId == request.serviceId && fence.monitoredPerson.equals(request.monitoredPerson)
                    && request.fenceIds.contains(fence.id)) {
                it.remove();
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDeleteFenceCallback(new DeleteFenceResponse(SUCCESS));
            }
        });
    }

    // Metres from a point to a fence's centre.
    private static double distance(double latitude, double longitude, LatLng center) {
        double h = Math.pow(Math.sin(Math.toRadians(center.latitude - latitude) / 2), 2)
                + Math.cos(Math.toRadians(latitude)) * Math.cos(Math.toRadians(center.latitude))
                * Math.pow(Math.sin(Math.toRadians(center.longitude - longitude) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static class Fence {
        long id;
        long serviceId;
        String name;
        String monitoredPerson;
        LatLng center;
        double radius;
        int denoise;
    }
}
