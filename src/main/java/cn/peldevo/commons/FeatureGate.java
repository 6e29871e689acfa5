package cn.peldevo.commons;

/**
 * The switches that the app opens; closed until then, so nothing is collected before it says so.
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
