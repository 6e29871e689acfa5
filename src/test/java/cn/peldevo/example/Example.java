package cn.peldevo.example;

import android.content.Context;

import cn.peldevo.commons.FeatureGate;
import cn.peldevo.mgs.version.VersionDetector;
import cn.peldevo.mgs.version.VersionDetectorTest;
import cn.peldevo.tools.device.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;

/**
 * The README's example, on Robolectric with one other app that carries the SDK: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        VersionDetectorTest.addApp(context, "com.example.partner", "fly_id_ver", 3);

        FeatureGate.setSwitches(true, true, true);
        DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
        System.out.println("app: " + deviceInfo.getAppInfo().packageName);
        System.out.println("network type: " + deviceInfo.getNetworkType2());

        CountDownLatch done = new CountDownLatch(1);
        new VersionDetector(context).detect(apps -> {
            System.out.println("apps with the SDK: " + apps);
            done.countDown();
        });
        done.await();
    }
}
