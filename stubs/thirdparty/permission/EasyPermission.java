// Stand-in for the EasyPermission library (thirdparty.permission, not served on Maven Central):
// set up once with the application context (the app asks it nothing afterwards).
package thirdparty.permission;

import android.content.Context;

public final class EasyPermission {

    private EasyPermission() {
    }

    public static void init(Context context) {
    }
}
