/*
 * Directory creation and file copying for paths given as strings. Failures are reported through a
 * boolean result and a log line, not through exceptions.
 */
package lib.core.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.util.Logger;

/**
 * 文件和目录工具
 */
public class FileCopier {

    /**
     * Creates the directory and its parents; true if it exists afterwards.
     */
    public static boolean createDirectory(String path) {
        if (path == null) return false;
        File dir = new File(path);
        // mkdirs returns false when the directory already exists, so an existing directory is
        // checked for first and counts as success.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean makeDirs(String path) {
        return createDirectory(path);
    }

    /**
     * Makes sure the path is a directory: a plain file standing in its place is removed first.
     */
    public static boolean checkDirectory(String path) {
        if (path == null) return false;
        File dir = new File(path);
        if (dir.exists() && !dir.isDirectory()) {
            // The delete result is not checked. The createDirectory call that follows reports
            // whether a directory exists in the end.
            dir.delete();
        }
        return createDirectory(path);
    }

    /**
     * Copies a file, making the target's directory; false if the source is missing or the copy
     * fails.
     */
    public static boolean copyFile(String sourcePath, String targetPath) {
        File source = new File(sourcePath);
        if (!source.isFile()) {
            Logger.error("copy: no source " + sourcePath);
            return false;
        }
        File target = new File(targetPath);
        File parent = target.getParentFile();
        // If mkdirs fails here, opening the output stream throws, and the catch below reports the
        // failure.
        if (parent != null && !parent.exists()) parent.mkdirs();
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            Logger.error("copy fail: " + e);
            // Deletes the partly written target, so a failed copy leaves no truncated file behind.
            target.delete();
            return false;
        }
    }

    public static boolean copy(String sourcePath, String targetPath) {
        return copyFile(sourcePath, targetPath);
    }
}
