// Stand-in for the QR scanner library's ScannerConfig (com.google.zxing.client.android, an
// Android scanner not served on Maven Central; zxing core is). Besides its switches it holds the
// picture the next scan looks at: the camera is a device, so a picture is given instead.
package com.google.zxing.client.android;

import android.graphics.Bitmap;

public final class ScannerConfig {

    /** Vibrate on a successful decode (needs the VIBRATE permission; skipped without it). */
    public static boolean IS_VIBRATE = true;
    /** Play the beep given by CaptureActivity.setBeepManageRes on a successful decode. */
    public static boolean IS_PLAY_BEEP = true;

    /** Intent extra: path of a picture file for the capture screen to scan. */
    public static final String EXTRA_IMAGE_PATH = "scanner_image_path";

    private static Bitmap pendingPicture;

    private ScannerConfig() {
    }

    /** Control call: the next scan of any capture screen looks at this picture. */
    public static synchronized void putPicture(Bitmap picture) {
        pendingPicture = picture;
    }

    /** Takes the picture put by a control call (each is scanned once); null if none. */
    static synchronized Bitmap takePending() {
        Bitmap picture = pendingPicture;
        pendingPicture = null;
        return picture;
    }
}
