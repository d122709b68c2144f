/*
 * Exports data through DataManager, offers the exported file to other apps, and shows the app's
 * version details. startExport asks for permission, shows progress and subscribes a ShareObserver,
 * which calls shareFile with the exported name. On Android 7.0 and later shareFile sends a content
 * URI; on older systems it copies the file to a folder on storage.
 */
package app.presenter.impl;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.FileProvider;

import app.framework.mvp.base.BasePresenter;
import app.main.ui.media.contract.PlaybackModelContract;
import app.main.ui.media.contract.ShareFileContract;
import app.main.ui.media.contract.ShareFileView;
import app.main.common.data.DataManager;
import lib.core.common.util.FileCopier;
import lib.core.common.util.PermissionHelper;
import lib.core.common.util.ScreenLockUtils;

import com.taltalia.p2pv2.R;
import com.raizlabs.android.dbflow.config.FlowManager;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ShareFilePresenter extends BasePresenter<PlaybackModelContract, ShareFileView> implements ShareFileContract {
    public ShareFilePresenter(PlaybackModelContract model, ShareFileView view) {
        super(model, view);
    }

    /**
     * Share file.
     */
    final void shareFile(String fileName, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/octet-stream");
        // The subject is the app name, a dash, and the file name without its last four characters.
        // The name must be at least four characters long, or substring throws.
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + "-" + fileName.substring(0, fileName.length() - 4));
        File file = new File(path + "/" + fileName);
        // A missing file stops here with a toast and no intent.
        if (!file.exists()) {
            getView().showToast("file not found");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            // The authority must match the FileProvider declared for the app, or getUriForFile
            // throws.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.avidsen.easymatecam.file_provider", file));
            getView().shareIntent(intent);
        }else {
            // older systems: copy the file into the app's log folder on storage instead
            String outDir = ScreenLockUtils.getStoragePath() + getString(R.string.app_name) + File.separator + "log" + File.separator;
            FileCopier.makeDirs(outDir);
            PermissionHelper.runWithPermission(FlowManager.getContext(), () -> {
                // The copy runs only after permission is granted, and the toast shows only when it
                // succeeds.
                if (FileCopier.copy(file.getAbsolutePath(), outDir + file.getName())) {
                    getView().showSavedToast(outDir);
                }
            });
        }
    }

    @Override
    public void startExport() {
        PermissionHelper.runWithPermission(context, ()->{
            getView().showProgressDialog();
            DataManager.getInstance().exportFile().observeOn(AndroidSchedulers.mainThread()).subscribe(new ShareObserver(this));
        });
    }

    /**
     * Show version info.
     */
    @Override
    public void showVersionInfo() {
        PackageManager manager = context.getPackageManager();
        try {
            String version = manager.getPackageInfo(context.getPackageName(), 0).versionName;
            // A fixed millisecond timestamp, formatted with the default locale into a
            // year-month-day string.
            Date date = new Date(1634526060108L);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String time = sdf.format(date);
            getView().setVersion(version);
            getView().setVersionTime(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
