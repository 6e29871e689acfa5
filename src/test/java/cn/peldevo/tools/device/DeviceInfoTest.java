package cn.peldevo.tools.device;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;

import cn.peldevo.commons.CSCenter;
import cn.peldevo.commons.FeatureGate;
import cn.peldevo.mgs.version.VersionDetectorTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * Jobs 1-8 through DeviceInfo. A lookup by a hidden name gives its fallback.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    private static final String OTHER = "com.example.other";

    private Application app;
    private DeviceInfo info;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        info = DeviceInfo.getInstance(app);
        FeatureGate.setSwitches(false, false, false);
        VersionDetectorTest.addApp(app, OTHER);
    }

    @Test
    public void appInfo() throws Exception {
        assertEquals(app.getPackageName(), info.getAppInfo().packageName);
        assertEquals(app.getPackageName(), info.getApplicationInfo(app.getPackageName(), 0).packageName);
        assertNull(info.getApplicationInfo(OTHER, 0));
        FeatureGate.setSwitches(false, true, false);
        assertEquals(OTHER, info.getApplicationInfo(OTHER, 0).packageName);
        assertThrows(NameNotFoundException.class, () -> info.getApplicationInfo("com.example.absent", 0));
    }

    @Test
    public void packageInfo() throws Throwable {
        assertNull(info.getPackageInfo(OTHER, 0, false));
        assertThrows(NoSuchMethodException.class, () -> info.getPackageInfo(OTHER, 0, true));
        assertThrows(NoSuchMethodException.class, () -> info.getPackageInfo(app.getPackageName(), 0, false));
        FeatureGate.setSwitches(false, true, false);
        // No package service under Robolectric: PackageManager is asked next.
        assertNull(PackageListQuery.transactService(app, OTHER, 0));
        assertThrows(NoSuchMethodException.class, () -> info.getPackageInfo(OTHER, 0, false));
    }

    @Test
    public void intentResolution() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        FeatureGate.setSwitches(false, true, false);
        assertNull(info.resolveActivity(intent, 0));
        assertNull(info.queryIntentActivities(intent, 0));
    }

    @Test
    public void networkType() {
        CSCenter.getInstance().setConfig(false, 13);
        assertEquals(-1, info.getNetworkType2());
        assertEquals(-1, info.getNetworkTypeLegacy());
        // The two ask for the permission under two codings of its name.
        shadowOf(app).grantPermissions("035deBdcdjdkdidcdl1jfOdjdfdififididk%eNdlgjgifdfldhglfkgheggidhelfcfdfcgi",
                "035de0dcdjdkdidcdlBjf9djdfdififididkUe5dlgjgifdfldhglfkgheggidhelfcfdfcgi");
        assertEquals(13, info.getNetworkType2());
        assertEquals(13, info.getNetworkTypeLegacy());
        CSCenter.getInstance().setConfig(true, 13);
        assertEquals(-1, info.getNetworkType2());
        assertEquals(-1, info.getNetworkTypeLegacy());
    }

    @Test
    public void networkInterfaces() {
        Enumeration<NetworkInterface> interfaces = info.getNetworkInterfaces();
        assertTrue(interfaces.hasMoreElements());
        assertNull(info.getInetAddresses(interfaces.nextElement()));
    }

    @Test
    public void serviceInfo() {
        FeatureGate.setSwitches(true, false, false);
        assertNull(info.getServiceInfo("clipboard"));
    }

    @Test
    public void reportEvent() {
        info.reportEvent("launch", 1, 0.5f, null);
        FeatureGate.setSwitches(false, false, true);
        info.reportEvent("not allowed", 1, 0.5f, null);
        assertTrue(ShadowLog.getLogsForTag("FlyLog").isEmpty());
        info.reportEvent("launch", 1, 0.5f, null);
        assertTrue(ShadowLog.getLogsForTag("FlyLog").get(0).throwable instanceof ClassNotFoundException);
    }

    @Test
    public void systemProperties() {
        assertEquals("", info.getSystemProperty("ro.build.version.sdk"));
        assertEquals("def", info.getSystemPropertyOrDefault("ro.build.version.sdk", "def"));
    }
}
