/*
 * Base activity for MVP screens that shows messages as toasts and uses the primary color for the
 * status bar. On each activity creation it initializes the shared SDK, only after the superclass
 * has finished its own onCreate.
 */
package com.taltalia.qvfun.publico.base;

import android.os.Bundle;

import lib.mvp.base.contract.IPresenter;
import lib.mvp.base.contract.IView;
import app.core.common.util.ToastUtil;

import com.avidsen.easymatecam.R;
import com.velvelix.mvpart.base.QvActivity;
import com.taltalia.qvfun.publico.SdkInitializer;

/**
 * @Description Activity基类
 */

public abstract class BaseActivity<P extends IPresenter> extends QvActivity<P> implements IView {

    @Override
    public void showMessage(int resId) {
        ToastUtil.show(resId);
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.colorPrimary;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs every time an activity is created, so any activity that extends this class triggers
        // it.
        SdkInitializer.getInstance().init();
    }
}
