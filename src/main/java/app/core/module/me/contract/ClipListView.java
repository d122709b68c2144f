package app.core.module.me.contract;

/**
 * 大图浏览页的View。
 */
public interface ClipListView extends app.main.ui.media.contract.ClipListView {
}
