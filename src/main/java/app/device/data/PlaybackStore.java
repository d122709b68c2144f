package app.device.data;

import base.mvp.BaseModel;

import app.ui.contract.DeviceContract;

/**
 * Adds no members of its own; all behaviour comes from BaseModel and DeviceContract.
 */
public class PlaybackStore extends BaseModel implements DeviceContract {

}
