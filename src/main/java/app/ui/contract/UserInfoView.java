/*
 * View contract with two outputs: a cid string and an int message count.
 */
package app.ui.contract;

import lib.mvp.core.contract.BaseView;

/**
 * Displays the selected cid and the message count for the alarm filter.
 */
public interface UserInfoView extends BaseView {

    void showCid(String cid);

    void showMessageCount(int count);

}
