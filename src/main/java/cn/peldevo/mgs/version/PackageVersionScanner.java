package cn.peldevo.mgs.version;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import cn.peldevo.commons.StringCodec;
import cn.peldevo.tools.AppInfoParser;
import cn.peldevo.tools.FlyLog;
import cn.peldevo.tools.utils.DH;
import cn.peldevo.tools.utils.ListCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One scan of VersionDetector's services: DH reads their apps' meta-data, and the responder gathers
 * the versions.
 */
class PackageVersionScanner {
    final VersionDetector detector;
    final List<ResolveInfo> services;
    final ListCallback<Map<String, String>> callback;
    final Set<String> handledPackages = new HashSet<>();
    final List<Map<String, String>> results = new ArrayList<>();

    PackageVersionScanner(VersionDetector detector, List<ResolveInfo> services, ListCallback<Map<String, String>> callback) {
        this.detector = detector;
        this.services = services;
        this.callback = callback;
    }

    void start(Context context) {
        DH.DHRequester requester = new DH.DHRequester(context);
        List<String> names = new ArrayList<>();
        for (ResolveInfo service : services) {
            names.add(service.serviceInfo.packageName);
            requester.getApplicationInfo(service.serviceInfo.packageName, PackageManager.GET_META_DATA);
        }
        requester.request(new DH.DHResponder() {
            @Override
            public void onResponse(DH.DHResponse response) {
                try {
                    for(int i = 0; i < names.size(); ++i) {
                        Bundle bundle = null;
                        // Which metadata key supplied the version: 0, 1 or 2 in lookup order
                        int keyIndex = 1;
                        // The same index i reads the response, names and services, so all
                        // three must be in the same order and long enough.
                        ApplicationInfo info = AppInfoParser.toApplicationInfo(response.getApplicationInfo(i), names.get(i));
                        if(info != null) {
                            bundle = info.metaData;
                        }

                        if(bundle != null && !bundle.isEmpty()) {
                            Object version = bundle.get("fly_id_ver");
                            if(version == null) {
                                version = bundle.get(StringCodec.decode("010BbdbiddbfbgbabfbbCdPbh"));
                            } else {
                                keyIndex = 0;
                            }

                            if(version == null) {
                                version = bundle.get(StringCodec.decode("017=bdbiddbfchbe9b-bhbabfbb4d_bhdgbgbi^c"));
                                // Setting 2 before the lookup is harmless: if this key is also absent, version
                                // stays null and the entry is skipped.
                                keyIndex = 2;
                            }

                            if(version != null) {
                                // Each package is recorded once, so the first matching service of a package wins
                                // and later ones, or excluded packages, are skipped.
                                if(!handledPackages.contains(services.get(i).serviceInfo.packageName)
                                        && !VersionDetector.isExcluded(detector, services.get(i).serviceInfo.packageName)) {
                                    handledPackages.add(services.get(i).serviceInfo.packageName);
                                    // Any metadata type is stored as text, e.g. Integer 3 becomes "3".
                                    String targetVer = String.valueOf(version);
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("appPackage", services.get(i).serviceInfo.packageName);
                                    map.put("targetVer", targetVer);
                                    results.add(map);
                                    VersionDetector.getVersionMap(detector).put(services.get(i).serviceInfo.packageName, keyIndex);
                                }
                            }
                        }
                    }

                    if(callback != null) {
                        callback.onResult(results);
                    }
                } catch (Throwable t) {
                    // A failure still hands over the results gathered before it.
                    FlyLog.getInstance().d(t);
                    if(callback != null) {
                        callback.onResult(results);
                    }
                }
            }
        });
    }
}
