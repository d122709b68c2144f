/*
 * Stand-in for the camera maker's SDK: the handle of a long task on a camera (a firmware upgrade)
 * whose progress is being watched; stop() ends the watching.
 */
package com.taltalia.publico.entity;

import io.reactivex.disposables.Disposable;

public class QvObservable {

    private volatile boolean stop;
    private volatile Disposable disposable;

    public QvObservable() {
    }

    public void setDisposable(Disposable disposable) {
        this.disposable = disposable;
        if (stop && disposable != null) {
            disposable.dispose();
        }
    }

    /** Stops watching the task; the callback hears nothing more. */
    public void stop() {
        stop = true;
        Disposable d = disposable;
        if (d != null) {
            d.dispose();
        }
    }

    public boolean isStop() {
        return stop;
    }
}
