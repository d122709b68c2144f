/*
 * Declares the setup hooks QvActivity calls during creation: presenter creation, data, view and
 * listener initialisation, and its layout id.
 */
package com.velvelix.mvpart.base;

import android.os.Bundle;

import lib.mvp.core.contract.BasePresenter;

/**
 * 持有Presenter的视图的初始化约定
 */
public interface PresenterView<P extends BasePresenter> {

    P createPresenter();

    void initData(Bundle savedInstanceState);

    void initView();

    int getLayoutId();

    void initListener();

}
