package cn.peldevo.tools.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Process;

import cn.peldevo.tools.utils.ReflectHelper;

import java.lang.reflect.Field;

/**
 * Asks the package service for one package straight over its Binder, past PackageManager.
 */
public class PackageListQuery {

    private static final String DESCRIPTOR = "android.content.pm.IPackageManager";

    /** One getPackageInfo transaction; null when any step fails. */
    public static PackageInfo transactService(Context context, String packageName, int flags) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            IBinder binder = ReflectHelper.invokeStaticMethodNoThrow(
                    ReflectHelper.importClassNoThrow("android.os.ServiceManager", null), "getService", null, "package");
            Field code = Class.forName(DESCRIPTOR + "$Stub").getDeclaredField("TRANSACTION_getPackageInfo");
            code.setAccessible(true);
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(packageName);
            // The flags are a long from API 33 on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                data.writeLong(flags);
            } else {
                data.writeInt(flags);
            }
            // The user id: each user's uids span 100000.
            data.writeInt(Process.myUid() / 100000);
            binder.transact(code.getInt(null), data, reply, 0);
            reply.readException();
            return reply.readInt() != 0 ? PackageInfo.CREATOR.createFromParcel(reply) : null;
        } catch (Throwable t) {
            return null;
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
