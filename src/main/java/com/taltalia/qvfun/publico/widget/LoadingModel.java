package com.taltalia.qvfun.publico.widget;

import base.mvp.BaseModel;

/**
 * 启动页Model（启动页不取数据）
 */
public class LoadingModel extends BaseModel {
}
