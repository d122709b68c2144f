package com.taltalia.qvfun.publico.support;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.main.ui.media.entity.ClipItem;

/**
 * 媒体相关工具：相册文件扫描、图片渐显、时区偏移文字、SSID去引号
 */
public class MediaUtils {

    private static final int FADE_MS = 200;

    /**
     * Adds a ClipItem for every picture (.jpg .jpeg .png .bmp) and video (.mp4) file directly in
     * dir. A missing dir adds nothing.
     */
    public static void loadMediaFiles(String dir, List<ClipItem> list) {
        if (dir == null) return;
        File[] files = new File(dir).listFiles();
        if (files == null) return;
        for (File file : files) {
            if (!file.isFile()) continue;
            String name = file.getName().toLowerCase(Locale.ENGLISH);
            if (ClipItem.isPictureName(name) || name.endsWith(".mp4")) {
                list.add(new ClipItem(file));
            }
        }
    }

    /**
     * Shows the bitmap in the view; with fade, it fades in over what was shown before.
     */
    public static void setImageWithFade(ImageView view, Bitmap bitmap, boolean fade) {
        if (view == null) return;
        if (!fade) {
            view.setImageBitmap(bitmap);
            return;
        }
        Drawable from = view.getDrawable();
        if (from == null) from = new ColorDrawable(0x00000000);
        TransitionDrawable transition = new TransitionDrawable(new Drawable[]{
                from, new BitmapDrawable(view.getResources(), bitmap)});
        view.setImageDrawable(transition);
        transition.startTransition(FADE_MS);
    }

    /**
     * The phone's current offset from GMT as "GMT+08:00" / "GMT-03:30".
     */
    public static String getGmtOffset() {
        TimeZone zone = TimeZone.getDefault();
        int offsetMinutes = zone.getOffset(System.currentTimeMillis()) / 60000;
        char sign = offsetMinutes < 0 ? '-' : '+';
        offsetMinutes = Math.abs(offsetMinutes);
        return String.format(Locale.ENGLISH, "GMT%c%02d:%02d", sign, offsetMinutes / 60, offsetMinutes % 60);
    }

    /**
     * Removes one pair of enclosing double quotes ("\"Home\"" → "Home"); null stays null.
     */
    public static String stripQuotes(String text) {
        if (text != null && text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"")) {
            return text.substring(1, text.length() - 1);
        }
        return text;
    }
}
