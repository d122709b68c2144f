/*
 * Stand-in for the camera maker's SDK: support for devices with user name and password (cloud
 * type 2), which the SDK reaches by address.
 */
package com.taltalia.publico.common;

import com.taltalia.publico.utils.LogUtil;

public class CompatManager {

    private boolean initialized;

    public synchronized void init() {
        if (!initialized) {
            initialized = true;
            LogUtil.i("compat manager ready");
        }
    }
}
