/*
 * Builds a zip for sharing on an io thread and writes it under the cache directory's export
 * folder: build info first, then each log file. Subscribers get the zip's name, not its path, so
 * they join it with getExportDir.
 */
package app.main.common.data;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import lib.core.common.base.AppContext;
import lib.core.common.debug.BuildInfo;
import lib.core.common.util.LogConfig;

/**
 * 导出数据：把日志目录和构建信息打包成zip，放在导出目录下供分享
 */
public class DataManager {

    private static final DataManager INSTANCE = new DataManager();

    public static DataManager getInstance() {
        return INSTANCE;
    }

    /**
     * Directory the exported files are written to (no trailing separator).
     */
    public String getExportDir() {
        Context context = AppContext.getContext();
        File dir = new File(context.getCacheDir(), "export");
        // The folder is created on demand, on any call that finds it missing.
        if (!dir.exists()) dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Zips the log files and the build info into a new file in getExportDir() on an io thread, and
     * emits the file's name.
     */
    public Observable<String> exportFile() {
        // fromCallable defers the work, so each subscription writes a new zip.
        return Observable.fromCallable(this::writeExport).subscribeOn(Schedulers.io());
    }

    private String writeExport() throws IOException {
        // The name has second resolution and US-locale digits; two exports in the same second get
        // the same name, and the later one overwrites the file.
        String name = "log_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".zip";
        File out = new File(getExportDir(), name);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(out))) {
            zip.putNextEntry(new ZipEntry("build_info.txt"));
            zip.write(BuildInfo.getInstance().getInfo().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            File logDir = LogConfig.getLogDir();
            // No log directory, or one that cannot be listed, gives a zip holding only
            // build_info.txt; subdirectories are skipped.
            File[] files = logDir == null ? null : logDir.listFiles();
            if (files != null) {
                byte[] buffer = new byte[8192];
                for (File file : files) {
                    if (!file.isFile()) continue;
                    zip.putNextEntry(new ZipEntry("log/" + file.getName()));
                    try (InputStream in = new FileInputStream(file)) {
                        int n;
                        while ((n = in.read(buffer)) > 0) zip.write(buffer, 0, n);
                    }
                    zip.closeEntry();
                }
            }
        } catch (IOException e) {
            // Runs after the zip stream is closed, so the partial file is deleted and the error
            // reaches the subscriber.
            out.delete();
            throw e;
        }
        return name;
    }
}
