/*
 * Receives the channel count. On success it chains a full-info request for the same device, and on
 * failure it passes the code straight to the listener. That listener deletes the control core, so
 * on success the core stays alive until the full-info step reports.
 */
package app.device.control;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvResult;

class ChannelCountCallback implements LoadListener<Integer> {
    final ChannelCountExecutor executor;
    final LoadListener listener;

    ChannelCountCallback(ChannelCountExecutor executor, LoadListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void onResult(QvResult<Integer> chResult) {
        if (chResult.retSuccess()) {
            executor.outer.getDeviceAllInfo(executor.device,
                    new AbilityInfoCallback(this, chResult));
        } else {
            listener.onResult(chResult);
        }
    }
}
