/*
 * View contract receiving the ClipItem list together with the DisplayMode to show it in.
 */
package app.main.ui.media.contract;

import app.main.ui.media.entity.ClipItem;
import app.view.mode.DisplayMode;

import lib.mvp.base.contract.IView;

import java.util.List;

/**
 * 本地相册的View：显示文件列表和当前的显示模式。
 */
public interface FileListView extends IView {
    void showPhotos(List<ClipItem> items, DisplayMode mode);
}
