package app.main.ui.media.contract;

import app.main.module.me.contract.MeAboutPresenter;

/**
 * 分享日志的Presenter契约，即关于页的Presenter。
 */
public interface ShareFileContract extends MeAboutPresenter {
}
