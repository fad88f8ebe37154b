/*
 * Logs each line that passes the level check to logcat, at its LogLevel's priority.
 */
package com.motorola.android.omadm.common.internalshare.log;

import android.util.Log;

/**
 * Writes to logcat, under the level tag.
 */
public class LogcatExt extends AbstractLog {

    public LogcatExt(LogConfig logConfig) {
        super(logConfig);
    }

    @Override
    protected void write(LogLevel level, String levelTag, String subTag, String content,
            Throwable tr) {
        // A throwable's stack trace goes into the same entry, after a newline.
        Log.println(level.getPriority(), levelTag,
                tr == null ? content : content + '\n' + Log.getStackTraceString(tr));
    }
}
