/*
 * Runs on the main thread to hand sub-device results to the original listener: a converted list,
 * even an empty one, is reported as success, and a null list as error code -1.
 */
package app.device.control;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;

import java.util.List;

class SubDeviceResultWaiter implements RxJavaUtils.WaitCallBack {
    final SubDeviceListCallback callback;
    final List attachments;

    SubDeviceResultWaiter(SubDeviceListCallback callback, List attachments) {
        this.callback = callback;
        this.attachments = attachments;
    }

    @Override
    public void onWait() {
        LoadListener listener = callback.listener;
        listener.onResult(attachments != null ? new QvResult<>(attachments) : new QvResult<>(-1));
    }
}
