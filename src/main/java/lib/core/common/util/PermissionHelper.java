/*
 * Checks permissions and asks only for the missing ones, through a fresh headless
 * PermissionFragment added to the current FragmentActivity. The fragment turns the system's answer
 * into one of three callback paths: granted, denied, or denied for good. The fragment removes
 * itself before calling back. The default callback methods show showPermissionDialog on the
 * callback's activity, or a toast when there is no activity and a title is set. The dialog's retry
 * button calls request again with the same permissions, so the flow can repeat until the user
 * grants them or gives up. setDialogTexts supplies the dialog's strings; without it, English
 * fallbacks are shown.
 */
package lib.core.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.common.util.ToastUtil;
import app.util.Logger;
import lib.core.common.base.AppContext;

/**
 * 运行时权限：检查、申请（经一个无界面的Fragment接收结果）、拒绝后的提示对话框
 * <p>
 * Without an explicit list, the permissions asked for are the dangerous permissions the manifest
 * declares (storage ones only on systems where they still mean something).
 */
public class PermissionHelper {

    /**
     * Every request adds a new fragment under this same tag.
     */
    private static final String FRAGMENT_TAG = "permission_helper_fragment";

    /**
     * String resource ids set by setDialogTexts. A value of 0 means unset: text() falls back to
     * the English strings, and the default callbacks show no toast.
     */
    private static int titleRes;
    private static int messageRes;
    private static int resumeRes;
    private static int cancelRes;
    private static int settingsRes;

    /**
     * Texts of the dialog shown after a refusal: title, message, retry button, cancel button,
     * settings button.
     */
    public static void setDialogTexts(int title, int message, int resume, int cancel, int settings) {
        titleRes = title;
        messageRes = message;
        resumeRes = resume;
        cancelRes = cancel;
        settingsRes = settings;
    }

    /**
     * Asks for the app's permissions.
     */
    public static void requestPermissions(Context context, PermissionCallback callback) {
        request(context, callback, appPermissions(context));
    }

    public static void requestPermission(Context context, PermissionCallback callback) {
        request(context, callback, appPermissions(context));
    }

    /**
     * Runs the task once the app's permissions are held; on refusal the default dialog shows.
     */
    public static void requestPermission(Context context, Runnable onGranted) {
        runWithPermission(context, onGranted);
    }

    public static void runWithPermission(Context context, Runnable onGranted) {
        Activity activity = findActivity(context);
        // The callback is built with the found activity, so a refusal has somewhere to show its
        // dialog.
        request(context, new PermissionCallback(activity) {
            @Override
            public void onGranted() {
                onGranted.run();
            }
        }, appPermissions(context));
    }

