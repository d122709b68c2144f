/*
 * Stand-in for the camera maker's SDK: the callback of a long task on a camera (card format,
 * firmware upgrade) that reports progress and then success or failure.
 */
package com.taltalia.publico.common;

public interface QvProgressCallBack {

    /** Progress so far, 0..100. */
    void onProgress(int progress);

    void onSuccess();

    void onFail(int code);
}
