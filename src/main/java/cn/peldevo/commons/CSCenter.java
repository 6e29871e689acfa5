package cn.peldevo.commons;

/**
 * The config that the SDK's cloud sends, held in memory. Until it arrives, phone-state collection is
 * on and the network type is -1.
 */
public class CSCenter {

    private static final CSCenter instance = new CSCenter();

    private volatile boolean phoneStateDataEnable = true;
    private volatile int networkType = -1;

    public static CSCenter getInstance() {
        return instance;
    }

    public void setConfig(boolean phoneStateDataEnable, int networkType) {
        this.phoneStateDataEnable = phoneStateDataEnable;
        this.networkType = networkType;
    }

    public boolean isPhoneStateDataEnable() {
        return phoneStateDataEnable;
    }

    public int getNetworkType() {
        return networkType;
    }
}
