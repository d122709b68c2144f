package app.device.data;

import base.mvp.BaseModel;

import app.ui.contract.SimpleView;

/**
 * Adds no members of its own; all behaviour comes from BaseModel and SimpleView.
 */
public class DefaultDeviceStore extends BaseModel implements SimpleView{
}
