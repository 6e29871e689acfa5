package cn.peldevo.tools.device;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's permissions, read at each call.
 */
public class PermissionChecker {

    private static PermissionChecker instance;

    private final Context context;
    private final Entity entity = new Entity();

    private PermissionChecker(Context context) {
        this.context = context;
    }

    public static synchronized PermissionChecker getInstance(Context context) {
        if (instance == null) {
            instance = new PermissionChecker(context);
        }
        return instance;
    }

    public Entity getEntity() {
        return entity;
    }

    public class Entity {
        public boolean isGranted(String permission) {
            return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
    }
}
