/*
 * Model with no members of its own, meeting PlaybackModelContract through BaseModel alone.
 */
package app.data.model;

import base.mvp.BaseModel;
import app.main.ui.media.contract.PlaybackModelContract;

public class PlaybackModel extends BaseModel implements PlaybackModelContract {
}
