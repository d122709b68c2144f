package app.main.module.me.contract;

import app.main.ui.media.contract.FileListView;

/**
 * 本地相册页的View。
 */
public interface PhotoAlbumView extends FileListView {
}
