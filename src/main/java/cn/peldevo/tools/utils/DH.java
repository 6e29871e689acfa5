package cn.peldevo.tools.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import cn.peldevo.commons.async.LooperProvider;
import cn.peldevo.tools.device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Device calls: synchronous ones in SyncMtd, and requests answered on LooperProvider's looper.
 */
public class DH {

    public interface DHResponder {
        void onResponse(DHResponse response);
    }

    /** The answers in the order that the packages were queued; null where one failed. */
    public static class DHResponse {
        private final List<Object> infos;

        DHResponse(List<Object> infos) {
            this.infos = infos;
        }

        public Object getApplicationInfo(int i) {
            return infos.get(i);
        }
    }

    public static class DHRequester {
        private final Context context;
        private final List<Object[]> queue = new ArrayList<>();

        public DHRequester(Context context) {
            this.context = context;
        }

        // Read through DeviceInfo, so that its package gate holds.
        public DHRequester getApplicationInfo(String packageName, int flags) {
            queue.add(new Object[]{packageName, flags});
            return this;
        }

        public void request(DHResponder responder) {
            new Handler(LooperProvider.getInstance().getLooper()).post(() -> {
                List<Object> infos = new ArrayList<>();
                for (Object[] entry : queue) {
                    try {
                        infos.add(DeviceInfo.getInstance(context).getApplicationInfo((String) entry[0], (Integer) entry[1]));
                    } catch (Throwable t) {
                        infos.add(null);
                    }
                }
                responder.onResponse(new DHResponse(infos));
            });
        }
    }

    /** Calls on the running Application, so no init call is needed. */
    public static class SyncMtd {

        private static Context context() {
            return ReflectHelper.invokeStaticMethodNoThrow(
                    ReflectHelper.importClassNoThrow("android.app.ActivityThread", null), "currentApplication", null);
        }

        public static Object getSystemServiceSafe(String name) {
            try {
                return context().getSystemService(name);
            } catch (Throwable t) {
                return null;
            }
        }

        public static boolean checkPermission(String permission) {
            return context().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }

        public static Object invokeInstanceMethod(Object receiver, String name, Object[] args, Class<?>[] types) throws Throwable {
            return ReflectHelper.invokeInstanceMethod(receiver, name, args, types);
        }

        public static String getPackageName() {
            return context().getPackageName();
        }
    }
}
