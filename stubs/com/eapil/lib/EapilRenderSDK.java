/*
 * Stand-in for the fisheye renderer SDK (the renderer library and its licence service are not
 * available). Starting it checks the app key with the maker's licence service; as a licence
 * server stand-in it always refuses, so the app keeps showing the plain (uncorrected) picture.
 */
package com.eapil.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class EapilRenderSDK {
    private static final String TAG = "EapilRenderSDK";
    private static final EapilRenderSDK INSTANCE = new EapilRenderSDK();

    private EapilRenderSDK() {
    }

    /**
     * The name is spelt as the app calls it.
     */
    public static EapilRenderSDK getInstace() {
        return INSTANCE;
    }

    /**
     * Loads the render template (kept in memory) and asks the licence service about the key. The
     * answer comes on the main thread: the template loads, the key is refused.
     */
    public void initEapilRenderSDK(Context context, String key, final EapilSDKCallback callback) {
        Log.i(TAG, "render licence check refused for key of length " + (key == null ? 0 : key.length()));
        if (callback == null) {
            return;
        }
        // Whatever the context and key, the callback always gets the template loaded and then the
        // key refused. No licence service is asked, unlike the SDK this imitates, which checks the
        // key.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onLoadTemplateSuccess();
                callback.onAuthFailed();
            }
        });
    }
}
