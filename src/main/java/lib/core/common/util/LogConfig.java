/*
 * Holds the log tag and the log directory as static values shared across the process. The tag
 * defaults to "App", and setTag ignores null or empty values.
 */
package lib.core.common.util;

import java.io.File;

/**
 * 日志配置：标签和日志文件目录
 */
public class LogConfig {

    private static String tag = "App";
    private static File logDir;

    public static void setTag(String tag) {
        if (tag != null && !tag.isEmpty()) {
            LogConfig.tag = tag;
        }
    }

    public static String getTag() {
        return tag;
    }

    /**
     * Directory the log file is written to; null until set (then nothing goes to a file).
     */
    public static void setLogDir(File dir) {
        logDir = dir;
    }

    public static File getLogDir() {
        return logDir;
    }
}
