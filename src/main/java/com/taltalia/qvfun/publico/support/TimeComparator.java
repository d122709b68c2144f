package com.taltalia.qvfun.publico.support;

import app.main.ui.media.entity.ClipItem;

import java.util.Comparator;

/**
 * 相册文件按修改时间排序，新的在前；时间相同时按文件名倒序。
 */
public class TimeComparator implements Comparator<ClipItem> {
    @Override
    public int compare(ClipItem o1, ClipItem o2) {
        int result = Long.compare(o2.getLastModified(), o1.getLastModified());
        if (result != 0) {
            return result;
        }
        String n1 = o1.getName() == null ? "" : o1.getName();
        String n2 = o2.getName() == null ? "" : o2.getName();
        return n2.compareTo(n1);
    }
}
