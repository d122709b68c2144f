// Stand-in for the EasyPermission library (thirdparty.permission, not served on Maven Central):
// set up once with the application context, it tells whether runtime permissions are granted.
package thirdparty.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public final class EasyPermission {

    private static Context appContext;

    private EasyPermission() {
    }

    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
    }

    public static synchronized Context getContext() {
        if (appContext == null) {
            throw new IllegalStateException("EasyPermission.init(context) has not been called");
        }
        return appContext;
    }

    /** True when every one of the permissions is granted to this app. */
    public static boolean hasPermissions(String... permissions) {
        Context context = getContext();
        for (String permission : permissions) {
            if (context.checkPermission(permission, Process.myPid(), Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
