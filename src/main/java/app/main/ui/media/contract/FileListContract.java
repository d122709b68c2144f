/*
 * Presenter contract: load the files, and delete those at the given paths.
 */
package app.main.ui.media.contract;

import lib.mvp.base.contract.IPresenter;

import java.util.List;

/**
 * 本地相册的Presenter契约。
 */
public interface FileListContract extends IPresenter {
    void loadFiles();

    void deleteFiles(List<String> paths);
}
