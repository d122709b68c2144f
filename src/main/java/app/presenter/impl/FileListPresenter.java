/*
 * Loads the clip list through RecordListModel and shows it in the view with the current display
 * mode. It also deletes chosen files after the user confirms in a dialog, then loads again.
 * Results land in one list owned by the presenter, which is cleared and refilled on each load. The
 * subscription is not kept, and onError does nothing.
 */
package app.presenter.impl;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import app.data.model.RecordListModel;

import app.framework.mvp.base.BasePresenter;
import app.main.ui.media.entity.ClipItem;
import app.view.mode.DisplayMode;
import app.main.ui.media.contract.FileListContract;
import app.main.ui.media.contract.FileListView;
import app.main.ui.media.contract.RecordListContract;

import com.avidsen.easymatecam.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileListPresenter extends BasePresenter<RecordListContract, FileListView> implements FileListContract {
    private List<ClipItem> files = new ArrayList<>();
    /**
     * Public so callers can switch modes; the value is read each time a load result is shown.
     */
    public DisplayMode viewMode;
    private Context context;

    public FileListPresenter(Context context, FileListView view) {
        super(new RecordListModel(), view);
        this.context = context;
        viewMode = DisplayMode.Normal;
    }

    public void loadFiles() {
        // The model emits on an IO thread; observeOn moves the callbacks to the main thread so the
        // view is touched only there.
        getModel().loadRecords().observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<ClipItem>>() {

            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull List<ClipItem> clipItems) {
                Log.i("fileBeen", "fileBeen.size()=====" + clipItems.size());
                files.clear();
                files.addAll(clipItems);
                // The list is refreshed even when the view has detached; only the display call is
                // skipped.
                if (isViewAttached())
                    getView().showPhotos(files, viewMode);
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void deleteFiles(List<String> paths) {
        // A null or empty list returns before any dialog is built.
        if (paths == null || paths.isEmpty()) return;
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.resure_delete))
                .setPositiveButton(context.getString(R.string.key_general_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (paths != null && !paths.isEmpty()) {
                            for (String path : paths) {
                                new File(path).delete();
                            }
                        }
                        // Loading again after the deletions rebuilds the list from disk, so the
                        // view shows the files that remain.
                        loadFiles();
                    }
                })
                .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .create()
                .show();
    }

}
