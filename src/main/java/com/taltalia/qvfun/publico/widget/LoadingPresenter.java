/*
 * Joins the loading-screen model and view through BasePresenter and adds no behaviour of its own.
 */
package com.taltalia.qvfun.publico.widget;

import app.framework.mvp.base.BasePresenter;

/**
 * 启动页Presenter：权限与跳转由LoadingActivity自己处理
 */
public class LoadingPresenter extends BasePresenter<LoadingModel, ILoadingView> implements ILoadingPresenter {

    public LoadingPresenter(LoadingModel model, ILoadingView view) {
        super(model, view);
    }
}
