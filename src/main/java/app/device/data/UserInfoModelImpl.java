package app.device.data;

import base.mvp.BaseModel;

import app.ui.contract.UserInfoModel;

/**
 * Adds no members of its own; all behaviour comes from BaseModel and UserInfoModel.
 */
public class UserInfoModelImpl extends BaseModel implements UserInfoModel{
}
