package app.main.module.me.contract;

import app.main.ui.media.contract.ShareFileView;

/**
 * 关于页的View。
 */
public interface MeAboutView extends ShareFileView {
}
