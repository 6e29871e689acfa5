package cn.peldevo.commons.async;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * The looper of the SDK's one background thread, started on first use.
 */
public class LooperProvider {

    private static LooperProvider instance;

    private final HandlerThread thread = new HandlerThread("peldevo-async");

    public static synchronized LooperProvider getInstance() {
        if (instance == null) {
            instance = new LooperProvider();
            instance.thread.start();
        }
        return instance;
    }

    public Looper getLooper() {
        return thread.getLooper();
    }
}
