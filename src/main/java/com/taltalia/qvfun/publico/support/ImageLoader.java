package com.taltalia.qvfun.publico.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地图片加载：按目标尺寸缩小解码，放入内存缓存；未缓存时在后台线程解码后回调
 */
public class ImageLoader {

    public interface BitmapCallback {
        /**
         * Runs on the main thread; bitmap is null when the file is missing or unreadable.
         */
        void onBitmapLoaded(Bitmap bitmap, String id);
    }

    private static volatile ImageLoader instance;
    private final LruCache<String, Bitmap> cache;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(Context context) {
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    public static ImageLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) instance = new ImageLoader(context.getApplicationContext());
            }
        }
        return instance;
    }

    /**
     * Loads the picture file at path, scaled down by powers of two while it stays at least as large
     * as size (a size of 0x0, or null, gives the full picture).
     *
     * @param type     0 for a picture file (the only kind there is)
     * @param useCache when true a cached picture is returned at once (and no callback follows),
     *                 and a decoded one is kept
     * @return the cached picture, or null while it loads (the callback then gets it, with path as
     * id)
     */
    public Bitmap loadBitmap(int type, String path, Point size, boolean useCache, BitmapCallback callback) {
        if (path == null) return null;
        final int width = size == null ? 0 : size.x;
        final int height = size == null ? 0 : size.y;
        String key = path + "@" + width + "x" + height;
        File file = new File(path);
        if (useCache) {
            Bitmap cached = cache.get(key);
            if (cached != null && file.lastModified() <= cachedTime(key)) {
                return cached;
            }
        }
        executor.execute(() -> {
            Bitmap bitmap = decode(file, width, height);
            if (bitmap != null && useCache) {
                cache.put(key, bitmap);
                times.put(key, file.lastModified());
            }
            if (callback != null) {
                mainHandler.post(() -> callback.onBitmapLoaded(bitmap, path));
            }
        });
        return null;
    }

    private final java.util.Map<String, Long> times = new java.util.concurrent.ConcurrentHashMap<>();

    private long cachedTime(String key) {
        Long time = times.get(key);
        return time == null ? Long.MIN_VALUE : time;
    }

    public static Bitmap decode(File file, int width, int height) {
        if (!file.isFile()) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        if (width > 0 && height > 0) {
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }
}
