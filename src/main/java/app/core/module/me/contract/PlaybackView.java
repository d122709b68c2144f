package app.core.module.me.contract;

/**
 * 本地录像播放页的View。
 */
public interface PlaybackView extends app.main.ui.media.contract.PlaybackView {
}
