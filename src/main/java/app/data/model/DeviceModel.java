/*
 * Model with no members of its own; ClipListPresenter uses it as its model type.
 */
package app.data.model;

import base.mvp.BaseModel;
import app.main.ui.media.contract.DeviceContract;

public class DeviceModel extends BaseModel implements DeviceContract {
}
