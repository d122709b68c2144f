// Stand-in for the QR scanner library's CaptureActivity (com.google.zxing.client.android, not
// served on Maven Central). There is no camera here: each scan decodes a picture that is given,
// either as the intent extra ScannerConfig.EXTRA_IMAGE_PATH or through ScannerConfig.putPicture,
// with zxing core. With no picture the preview simply waits.
package com.google.zxing.client.android;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

public class CaptureActivity extends AppCompatActivity {

    private static final String TAG = "CaptureActivity";

    /** Result extras when this screen is used on its own (as the zxing scanner app returns them). */
    public static final String SCAN_RESULT = "SCAN_RESULT";
    public static final String SCAN_RESULT_FORMAT = "SCAN_RESULT_FORMAT";

    private static final int MAX_PICTURE_SIDE = 1600;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scanTask = this::scanNext;
    private int beepRes;
    private boolean resumed;
    private boolean decoding;
    private View previewView;
    private String lastFormat;

    /** Layout of the screen; 0 builds a plain one with an ImageView preview. */
    protected int getContentViewId() {
        return 0;
    }

    protected int getPreviewViewId() {
        return 0;
    }

    protected int getViewfinderViewId() {
        return 0;
    }

    /** Raw sound resource played on a successful decode. */
    public void setBeepManageRes(int rawRes) {
        this.beepRes = rawRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getContentViewId() != 0) {
            setContentView(getContentViewId());
            previewView = getPreviewViewId() != 0 ? findViewById(getPreviewViewId()) : null;
        } else {
            FrameLayout root = new FrameLayout(this);
            root.setBackgroundColor(Color.BLACK);
            ImageView preview = new ImageView(this);
            preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
            root.addView(preview, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            setContentView(root);
            previewView = preview;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        restartPreviewAfterDelay(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        handler.removeCallbacks(scanTask);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /** Starts scanning again after the delay: the next given picture is decoded. */
    public void restartPreviewAfterDelay(long delayMS) {
        handler.removeCallbacks(scanTask);
        handler.postDelayed(scanTask, Math.max(0, delayMS));
    }

    /**
     * Called with the decoded text, or "" when the given picture holds no readable code. On its
     * own this screen returns the text to its caller.
     */
    protected void onDecode(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        Intent data = new Intent();
        data.putExtra(SCAN_RESULT, text);
        data.putExtra(SCAN_RESULT_FORMAT, lastFormat);
        setResult(RESULT_OK, data);
        finish();
    }

    private Object takePicture() {
        Object picture = ScannerConfig.takePending();
        if (picture != null) {
            return picture;
        }
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(ScannerConfig.EXTRA_IMAGE_PATH)) {
            String path = intent.getStringExtra(ScannerConfig.EXTRA_IMAGE_PATH);
            // each given picture is scanned once
            intent.removeExtra(ScannerConfig.EXTRA_IMAGE_PATH);
            return path;
        }
        return null;
    }

    /**
     * Unlike the zxing camera screen, no frames are captured. Only a picture taken from
     * ScannerConfig or the intent extra is decoded, once, on a background thread. Nothing posts
     * the task again afterwards, so another scan needs restartPreviewAfterDelay or a fresh
     * onResume.
     */
    private void scanNext() {
        if (!resumed || decoding || isFinishing()) {
            return;
        }
        final Object picture = takePicture();
        if (picture == null) {
            return;
        }
        decoding = true;
        new Thread(() -> {
            Bitmap loaded = null;
            Result decoded = null;
            try {
                loaded = picture instanceof Bitmap ? (Bitmap) picture : loadBitmap((String) picture);
                decoded = loaded != null ? decode(loaded) : null;
            } catch (RuntimeException e) {
                Log.w(TAG, "decode failed", e);
            }
            final Bitmap bitmap = loaded;
            final Result result = decoded;
            handler.post(() -> {
                decoding = false;
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (bitmap != null && previewView instanceof ImageView) {
                    ((ImageView) previewView).setImageBitmap(bitmap);
                }
                if (result != null) {
                    lastFormat = result.getBarcodeFormat().name();
                    playBeepSoundAndVibrate();
                    onDecode(result.getText());
                } else {
                    // A picture with no readable code still reaches onDecode, as "". The camera
                    // screen would instead keep decoding the next preview frame without calling
                    // onDecode.
                    onDecode("");
                }
            });
        }, "capture-decode").start();
    }

    private static Bitmap loadBitmap(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = new FileInputStream(path)) {
            BitmapFactory.decodeStream(in, null, bounds);
        } catch (IOException e) {
            Log.w(TAG, "cannot read picture " + path, e);
            return null;
        }
        int sample = 1;
        while (bounds.outWidth / sample > MAX_PICTURE_SIDE || bounds.outHeight / sample > MAX_PICTURE_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = null;
        try (InputStream in = new FileInputStream(path)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            Log.w(TAG, "cannot read picture " + path, e);
        }
        if (bitmap == null) {
            Log.w(TAG, "not a picture: " + path);
        }
        return bitmap;
    }

    /** Decodes the code in the picture with zxing core; null when none is found. */
    static Result decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            try {
                // If the first pass finds nothing, a second pass runs with
                // GlobalHistogramBinarizer. This goes beyond the zxing camera screen, which
                // decodes each frame with HybridBinarizer only.
                return reader.decodeWithState(new BinaryBitmap(new GlobalHistogramBinarizer(source)));
            } catch (ReaderException e2) {
                return null;
            }
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private void playBeepSoundAndVibrate() {
        if (ScannerConfig.IS_PLAY_BEEP && beepRes != 0) {
            try {
                MediaPlayer player = MediaPlayer.create(this, beepRes);
                if (player != null) {
                    player.setOnCompletionListener(MediaPlayer::release);
                    player.start();
                }
            } catch (RuntimeException e) {
                Log.w(TAG, "beep failed", e);
            }
        }
        if (ScannerConfig.IS_VIBRATE
                && checkSelfPermission(Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(200L);
            }
        }
    }
}
