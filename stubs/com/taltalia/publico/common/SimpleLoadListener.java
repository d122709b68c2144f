/*
 * Stand-in for the camera maker's SDK: the callback that receives only the result code of an SDK
 * call (0 for success).
 */
package com.taltalia.publico.common;

public interface SimpleLoadListener {
    void onResult(int code);
}
