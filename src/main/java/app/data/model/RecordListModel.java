/*
 * Gathers media clips from the video and album folders into one list and sorts it with
 * TimeComparator. It then tags each clip with a section number for its time label and emits the
 * list once before completing. The work runs on the IO scheduler when subscribed, so an exception
 * thrown while loading reaches the subscriber's onError.
 */
package app.data.model;

import base.mvp.BaseModel;
import app.main.ui.media.entity.ClipItem;
import app.main.ui.media.contract.RecordListContract;

import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvfun.publico.support.MediaUtils;
import com.taltalia.qvfun.publico.support.TimeComparator;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class RecordListModel extends BaseModel implements RecordListContract {
    @Override
    public Observable<List<ClipItem>> loadRecords() {
        return Observable.create(new ObservableOnSubscribe<List<ClipItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ClipItem>> emitter) throws Exception {
                List<ClipItem> fileList = new ArrayList<>();
                // Both folders append into the same list; if both are empty, an empty list is
                // emitted.
                MediaUtils.loadMediaFiles(SDKVariates.VIDEO_PATH, fileList);
                MediaUtils.loadMediaFiles(SDKVariates.ALBUM_PATH, fileList);
                Collections.sort(fileList, new TimeComparator());
                // files with the same time label share one section number
                Map<String, Integer> dateMapping = new HashMap<>();
                ListIterator<ClipItem> fileIterator = fileList.listIterator();
                // Numbers start at 1 and grow in sorted order only when a new label appears, so
                // labels A, A, B, A get sections 1, 1, 2, 1.
                int sectionNo = 1;
                while (fileIterator.hasNext()) {
                    ClipItem clipItem = fileIterator.next();
                    String timeLabel = clipItem.getTime();
                    if (!dateMapping.containsKey(timeLabel)) {
                        clipItem.setSection(sectionNo);
                        dateMapping.put(timeLabel, sectionNo);
                        sectionNo++;
                    } else {
                        clipItem.setSection(dateMapping.get(timeLabel));
                    }
                }
                emitter.onNext(fileList);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());

    }
}
