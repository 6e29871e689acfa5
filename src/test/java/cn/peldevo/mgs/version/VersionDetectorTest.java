package cn.peldevo.mgs.version;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import cn.peldevo.commons.FeatureGate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Job 9: other apps whose service answers the SDK's action, with their meta-data versions.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionDetectorTest {

    // The two hidden meta-data keys, under the same coded strings that the code asks for.
    private static final String KEY_1 = "010BbdbiddbfbgbabfbbCdPbh";
    private static final String KEY_2 = "017=bdbiddbfchbe9b-bhbabfbb4d_bhdgbgbi^c";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        FeatureGate.setSwitches(false, true, false);
    }

    @Test
    public void detectsOtherApps() throws Exception {
        addApp(app, "com.example.a", "fly_id_ver", 3);
        addApp(app, "com.example.b", "fly_id_ver", "2.1");
        assertEquals(List.of(Map.of("appPackage", "com.example.a", "targetVer", "3"),
                Map.of("appPackage", "com.example.b", "targetVer", "2.1")), detect(new VersionDetector(app)));
    }

    @Test
    public void keyOrderAndSkippedServices() throws Exception {
        addApp(app, "com.example.k0", "fly_id_ver", "0.9", KEY_1, "1.9");
        addApp(app, "com.example.k1", KEY_1, "1.0", KEY_2, "2.0");
        addApp(app, "com.example.k2", KEY_2, "2.0");
        addApp(app, "com.example.plain");
        addApp(app, "com.example.k0", "fly_id_ver", "0.9");
        addApp(app, app.getPackageName(), "fly_id_ver", "9");

        VersionDetector detector = new VersionDetector(app);
        assertEquals(List.of(Map.of("appPackage", "com.example.k0", "targetVer", "0.9"),
                Map.of("appPackage", "com.example.k1", "targetVer", "1.0"),
                Map.of("appPackage", "com.example.k2", "targetVer", "2.0")), detect(detector));
        assertEquals(Map.of("com.example.k0", 0, "com.example.k1", 1, "com.example.k2", 2),
                VersionDetector.getVersionMap(detector));

        FeatureGate.setSwitches(false, false, false);
        assertTrue(detect(new VersionDetector(app)).isEmpty());
    }

    /** Installs an app whose service answers the action, its meta-data given as key, value pairs. */
    public static void addApp(Context context, String packageName, Object... meta) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.metaData = meta.length == 0 ? null : new Bundle();
        for (int i = 0; i < meta.length; i += 2) {
            if (meta[i + 1] instanceof Integer) {
                info.applicationInfo.metaData.putInt((String) meta[i], (Integer) meta[i + 1]);
            } else {
                info.applicationInfo.metaData.putString((String) meta[i], (String) meta[i + 1]);
            }
        }
        ResolveInfo service = new ResolveInfo();
        service.serviceInfo = new ServiceInfo();
        service.serviceInfo.packageName = packageName;
        shadowOf(context.getPackageManager()).installPackage(info);
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(VersionDetector.ACTION), service);
    }

    private static List<Map<String, String>> detect(VersionDetector detector) throws Exception {
        CompletableFuture<List<Map<String, String>>> found = new CompletableFuture<>();
        detector.detect(found::complete);
        return found.get(10, TimeUnit.SECONDS);
    }
}
