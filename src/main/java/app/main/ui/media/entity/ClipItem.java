/*
 * Holds one album file, captured at construction. Path, name and modification time are read from
 * the File once, the picture/video type is decided from the extension, and the date label is that
 * modification time formatted as a day. The section index is the only field that changes later; it
 * stays 0 until a grouping step sets it.
 */
package app.main.ui.media.entity;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 本地相册里的一个文件（截图或录像）。time 是分组用的日期标签，section 是分组序号。
 */
public class ClipItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int TYPE_PICTURE = 0;
    public static final int TYPE_VIDEO = 1;

    private String path;
    private String name;
    private String time;
    private long lastModified;
    private int type;
    private int section;

    public ClipItem(File file) {
        this.path = file.getAbsolutePath();
        this.name = file.getName();
        this.lastModified = file.lastModified();
        // Anything without one of the picture extensions counts as video, for example clip.mp4 or
        // a name with no extension.
        this.type = isPictureName(name) ? TYPE_PICTURE : TYPE_VIDEO;
        // SimpleDateFormat formats in the device's default time zone, so the same file can get a
        // different day label in another zone.
        this.time = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date(lastModified));
    }

    public static boolean isPictureName(String fileName) {
        // Lower-casing makes IMG.JPG a picture. A null name becomes empty and so counts as video.
        String lower = fileName == null ? "" : fileName.toLowerCase(Locale.ENGLISH);
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png") || lower.endsWith(".bmp");
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public long getLastModified() {
        return lastModified;
    }

    public boolean isVideo() {
        return type == TYPE_VIDEO;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    @Override
    public String toString() {
        return "ClipItem{" + path + ", " + time + ", section=" + section + "}";
    }
}
