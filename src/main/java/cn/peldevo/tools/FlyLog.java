package cn.peldevo.tools;

import android.util.Log;

/**
 * The SDK's log, written through android.util.Log.
 */
public class FlyLog {

    private static final String TAG = "FlyLog";
    private static final FlyLog instance = new FlyLog();

    public static FlyLog getInstance() {
        return instance;
    }

    public void d(Throwable t) {
        Log.d(TAG, "", t);
    }

    public void w(Throwable t) {
        Log.w(TAG, t);
    }
}
