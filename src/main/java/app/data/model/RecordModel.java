/*
 * Model with no members of its own; PlaybackPresenter creates one as its model.
 */
package app.data.model;

import base.mvp.BaseModel;
import app.main.ui.media.contract.RecordContract;

public class RecordModel extends BaseModel implements RecordContract {
}
