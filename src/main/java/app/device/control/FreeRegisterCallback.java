/*
 * Completes the no-login bind once the free account has been registered: it stores the new account
 * name, the plain password and an account info with the current region as group, fills the device
 * from the registration reply, then logs in as that account. The final answer to the caller comes
 * from FreeRegisterLoginCallback, which reads this object's listener and device.
 */
package app.device.control;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.publico.entity.QvAccountInfo;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.qvweb.userauth.QvLocationManager;
import com.taltalia.qvweb.userauth.bean.response.UserFreeRegisterResp;

class FreeRegisterCallback implements LoadListener<UserFreeRegisterResp> {
    final DeviceRepositoryImpl repository;
    final String password;
    final QvDevice device;
    /**
     * The bind caller's listener, read back by FreeRegisterLoginCallback.
     */
    final LoadListener listener;

    FreeRegisterCallback(DeviceRepositoryImpl repository, String password, QvDevice qvDevice, LoadListener<QvDevice> listener) {
        this.repository = repository;
        this.password = password;
        this.device = qvDevice;
        this.listener = listener;
    }

    @Override
    public void onResult(QvResult<UserFreeRegisterResp> result) {
        final UserFreeRegisterResp.Content content = result.getResult().getContent();
        String userName = content.getAccount();
        // With a name stored, a later no-login bindDevice finds it and binds directly instead of
        // registering again.
        SpUtil.getInstance().setNoLoginUserName(userName);
        SpUtil.getInstance().setNoLoginPassword(password);
        QvAccountInfo accountInfo = new QvAccountInfo();
        accountInfo.setGroupId(QvLocationManager.getInstance().getCurrentRegionId());
        accountInfo.setAccount(userName);
        SpUtil.getInstance().setAccountInfo(accountInfo);

        repository.fillDeviceInfo(device, content.getDynamicPwd(), content.getPwdExpired(), content.getDataEncodeKey(), content.getIsDefaultOutAuthcode(),
                content.getDefaultOutAuthCode(), content.getTransparentbasedata(), content.getAuthCode(), content.getType(), content.getModel(), content.getChannelNum());

        // The plain UUID is passed with accountType 0, so login hashes it and keeps the returned
        // name unchanged.
        repository.login(userName, password, 0, new FreeRegisterLoginCallback(this));
    }
}
