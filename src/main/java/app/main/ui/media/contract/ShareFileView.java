/*
 * View contract: two setters show the version text, showSavedToast reports where logs were copied,
 * and shareIntent receives a ready-made Intent to launch.
 */
package app.main.ui.media.contract;

import android.content.Intent;

import lib.mvp.base.contract.IView;

/**
 * 关于页的View：显示版本信息，分享导出的日志文件。
 */
public interface ShareFileView extends IView {
    void setVersion(String version);

    void setVersionTime(String time);

    /**
     * 日志已复制到 filePath 目录。
     */
    void showSavedToast(String filePath);

    void shareIntent(Intent intent);
}
