/*
 * Presenter contract that takes the ClipItem list to show in the clip browser.
 */
package app.main.ui.media.contract;

import app.main.ui.media.entity.ClipItem;

import lib.mvp.base.contract.IPresenter;

import java.util.List;

/**
 * 大图浏览的Presenter契约。
 */
public interface ClipListContract extends IPresenter {
    void showRecords(List<ClipItem> clipItems);
}
