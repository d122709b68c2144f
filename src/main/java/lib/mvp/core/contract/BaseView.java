/*
 * Lets a presenter reach its screen's activity and show progress and toast messages there.
 */
package lib.mvp.core.contract;

import android.app.Activity;

/**
 * 所有View的根接口：QvActivity/QvFragment实现，Presenter通过它显示进度和提示
 */
public interface BaseView {

    Activity getActivity();

    void showProgressDialog();

    void dismissProgress();

    void showToast(String message);

    void showToastById(int stringId);
}
