/*
 * Stand-in for the fisheye renderer SDK's callback (the renderer library is not available).
 * The calls the app overrides when it starts the renderer.
 */
package com.eapil.lib;

import android.graphics.Bitmap;

public interface EapilSDKCallback {
    void onLoadTemplateSuccess();

    void onLoadTemplateFailed();

    void onAuthSuccess();

    void onAuthFailed();

    void onRenderFirstFrameSuccess();

    void onAutoCalSuccess(String strVec);

    void onAutoCallFailed();

    void onAppKeyExpired();

    void onMarkerPicCallback(Bitmap bitmap);

    void onSaveFileSuccess();

    void onSaveFileSuccessWithBitmap(Bitmap bitmap);
}
