package cn.peldevo.tools.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import cn.peldevo.commons.CSCenter;
import cn.peldevo.commons.FeatureGate;
import cn.peldevo.commons.StringCodec;
import cn.peldevo.commons.async.LooperProvider;
import cn.peldevo.tools.FlyLog;
import cn.peldevo.tools.utils.DH;
import cn.peldevo.tools.utils.NameChecker;
import cn.peldevo.tools.utils.ReflectHelper;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 设备与应用信息查询
 */
public class DeviceInfo {

    private ConcurrentHashMap<String, Object> objectCache;
    private ConcurrentHashMap<String, Integer> intCache;
    private ConcurrentHashMap<String, Long> longCache;
    private Context context;

    private Object telephonyManager;
    private PackageManager packageManager;

    private static volatile DeviceInfo instance;

    private DeviceInfo(Context context){
        this.context = context;
        objectCache  = new ConcurrentHashMap<String, Object>();
        intCache = new ConcurrentHashMap<String, Integer>();
        longCache = new ConcurrentHashMap<String, Long>();
    }

    /**
     * Only the first call's context is kept. Later calls return the same instance and ignore their
     * argument.
     */
    public static DeviceInfo getInstance(Context context) {
        if(instance == null){
            synchronized (DeviceInfo.class){
                if(instance == null){
                    instance = new DeviceInfo(context);
                }
            }
        }
        return instance;
    }



    public ApplicationInfo getAppInfo(){
        return context.getApplicationInfo();
    }

    /**
     * Returns null unless the feature gate and the name check both pass and the manager is found.
     * A failing reflective call also gives null.
     */
    public Object getServiceInfo(String name) {
        Object ret = null;
        if(FeatureGate.canGetServiceInfo()){
            if(NameChecker.getInstance().isAllowed(name)){
                Object manager = DH.SyncMtd.getSystemServiceSafe(StringCodec.decode("008g9dkYcdi2didk6e"));
                if(manager != null){
                    ret = ReflectHelper.invokeInstanceMethodNoThrow(manager, StringCodec.decode("020HejSfi-fe=dXfiEi%ic*eAdkfg3eGfedk,cdiDdidk<e"), null, name);
                }
            }
        }

        return ret;
    }

