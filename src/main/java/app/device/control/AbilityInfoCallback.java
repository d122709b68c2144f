/*
 * Second step of the channel-count request: after the channel number is read, this receives the
 * device's full info and stores its ability string on the device when that string is not empty.
 * Whatever the full-info request returns, the caller's listener then gets the earlier channel
 * result unchanged.
 */
package app.device.control;

import android.text.TextUtils;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;

class AbilityInfoCallback implements LoadListener<QvDeviceAllInfo> {
    final ChannelCountCallback owner;
    final QvResult channelResult;

    AbilityInfoCallback(ChannelCountCallback owner, QvResult channelResult) {
        this.owner = owner;
        this.channelResult = channelResult;
    }

    @Override
    public void onResult(QvResult<QvDeviceAllInfo> qvDeviceAllInfoQvResult) {
        if (qvDeviceAllInfoQvResult.retSuccess()) {
            if (!TextUtils.isEmpty(qvDeviceAllInfoQvResult.getResult().getDevAbility())) {
                LogUtil.i("set qv protocol ability");
                owner.executor.device.setTransparentBasedata(qvDeviceAllInfoQvResult.getResult().getDevAbility());
            }
        }
        owner.listener.onResult(channelResult);
    }
}
