/*
 * Plain stand-in for HiFlying SmartLink's linker: no
 * SmartLink module exists here. A run reports the module whose MAC the system property
 * "smartlink.mac" names (set by a test or the start command) and then completion; with the property
 * unset it ends with a time-out after TIMEOUT_MS, as when no module answers. Callbacks come on the
 * main thread.
 */
package com.hiflying.smartlink.v3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hiflying.smartlink.SmartLinkedModule;
import com.hiflying.smartlink.ISmartLinker;
import com.hiflying.smartlink.OnSmartLinkListener;

public class SnifferSmartLinker implements ISmartLinker {
    /** How long a run waits for a module before it times out. */
    static final long TIMEOUT_MS = 60000;
    private static final SnifferSmartLinker INSTANCE = new SnifferSmartLinker();

    private Handler handler;
    private OnSmartLinkListener listener;

    protected SnifferSmartLinker() {
    }

    public static ISmartLinker getInstance() {
        return INSTANCE;
    }

    @Override
    public void setOnSmartLinkListener(OnSmartLinkListener listener) {
        this.listener = listener;
    }

    @Override
    public void start(Context context, String password, String ssid) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = new Handler(Looper.getMainLooper());
        // Context, password and SSID are ignored and nothing is sent, so the outcome rests only on
        // the smartlink.mac property.
        final String mac = System.getProperty("smartlink.mac");
        if (mac == null || mac.isEmpty()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onTimeOut();
                    }
                }
            }, TIMEOUT_MS);
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    SmartLinkedModule module = new SmartLinkedModule();
                    module.setMac(mac);
                    listener.onLinked(module);
                }
                // Completion comes as a later message, after what the module callback posted.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onCompleted();
                        }
                    }
                });
            }
        });
    }
}
