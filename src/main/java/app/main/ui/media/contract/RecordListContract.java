/*
 * Model contract whose one method hands back the album's clip list as an RxJava Observable for the
 * presenter to subscribe to.
 */
package app.main.ui.media.contract;

import app.main.ui.media.entity.ClipItem;

import base.mvp.IModel;

import io.reactivex.Observable;

import java.util.List;

/**
 * 本地相册的Model：读出截图和录像文件，排好序并分好组。
 */
public interface RecordListContract extends IModel {
    Observable<List<ClipItem>> loadRecords();
}
