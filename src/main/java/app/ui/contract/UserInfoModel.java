/*
 * Model contract extending BaseModel, declaring no methods of its own.
 */
package app.ui.contract;

import app.base.mvp.BaseModel;

public interface UserInfoModel extends BaseModel {

}
