package app.data.model;

import app.framework.mvp.base.BaseModel;
import app.main.ui.media.contract.PlaybackModelContract;

/**
 * Adds nothing to BaseModel beyond implementing PlaybackModelContract.
 */
public class PlaybackModel extends BaseModel implements PlaybackModelContract {
}