    /**
     * 获取网络类型,没有权限时返回-1,未开启采集时使用CS配置
     * @return
     */
    public int getNetworkType2() {
        int ret = -1;
        // Returns -1 below API 24 or without the permission, and then nothing else is consulted.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) && DH.SyncMtd.checkPermission(StringCodec.decode("035deBdcdjdkdidcdl1jfOdjdfdififididk%eNdlgjgifdfldhglfkgheggidhelfcfdfcgi"))) {
            // When phone-state collection is off, the value comes from CS configuration instead of
            // the system.
            if (CSCenter.getInstance().isPhoneStateDataEnable()) {
                // 系统服务
                if (telephonyManager == null) {
                    telephonyManager = DH.SyncMtd.getSystemServiceSafe(StringCodec.decode("005jh'dkLef"));
                }
                // -1 is returned if the reflective call fails.
                ret = ReflectHelper.invokeInstanceMethodNoThrow(telephonyManager, StringCodec.decode("018-ej(fiDflAdid)eg^fiLfgdkdjehfcec,jf"), -1);
            } else {
                ret = CSCenter.getInstance().getNetworkType();
            }
        }
        return ret;
    }

    /**
     * 获取网络类型,没有权限时返回-1,未开启采集时使用CS配置
     * @return
     */
    public int getNetworkTypeLegacy() {
        int networkType = -1;

        PermissionChecker permissionChecker = PermissionChecker.getInstance(context);

        // Unlike getNetworkType2, there is no API-level check here. Permission is read from
        // PermissionChecker's entity.
        if (!permissionChecker.getEntity().isGranted(StringCodec.decode("035de0dcdjdkdidcdlBjf9djdfdififididkUe5dlgjgifdfldhglfkgheggidhelfcfdfcgi"))) {
            // 没有权限时直接返回
            return networkType;
        }

        if (CSCenter.getInstance().isPhoneStateDataEnable()) {
            // 系统服务
            if (telephonyManager == null) {
                telephonyManager = DH.SyncMtd.getSystemServiceSafe(StringCodec.decode("005jh$dkGef"));
            }
            networkType = ReflectHelper.invokeInstanceMethodNoThrow(telephonyManager, StringCodec.decode("0143ejLfiQeg^fi;fgdkdjehfcecRjf"), -1);
        } else {
            networkType = CSCenter.getInstance().getNetworkType();
        }

        return networkType;
    }

    public ResolveInfo resolveActivity(Intent intent,int flag){
        ResolveInfo ret = null;
        // Without the gate, null is returned rather than an empty list or a lookup.
        if(FeatureGate.canQueryPackages())
            ret = ReflectHelper.invokeInstanceMethod(context.getPackageManager(), StringCodec.decode("015Qdj9fEfidk0gHddAfPfdKci(didddiOiSec"), new Object[]{intent, flag}, new Class[]{Intent.class, int.class}, null);
        return ret;
    }

    public List<ResolveInfo> queryIntentActivities(Intent intent, int flags) {
        List<ResolveInfo> ret = null;
        if(FeatureGate.canQueryPackages())
            ret = ReflectHelper.invokeInstanceMethod(context.getPackageManager(), StringCodec.decode("019XdedgIfWdjeceeVeifei,el9fJdjdddiAcfQfi"), new Object[]{intent, flags}, new Class[]{Intent.class, int.class}, null);
        return ret;
    }

    /**
     * isSelf为true时直接获取，不做检查。
     * 包名是当前应用时直接处理；不是当前应用时需开关开启才处理，高版本先通过transact获取
     * @return
     */
    public Object getPackageInfo(String packageName, int flags, boolean isSelf) throws Throwable {
        Object packageInfo = null;
        // 先进行packageManager构造，多处调用使用
        if (packageManager == null) {
            packageManager = context.getPackageManager();
        }
        // isSelf skips both the own-package comparison and the feature gate.
        if (isSelf) {
            packageInfo = DH.SyncMtd.invokeInstanceMethod(packageManager,StringCodec.decode("014-ej*fiGgl2dcBehHdCej!fUeeLe^efdk"),new Object[]{packageName, flags},new Class[]{String.class, int.class});
            return packageInfo;
        }

        String selfPkg = DH.SyncMtd.getPackageName();
        // packageName must be non-null on this path, since equals is called on it.
        boolean requestSelf = packageName.equals(selfPkg);

        // Other packages are handled only when the gate is open. Otherwise null is returned
        // without an exception.
        if (requestSelf || FeatureGate.canQueryPackages()) {
            // Above API 25, other packages try transactService first. PackageManager is the
            // fallback when that yields null.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1 && !requestSelf) {
                packageInfo = PackageListQuery.transactService(context, packageName,flags);
                if (packageInfo == null) {
                    packageInfo = DH.SyncMtd.invokeInstanceMethod(packageManager,StringCodec.decode("014*ej+fiOglRdcBehKd_ej[fIeeVe0efdk"),new Object[]{packageName, flags},new Class[]{String.class, int.class});
                    return packageInfo;
                }
            } else {
                packageInfo = DH.SyncMtd.invokeInstanceMethod(packageManager,StringCodec.decode("014RejZfiXgl dc<eh;dPejUf5ee[eUefdk"),new Object[]{packageName, flags},new Class[]{String.class, int.class});
            }
        }

        return packageInfo;
    }

    public ApplicationInfo getApplicationInfo(String packageName,
                                              int flags) throws PackageManager.NameNotFoundException {
        ApplicationInfo applicationInfo = null;
        // 先进行packageManager构造，多处调用使用
        if (packageManager == null) {
            packageManager = context.getPackageManager();
        }
        String selfPkg = context.getPackageName();
        // TextUtils.equals tolerates a null packageName here, unlike getPackageInfo.
        boolean requestSelf = TextUtils.equals(packageName, selfPkg);

        if (requestSelf || FeatureGate.canQueryPackages()) {
            // A missing package propagates NameNotFoundException. A closed gate returns null
            // instead.
            applicationInfo = packageManager.getApplicationInfo(packageName, flags);
        }
        return applicationInfo;
    }

    /**
     * 获取所有手机网络端口
     * @return
     */
    public Enumeration<NetworkInterface> getNetworkInterfaces() {
        try {
            return NetworkInterface.getNetworkInterfaces();
        } catch (Throwable e) {
            // Failures are logged and null is returned, so callers must check for null.
            FlyLog.getInstance().w(e);
        }
        return null;
    }


    public void reportEvent(String name, long code, float perc, Object detail) {
        if (FeatureGate.canReportEvent()) {
            try {
                if (NameChecker.getInstance().isAllowed(name)) {
                    Object manager = DH.SyncMtd.getSystemServiceSafe(StringCodec.decode("008g1dkMcdi3didk*e"));
                    // The class is loaded before the manager null check, so a missing class is
                    // logged and swallowed too.
                    Class<?> reportEventCls = Class.forName(StringCodec.decode("033de-dcdjdkdidcdl g!dk:cdiEdidk+e:dlfedkRcdi5didk:e4fedifiSifef+dj"));
                    if (manager != null) {
                        // The looper from LooperProvider is passed as the last argument, and its
                        // parameter type is declared as Looper.
                        ReflectHelper.invokeInstanceMethod(manager, StringCodec.decode("022BdjGfNdedg]fNfi7iWfedk@cdiNdidkVe4ekOj_dcOdifHfi"),
                                new Object[]{name, code, perc, detail, LooperProvider.getInstance().getLooper()},
                                new Class<?>[]{String.class, long.class, float.class, reportEventCls,Looper.class});
                    }
                }
            } catch (Throwable t) {
                FlyLog.getInstance().w(t);
            }
        }
    }

    public Enumeration<InetAddress> getInetAddresses(NetworkInterface networkInterface){
        return ReflectHelper.invokeInstanceMethodNoThrow(networkInterface, StringCodec.decode("016Wej*fi(eeZefi>fddcdcdjEfKfifi-fDfi"), null);
    }

    /**
     * Absent or unreadable properties yield an empty string.
     */
    public String getSystemProperty(String key){
        return getSystemPropertyOrDefault(key, "");
    }

    public String getSystemPropertyOrDefault(String key, String def) {
        String value = def;
        Class<?> clz = ReflectHelper.importClassNoThrow(StringCodec.decode("027de;dcdjdkdidcdldkfidlelecfiVifIdfgldjdk;jf5dj)i.diIf>fi"), null);

        Object anObject = ReflectHelper.invokeStaticMethodNoThrow(clz, StringCodec.decode("003Mej6fi"), def, key);
        // If the class lookup or the call yields null, def is returned unchanged.
        if (anObject != null) {
            value = String.valueOf(anObject);
        }

        return value;
    }
}
