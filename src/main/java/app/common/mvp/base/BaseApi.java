/*
 * Default methods that map short names onto the view's own toast and progress calls, so
 * implementers need provide only the IView methods. showErrorCode turns a result code into text
 * through ErrorMessageHelper.
 */
package app.common.mvp.base;

import android.content.Context;

import com.taltalia.qvfun.publico.support.ErrorMessageHelper;

import lib.core.common.base.AppContext;
import lib.mvp.base.contract.IView;

/**
 * 设备设置页面的View基接口：提示与加载框的便捷方法
 */
public interface BaseApi extends IView {

    default void showToast(int stringId) {
        showToastById(stringId);
    }

    /**
     * Shows the text as a toast.
     */
    default void showMessage(String message) {
        showToast(message);
    }

    /**
     * Tells the user that a request failed with this result code.
     */
    default void showErrorCode(int code) {
        // getActivity can be null when no activity is attached; the application context is then
        // used to look up the text.
        Context context = getActivity() != null ? getActivity() : AppContext.getContext();
        showToast(ErrorMessageHelper.getErrorMessage(context, code));
    }

    default void showLoading() {
        showProgressDialog();
    }

    default void hideLoading() {
        dismissProgress();
    }
}
