/*
 * Every public entry point funnels into write, and they differ only in priority and in whether the
 * tag comes from LogConfig. write stops when logging is disabled, prints to logcat, and, if
 * LogConfig gives a directory, builds a timestamped line on the caller's thread. It then queues
 * the append on one background thread. appendToFile moves app.log to app.log.1 once the file
 * passes the size cap, so at most two files are kept.
 */
package app.util;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.core.common.util.LogConfig;

/**
 * 日志工具：输出到Logcat，并追加到日志目录（LogConfig.getLogDir()）下的app.log
 */
public class Logger {

    public static final String LOG_FILE_NAME = "app.log";
    /**
     * The file is started again once it grows past this size.
     */
    private static final long MAX_FILE_SIZE = 2 * 1024 * 1024;

    /**
     * Volatile, so a setEnabled call on one thread is seen by write on every other thread. Logging
     * starts out enabled.
     */
    private static volatile boolean enabled = true;
    /**
     * With a single thread, lines are appended in the order write queued them and two appends
     * never touch the file at once. Because the thread is a daemon, it does not keep the process
     * alive, and lines still queued at exit may never be written.
     */
    private static final ExecutorService writer = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "logger");
        t.setDaemon(true);
        return t;
    });

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static void verbose(String tag, String msg) {
        write(Log.VERBOSE, tag, msg);
    }

    public static void debug(String msg) {
        write(Log.DEBUG, LogConfig.getTag(), msg);
    }

    public static void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void info(String msg) {
        write(Log.INFO, LogConfig.getTag(), msg);
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    /**
     * Same output as info(msg); print below is likewise the same as debug(msg).
     */
    public static void log(String msg) {
        write(Log.INFO, LogConfig.getTag(), msg);
    }

    public static void print(String msg) {
        write(Log.DEBUG, LogConfig.getTag(), msg);
    }

    public static void logWithTag(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void warn(String msg) {
        write(Log.WARN, LogConfig.getTag(), msg);
    }

    public static void warn(String tag, String msg) {
        write(Log.WARN, tag, msg);
    }

    public static void error(String msg) {
        write(Log.ERROR, LogConfig.getTag(), msg);
    }

    public static void error(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }

    /**
     * Identical to logException: both log the full stack trace at ERROR with the LogConfig tag.
     */
    public static void error(Throwable throwable) {
        write(Log.ERROR, LogConfig.getTag(), stackTrace(throwable));
    }

    public static void logException(Throwable throwable) {
        write(Log.ERROR, LogConfig.getTag(), stackTrace(throwable));
    }

    private static String stackTrace(Throwable throwable) {
        // A null throwable is logged as the text "null" rather than throwing.
        if (throwable == null) return "null";
        StringWriter sw = new StringWriter();
        throwable.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    private static void write(int priority, String tag, String msg) {
        if (!enabled) return;
        // A null tag falls back to the LogConfig tag, and a null message is printed as "null", so
        // Log.println never receives null.
        if (tag == null) tag = LogConfig.getTag();
        if (msg == null) msg = "null";
        Log.println(priority, tag, msg);
        File dir = LogConfig.getLogDir();
        // The logcat line has already been printed at this point, so a null directory skips only
        // the file copy.
        if (dir == null) return;
        // A new SimpleDateFormat is made on each call because instances are not thread-safe. The
        // time is taken when the message is logged, not when the line is written. The priority
        // letter index is priority - 1, clamped to 0..6: DEBUG (3) gives index 2, 'D', and ERROR
        // (6) gives 'E'.
        final String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                + " " + "VVDIWEA".charAt(Math.max(0, Math.min(6, priority - 1))) + "/" + tag + ": " + msg + "\n";
        // tag was reassigned above, so it is not effectively final; this copy lets the lambda
        // capture it.
        final String threadTag = tag;
        writer.execute(() -> appendToFile(dir, line, threadTag));
    }

    private static void appendToFile(File dir, String line, String tag) {
        // If the directory is missing and cannot be created, the line is dropped without any
        // report.
        if (!dir.exists() && !dir.mkdirs()) return;
        File file = new File(dir, LOG_FILE_NAME);
        if (file.length() > MAX_FILE_SIZE) {
            File old = new File(dir, LOG_FILE_NAME + ".1");
            // The previous app.log.1 is deleted first so the rename has no file in its way.
            old.delete();
            file.renameTo(old);
        }
        // Opened in append mode and closed by try-with-resources after each single line.
        try (FileWriter fw = new FileWriter(file, true)) {
            fw.write(line);
        } catch (IOException e) {
            // A failed write is reported only to logcat, under the caller's tag, and is not
            // retried.
            Log.w(tag, "log file not written: " + e);
        }
    }
}
