/*
 * Declares the setup hooks a presenter-holding fragment provides: presenter creation, data, view
 * and listener initialisation, and its layout id.
 */
package com.velvelix.mvpart.base;

import android.os.Bundle;

import lib.mvp.core.contract.BasePresenter;

/**
 * 持有Presenter的Fragment的初始化约定
 */
public interface FragmentPresenterView<P extends BasePresenter> {

    P createPresenter();

    void initData(Bundle savedInstanceState);

    void initView();

    int getLayoutId();

    void initListener();

}
