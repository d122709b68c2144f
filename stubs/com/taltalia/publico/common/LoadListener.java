/*
 * Stand-in for the camera maker's SDK: the callback that receives the result of an SDK call.
 */
package com.taltalia.publico.common;

import com.taltalia.publico.entity.QvResult;

public interface LoadListener<T> {
    void onResult(QvResult<T> result);
}
