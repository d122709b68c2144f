/*
 * About page presenter: shows version info and starts a data export.
 */
package app.main.module.me.contract;

import lib.mvp.base.contract.IPresenter;

/**
 * 关于页的Presenter。
 */
public interface MeAboutPresenter extends IPresenter {
    void showVersionInfo();

    void startExport();
}
