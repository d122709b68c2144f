/*
 * Stand-in for the camera maker's SDK: the result of an SDK call (a code, 0 for success, and the
 * value it carries).
 */
package com.taltalia.publico.entity;

public class QvResult<T> {

    private int code;
    private T result;

    public QvResult(int code) {
        this.code = code;
    }

    /** A successful result (code 0) carrying a value. */
    public QvResult(T result) {
        this.code = 0;
        this.result = result;
    }

    public QvResult(int code, T result) {
        this.code = code;
        this.result = result;
    }

    public boolean retSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "QvResult{code=" + code + ", result=" + result + "}";
    }
}
