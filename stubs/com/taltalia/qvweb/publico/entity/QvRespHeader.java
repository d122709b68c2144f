/*
 * Stand-in for the camera maker's cloud SDK: the header of every answer of the cloud's web API
 * (its result code, 0 for success, and a message).
 */
package com.taltalia.qvweb.publico.entity;

import java.io.Serializable;

public class QvRespHeader implements Serializable {

    private int result;
    private String msg;

    public QvRespHeader() {
    }

    public QvRespHeader(int result, String msg) {
        this.result = result;
        this.msg = msg;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "QvRespHeader{result=" + result + ", msg=" + msg + "}";
    }
}
