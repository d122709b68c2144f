/*
 * Delivers export results to ShareFilePresenter and does nothing once the presenter's view has
 * detached. A file name is shared from the export directory after the progress dialog closes. An
 * error closes the dialog and shows a toast.
 */
package app.presenter.impl;

import app.main.common.data.DataManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class ShareObserver implements Observer<String> {

    final ShareFilePresenter presenter;

    ShareObserver(ShareFilePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(String fileName) {
        if (!presenter.isViewAttached()) return;
        presenter.getView().dismissProgress();
        presenter.shareFile(fileName, DataManager.getInstance().getExportDir());
    }

    @Override
    public void onError(Throwable e) {
        if (!presenter.isViewAttached()) return;
        presenter.getView().dismissProgress();
        presenter.getView().showToast("error: " + e.toString());
    }

    @Override
    public void onComplete() {

    }
}
