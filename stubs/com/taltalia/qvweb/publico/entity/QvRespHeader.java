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

    @Override
    public String toString() {
        return "QvRespHeader{result=" + result + ", msg=" + msg + "}";
    }
}
