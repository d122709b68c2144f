/*
 * Ends the no-login bind: a failed login passes its error code to the bind caller, and a
 * successful one hands over the device that FreeRegisterCallback filled earlier.
 */
package app.device.control;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.publico.entity.QvUser;

class FreeRegisterLoginCallback implements LoadListener<QvUser> {
    final FreeRegisterCallback callback;

    FreeRegisterLoginCallback(FreeRegisterCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(QvResult<QvUser> result) {
        if (!result.retSuccess()) {
            callback.listener.onResult(new QvResult<>(result.getCode()));
            return;
        }
        callback.listener.onResult(new QvResult<>(callback.device));
    }
}
