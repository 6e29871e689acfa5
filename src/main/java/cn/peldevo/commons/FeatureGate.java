package cn.peldevo.commons;

/**
 * The switches the app opens for the SDK. All stay closed until the app calls {@link #setSwitches},
 * so nothing is collected before the app says so.
 */
public class FeatureGate {

    private static volatile boolean serviceInfo;
    private static volatile boolean queryPackages;
    private static volatile boolean reportEvent;

    public static void setSwitches(boolean canGetServiceInfo, boolean canQueryPackages, boolean canReportEvent) {
        serviceInfo = canGetServiceInfo;
        queryPackages = canQueryPackages;
        reportEvent = canReportEvent;
    }

    public static boolean canGetServiceInfo() {
        return serviceInfo;
    }

    public static boolean canQueryPackages() {
        return queryPackages;
    }

    public static boolean canReportEvent() {
        return reportEvent;
    }
}
