/*
 * Bridges the Wi-Fi connect result to an Rx emitter. Success emits 0, and failure emits 1 whatever
 * the code. Each then completes, and both are skipped once the subscriber has disposed.
 */
package device.add.presenter;

import app.module.common.util.AppManager;

import io.reactivex.ObservableEmitter;

class WifiConnectCallback implements AppManager.ConnectCallback {

    final ObservableEmitter emitter;

    WifiConnectCallback(ApConnectPresenter apConnectPresenter, ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onSuccess() {
        if (!emitter.isDisposed()) {
            emitter.onNext(0);
            emitter.onComplete();
        }
    }

    @Override
    public void onFailure(int connectCode) {
        if (!emitter.isDisposed()) {
            emitter.onNext(1);
            emitter.onComplete();
        }
    }
}
