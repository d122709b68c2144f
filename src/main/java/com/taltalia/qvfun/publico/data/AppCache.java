/*
 * Holds process-wide static values that outlive a recreated screen.
 */
package com.taltalia.qvfun.publico.data;

/**
 * 进程内的界面缓存，界面重建后恢复用。
 */
public class AppCache {
    /**
     * 消息列表上次刷新的时间（毫秒），0 表示还没刷新过。
     */
    public static long lastRefreshTime = 0;

    private AppCache() {
    }
}
