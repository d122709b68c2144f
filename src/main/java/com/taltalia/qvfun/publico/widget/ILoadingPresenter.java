package com.taltalia.qvfun.publico.widget;

import lib.mvp.base.contract.IPresenter;

/**
 * 启动页Presenter
 */
public interface ILoadingPresenter extends IPresenter {
}
