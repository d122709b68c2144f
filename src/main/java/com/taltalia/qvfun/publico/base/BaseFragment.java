/*
 * Base fragment for MVP screens whose showMessage ignores the resource id unless a subclass
 * overrides it.
 */
package com.taltalia.qvfun.publico.base;

import com.velvelix.mvpart.base.QvFragment;

import lib.mvp.base.contract.IPresenter;
import lib.mvp.base.contract.IView;

/**
 * @Description Fragment基类
 */

public abstract class BaseFragment<P extends IPresenter> extends QvFragment<P> implements IView {

    @Override
    public void showMessage(int resId) {
    }

}
