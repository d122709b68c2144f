/*
 * Loads storage info and formats SD cards through DeviceNetworkClient. Formatting first fetches
 * the device info to find a card id, then starts the format with that id.
 */
package app.device.impl;

import base.mvp.BaseModel;
import app.device.DeviceNetworkClient;
import app.device.api.DeviceInfoCallback;
import app.device.api.DeviceStorage;
import app.util.Logger;

import com.taltalia.publico.common.QvProgressCallBack;

public class DeviceStorageImpl extends BaseModel implements DeviceStorage {

    @Override
    public void loadStorageInfo(String cid, DeviceInfoCallback callback) {
        DeviceNetworkClient.getInstance().getDeviceAllInfo(cid, result -> {
            // A failed lookup gives the callback null.
            callback.onInfoLoaded(result.getCode() != 0 ? null : result.getResult());
        });
    }

    @Override
    public void formatSdCard(String cid, QvProgressCallBack callBack) {
        DeviceNetworkClient.getInstance().getDeviceAllInfo(cid, result -> {
            if (result.getCode() != 0) {
                // The lookup's failure code goes to onFail, and no format request is sent.
                callBack.onFail(result.getCode());
                return;
            }
            // A null or empty card list both mean there is no card to format.
            if (result.getResult().getTfCardInfoList() == null ||
                    result.getResult().getTfCardInfoList().size() == 0) {
                Logger.warn("no storage");
                // No card to format is reported as failure code -1.
                callBack.onFail(-1);
                return;
            }
            // Formats the first card in the list and hands the caller's callback to the client for
            // progress and result.
            DeviceNetworkClient.getInstance().formatSdCard(cid, result.getResult().getTfCardInfoList().get(0).getId(), callBack);
        });
    }
}
