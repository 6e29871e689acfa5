package cn.peldevo.mgs.version;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import cn.peldevo.tools.utils.DH;
import cn.peldevo.tools.utils.ListCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One scan of VersionDetector's services: DH reads their apps' meta-data, PackageVersionScanner$1
 * gathers the versions. No anonymous class here: that name is taken.
 */
class PackageVersionScanner {
    final VersionDetector this$0;
    final List<ResolveInfo> val$services;
    final ListCallback<Map<String, String>> val$callback;
    final Set<String> val$handledPackages = new HashSet<>();
    final List<Map<String, String>> val$results = new ArrayList<>();

    PackageVersionScanner(VersionDetector detector, List<ResolveInfo> services, ListCallback<Map<String, String>> callback) {
        this.this$0 = detector;
        this.val$services = services;
        this.val$callback = callback;
    }

    void start(Context context) {
        DH.DHRequester requester = new DH.DHRequester(context);
        List<String> names = new ArrayList<>();
        for (ResolveInfo service : val$services) {
            names.add(service.serviceInfo.packageName);
            requester.getApplicationInfo(service.serviceInfo.packageName, PackageManager.GET_META_DATA);
        }
        requester.request(new PackageVersionScanner$1(this, names));
    }
}
