package app.device.data;

import base.mvp.BaseModel;

import app.ui.contract.MainTabModel;

/**
 * Adds no members of its own; all behaviour comes from BaseModel and MainTabModel.
 */
public class MainTabModelImpl extends BaseModel implements MainTabModel {

}
