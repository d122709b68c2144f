package app.ui.contract;

import app.base.mvp.BaseView;

/**
 * Displays the selected cid and the message count for the alarm filter.
 */
public interface AlarmFilterView extends BaseView {

    void showCid(String cid);

    void showMessageCount(int count);

}
