package cn.peldevo.tools;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

public class AppInfoParser {

    /**
     * info when it is the ApplicationInfo of packageName, else null.
     */
    public static ApplicationInfo toApplicationInfo(Object info, String packageName) {
        return info instanceof ApplicationInfo && TextUtils.equals(((ApplicationInfo) info).packageName, packageName)
                ? (ApplicationInfo) info : null;
    }
}
