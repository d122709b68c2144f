/*
 * Stand-in for the camera maker's cloud SDK: the common part of the cloud's answers, a header and
 * a content whose type each answer names.
 */
package com.taltalia.qvweb.publico.entity;

import java.io.Serializable;

public class QvBaseResp<C> implements Serializable {

    private QvRespHeader header;
    private C content;

    public QvRespHeader getHeader() {
        return header;
    }

    public void setHeader(QvRespHeader header) {
        this.header = header;
    }

    public C getContent() {
        return content;
    }

    /** The header's result, or -1 when the answer has no header. */
    public int getResult() {
        return header == null ? -1 : header.getResult();
    }
}
