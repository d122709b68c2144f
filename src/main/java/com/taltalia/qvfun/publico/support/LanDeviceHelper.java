package com.taltalia.qvfun.publico.support;

import android.content.Context;

import app.device.add.impl.DeviceManager;
import app.util.Logger;

import com.taltalia.qvfun.device.model.bean.DeviceAddInfo;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Devices that were added on the LAN without the account.
 */
public class LanDeviceHelper {

    private static final int BIND_TIMEOUT_SECONDS = 30;

    /**
     * Binds a LAN-added device to the account, so it becomes a cloud device (DeviceManager stores
     * it with addType 1). Blocks the calling thread until the result arrives, so devices handed
     * over one after another are bound in turn; must not run on the main thread.
     *
     * @return the result code, 0 on success, -1 when no result came in time
     */
    public static int connectLanDevice(Context context, DeviceAddInfo info) {
        final CountDownLatch latch = new CountDownLatch(1);
        final int[] code = {-1};
        DeviceManager.getInstance().bindDevice(info, false, result -> {
            code[0] = result.getCode();
            latch.countDown();
        });
        try {
            if (!latch.await(BIND_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                Logger.warn("bind lan device timeout: " + info.getUid());
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Logger.info("bind lan device " + info.getUid() + " ret=" + code[0]);
        return code[0];
    }
}
