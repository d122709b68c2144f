/*
 * Receives the sub-device list reply, converts it with QvDeviceHelper into attachment info on the
 * calling thread, and posts the delivery to the main thread through SubDeviceResultWaiter, which
 * reads this object's listener.
 */
package app.device.control;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;
import com.taltalia.qvweb.userauth.bean.json.response.GetSubDeviceListResp;

import java.util.List;

class SubDeviceListCallback implements LoadListener<GetSubDeviceListResp> {
    /**
     * Raw-typed caller listener, read by SubDeviceResultWaiter.
     */
    final LoadListener listener;

    SubDeviceListCallback(DeviceRepositoryImpl repository, LoadListener<List<QvDeviceAttachmentInfo>> listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(QvResult<GetSubDeviceListResp> result) {
        List<QvDeviceAttachmentInfo> attachmentInfo = QvDeviceHelper.getInstance().getAttachmentInfo(result.getResult());
        RxJavaUtils.RunOnMainThread(new SubDeviceResultWaiter(this, attachmentInfo));
    }
}
