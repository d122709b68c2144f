package app.main.ui.media.contract;

import app.main.module.me.contract.MeSettingPresenter;

/**
 * 退出登录的Presenter契约，即账号设置页的Presenter。
 */
public interface LogoutPresenterContract extends MeSettingPresenter {
}
