package cn.peldevo.mgs.version;

import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import cn.peldevo.commons.StringCodec;
import cn.peldevo.tools.AppInfoParser;
import cn.peldevo.tools.FlyLog;
import cn.peldevo.tools.utils.DH;
import cn.peldevo.tools.utils.ListCallback;

import java.util.HashMap;
import java.util.List;

class PackageVersionScanner$1 implements DH.DHResponder {
   public final PackageVersionScanner this$1;
   public final List val$resolveInfos;

   public PackageVersionScanner$1(PackageVersionScanner scanner, List list) {
      this.this$1 = scanner;
      this.val$resolveInfos = list;
   }

   @Override
   public void onResponse(DH.DHResponse response) {
      int i = 0;
      try {
         for(; i < this.val$resolveInfos.size(); ++i) {
            Bundle bundle = null;
            // Which metadata key supplied the version: 0, 1 or 2 in lookup order
            int keyIndex = 1;
            // The same index i reads the response, this name list and scanner.val$services, so all
            // three must be in the same order and long enough.
            ApplicationInfo info = AppInfoParser.toApplicationInfo(response.getApplicationInfo(i), (String)this.val$resolveInfos.get(i));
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
                  PackageVersionScanner scanner = this.this$1;
                  // Each package is recorded once, so the first matching service of a package wins
                  // and later ones, or excluded packages, are skipped.
                  if(!scanner.val$handledPackages.contains(((ResolveInfo)scanner.val$services.get(i)).serviceInfo.packageName)
                        && !VersionDetector.isExcluded(scanner.this$0, ((ResolveInfo)scanner.val$services.get(i)).serviceInfo.packageName)) {
                     scanner.val$handledPackages.add(((ResolveInfo)scanner.val$services.get(i)).serviceInfo.packageName);
                     // Any metadata type is stored as text, e.g. Integer 3 becomes "3".
                     String targetVer = String.valueOf(version);
                     HashMap map = new HashMap<>();
                     map.put("appPackage", ((ResolveInfo)scanner.val$services.get(i)).serviceInfo.packageName);
                     map.put("targetVer", targetVer);
                     scanner.val$results.add(map);
                     VersionDetector.getVersionMap(scanner.this$0).put(((ResolveInfo)scanner.val$services.get(i)).serviceInfo.packageName, keyIndex);
                  }
               }
            }
         }

         PackageVersionScanner scanner = this.this$1;
         ListCallback callback = scanner.val$callback;
         if(callback != null) {
            callback.onResult(scanner.val$results);
         }
      } catch (Throwable t) {
         // A failure still hands over the results gathered before it.
         FlyLog.getInstance().d(t);
         PackageVersionScanner scanner = this.this$1;
         ListCallback callback = scanner.val$callback;
         if(callback != null) {
            callback.onResult(scanner.val$results);
         }
      }
   }
}
