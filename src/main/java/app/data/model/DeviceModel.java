package app.data.model;

import app.framework.mvp.base.BaseModel;
import app.main.ui.media.contract.DeviceContract;

/**
 * Adds nothing to BaseModel; it only ties it to DeviceContract.
 */
public class DeviceModel extends BaseModel implements DeviceContract {
}
