package cn.peldevo.mgs.version;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import cn.peldevo.tools.utils.ListCallback;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds the other installed apps that carry the SDK, and the SDK version each declares.
 */
public class VersionDetector {

    /** The action that the SDK's service answers in each app that carries it. */
    public static final String ACTION = "cn.peldevo.mgs.action.SDK_SERVICE";

    private final Context context;
    // Package name to the index (0, 1, 2) of the meta-data key that gave its version.
    private final Map<String, Integer> versionMap = new ConcurrentHashMap<>();

    public VersionDetector(Context context) {
        this.context = context;
    }

    /** The callback gets a map {appPackage, targetVer} for each app, on the SDK's thread. */
    public void detect(ListCallback<Map<String, String>> callback) {
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(new Intent(ACTION), 0);
        new PackageVersionScanner(this, services, callback).start(context);
    }

    static boolean isExcluded(VersionDetector detector, String packageName) {
        return packageName.equals(detector.context.getPackageName());
    }

    static Map<String, Integer> getVersionMap(VersionDetector detector) {
        return detector.versionMap;
    }
}
