package com.taltalia.qvfun.publico.widget;

import lib.mvp.base.contract.IView;

/**
 * 启动页View
 */
public interface ILoadingView extends IView {
}
