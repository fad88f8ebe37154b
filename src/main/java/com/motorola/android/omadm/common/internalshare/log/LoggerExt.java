/*
 * Appends each line that passes the level check to a file named after the package in the given
 * directory, opening and closing the file for every line.
 */
package com.motorola.android.omadm.common.internalshare.log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends each line to the file PACKAGE.log in the log directory.
 */
public class LoggerExt extends AbstractLog {

    private String mTag;
    private File mFile;

    public LoggerExt(String packageName, String tag, String dirPath, LogConfig logConfig) {
        super(logConfig);
        mTag = tag;
        mFile = new File(dirPath, packageName + ".log");
    }

    /**
     * Synchronized, so lines from threads sharing this logger are appended one whole entry at a
     * time.
     */
    @Override
    protected synchronized void write(LogLevel level, String levelTag, String subTag,
            String content, Throwable tr) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(mFile, true)) {
            writer.write(time + " " + level + " " + mTag + " " + content + '\n');
            if (tr != null) {
                writer.write(Log.getStackTraceString(tr));
            }
        } catch (IOException e) {
            // A failed write is reported to logcat and swallowed, so an IOException never reaches
            // the caller of log.
            Log.e(mTag, "fail to write " + mFile, e);
        }
    }
}