    /**
     * Calls back at once when every permission is held; otherwise asks the user through the
     * context's activity (or the top activity when the context is none). Without any activity the
     * missing permissions count as denied.
     */
    public static void request(Context context, PermissionCallback callback, String[] permissions) {
        if (context == null) context = AppContext.getContext();
        List<String> missing = new ArrayList<>();
        // An empty permissions array leaves missing empty, so onGranted runs at once.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Saved on the callback, so that a retry from the dialog asks for the same set again.
        callback.permissions = permissions;
        // Fills the callback's context only when the caller did not supply one.
        if (callback.context == null) callback.context = findActivity(context);
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        Activity activity = findActivity(context);
        // A FragmentActivity is needed to host the headless fragment. A finishing activity is not
        // used.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            Logger.warn("PermissionHelper", "no activity to ask for " + missing);
            callback.onDenied(missing);
            return;
        }
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        PermissionFragment fragment = new PermissionFragment();
        // Committed right away, so the fragment is attached before ask() calls requestPermissions
        // on it.
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        fragment.ask(missing.toArray(new String[0]), callback);
    }

    /**
     * Dialog telling that permissions were refused: retry runs the given task, settings opens the
     * app's system settings page, cancel closes it.
     */
    public static AlertDialog showPermissionDialog(Activity activity, Runnable retry) {
        // The dialog cannot be dismissed by tapping outside or pressing back, so the user has to
        // choose one of its three buttons.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(text(activity, titleRes, "Permission request failed"))
                .setMessage(text(activity, messageRes, "The app cannot work without these permissions."))
                .setCancelable(false)
                .setPositiveButton(text(activity, resumeRes, "Retry"), (d, which) -> {
                    if (retry != null) retry.run();
                })
                .setNeutralButton(text(activity, settingsRes, "Settings"), (d, which) -> openAppSettings(activity))
                .setNegativeButton(text(activity, cancelRes, "Cancel"), (d, which) -> d.dismiss())
                .create();
        dialog.show();
        return dialog;
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static CharSequence text(Context context, int resId, String fallback) {
        return resId != 0 ? context.getString(resId) : fallback;
    }

    private static Activity findActivity(Context context) {
        Context c = context;
        // Unwraps nested ContextWrappers until an Activity turns up. When none does, the top
        // registered activity is used, which may be null.
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return AppContext.getTopActivity();
    }

    /**
     * The dangerous permissions declared in the manifest.
     */
    static String[] appPermissions(Context context) {
        List<String> result = new ArrayList<>();
        try {
            PackageManager pm = context.getPackageManager();
            // GET_PERMISSIONS fills requestedPermissions with the manifest's uses-permission
            // entries.
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    // Keeps a permission only if it is dangerous and still granted on this system
                    // level.
                    if (!isDangerous(pm, permission) || isObsolete(permission)) continue;
                    result.add(permission);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, an empty array is returned, which request treats as
            // all granted.
            Logger.error(e);
        }
        return result.toArray(new String[0]);
    }

    /**
     * Runtime permissions of the platform, for when the system cannot describe a permission.
     */
    private static final List<String> KNOWN_DANGEROUS = Arrays.asList(
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.RECORD_AUDIO,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_PHONE_STATE);

    private static boolean isDangerous(PackageManager pm, String permission) {
        try {
            PermissionInfo info = pm.getPermissionInfo(permission, 0);
            // getProtection gives the permission's base protection level, which is tested here
            // against the dangerous level.
            return (info.getProtection() & PermissionInfo.PROTECTION_DANGEROUS) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            // When the system has no description of the permission, the answer comes from the
            // fixed list above.
            return KNOWN_DANGEROUS.contains(permission);
        }
    }

    /**
     * Storage permissions that the system no longer grants to apps.
     */
    private static boolean isObsolete(String permission) {
        if (android.Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            // WRITE_EXTERNAL_STORAGE is dropped from Android R (API 30) onwards.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
        }
        if (android.Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
            // READ_EXTERNAL_STORAGE is dropped from Android TIRAMISU (API 33) onwards.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
        }
        return false;
    }

    /**
     * Result of a request. Every method has a default: granted ends in onPermissionSuccess (does
     * nothing), a refusal shows the permission dialog on the callback's activity.
     */
    public abstract static class PermissionCallback {

        /**
         * Package-private so that request() can fill it in when it is left null. It must be an
         * Activity for the dialogs to show.
         */
        Context context;
        String[] permissions = new String[0];

        public PermissionCallback() {
        }

        public PermissionCallback(Context context) {
            this.context = context;
        }

        public void onGranted() {
            onPermissionGranted();
        }

        /**
         * Some were refused; the system may ask again.
         */
        public void onDenied(List<String> deniedPermissions) {
            onPermissionDenied(deniedPermissions);
        }

        /**
         * Some were refused for good; only the system settings can grant them now.
         */
        public void onNeverAskAgain(List<String> deniedPermissions) {
            onPermissionRefused(deniedPermissions);
        }

        public void onPermissionGranted() {
            onPermissionSuccess();
        }

        public void onPermissionSuccess() {
        }

        public void onPermissionDenied(List<String> fails) {
            Activity activity = context instanceof Activity ? (Activity) context : null;
            if (activity != null && !activity.isFinishing()) {
                final PermissionCallback self = this;
                final String[] asked = permissions;
                // The retry captures this same callback and the originally asked permissions, so
                // it repeats the whole request, including permissions that were granted in the
                // meantime. Those are filtered out again by the check in request.
                showPermissionDialog(activity, () -> request(activity, self, asked));
            } else if (titleRes != 0) {
                // Without a usable activity, the dialog title is shown as a toast, but only if
                // setDialogTexts gave it a non-zero id.
                ToastUtil.show(titleRes);
            }
        }

        public void onPermissionRefused(List<String> fails) {
            Activity activity = context instanceof Activity ? (Activity) context : null;
            if (activity != null && !activity.isFinishing()) {
                // When the refusal is for good, both the retry button and the settings button open
                // the app's system settings page.
                showPermissionDialog(activity, () -> openAppSettings(activity));
            } else if (titleRes != 0) {
                ToastUtil.show(titleRes);
            }
        }
    }

    /**
     * Headless fragment that asks the system and hands the answer to the callback, then removes
     * itself.
     */
    public static class PermissionFragment extends Fragment {

        private static final int REQUEST_CODE = 0x5E;
        private PermissionCallback callback;

        public PermissionFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // After recreation the callback field is empty, because it is not saved in the state.
            // The fragment then removes itself instead of waiting for an answer nobody can
            // receive.
            if (savedInstanceState != null && callback == null) {
                // recreated without its callback: nothing can receive the answer
                remove();
            }
        }

        void ask(String[] permissions, PermissionCallback callback) {
            this.callback = callback;
            // Fragment.requestPermissions delivers the answer to onRequestPermissionsResult below,
            // with the same request code.
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE) return;
            PermissionCallback cb = callback;
            // Cleared before dispatching, so a second result for this fragment cannot reach the
            // callback again.
            callback = null;
            List<String> denied = new ArrayList<>();
            boolean neverAskAgain = false;
            for (int i = 0; i < permissions.length; i++) {
                // A permission with no matching grant result, for example when the arrays come
                // back empty, counts as denied.
                boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                if (!granted) {
                    denied.add(permissions[i]);
                    // After a denial, a false rationale flag is taken as "do not ask again". A
                    // single such permission marks the whole batch as refused for good.
                    if (!shouldShowRequestPermissionRationale(permissions[i])) {
                        neverAskAgain = true;
                    }
                }
            }
            // The fragment is removed before the callback runs, so each request leaves no headless
            // fragment behind, even if the callback starts a new request.
            remove();
            if (cb == null) return;
            Logger.info("PermissionHelper", "result " + Arrays.toString(permissions) + " denied " + denied);
            // Priority order: all granted goes to onGranted. If any permission is refused for
            // good, onNeverAskAgain receives every denied permission. Otherwise onDenied receives
            // them.
            if (denied.isEmpty()) {
                cb.onGranted();
            } else if (neverAskAgain) {
                cb.onNeverAskAgain(denied);
            } else {
                cb.onDenied(denied);
            }
        }

        private void remove() {
            // getFragmentManager returns null once the fragment is detached, and then there is
            // nothing to remove.
            FragmentManager fm = getFragmentManager();
            if (fm != null) {
                fm.beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
