/*
 * Stand-in for the camera maker's SDK: one page of alarm messages with the counts around it.
 */
package com.taltalia.publico.entity;

import java.util.ArrayList;
import java.util.List;

public class QvAlarmMsg {

    private List<QvAlarmMsgItem> list = new ArrayList<>();
    private String maxId = "0";
    private int totalCnt;
    private int unreadCnt;

    public List<QvAlarmMsgItem> getList() {
        return list;
    }

    public void setList(List<QvAlarmMsgItem> list) {
        this.list = list;
    }

    /** The id the next page starts after ("0": the first page). */
    public String getMaxId() {
        return maxId;
    }

    public void setMaxId(String maxId) {
        this.maxId = maxId;
    }

    public int getTotalCnt() {
        return totalCnt;
    }

    public void setTotalCnt(int totalCnt) {
        this.totalCnt = totalCnt;
    }

    public int getUnreadCnt() {
        return unreadCnt;
    }

    public void setUnreadCnt(int unreadCnt) {
        this.unreadCnt = unreadCnt;
    }
}
