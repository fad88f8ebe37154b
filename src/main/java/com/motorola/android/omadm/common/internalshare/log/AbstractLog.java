package com.motorola.android.omadm.common.internalshare.log;

/**
 * A log plugin: it writes the lines at or above the configured level.
 */
public abstract class AbstractLog {

    private LogLevel mLevel;

    protected AbstractLog(LogConfig logConfig) {
        mLevel = logConfig.getLogLevel();
    }

    public void log(LogLevel level, String levelTag, String subTag, String content) {
        log(level, levelTag, subTag, content, null);
    }

    public void log(LogLevel level, String levelTag, String subTag, String content, Throwable tr) {
        if (level.compareTo(mLevel) >= 0) {
            write(level, levelTag, subTag, content, tr);
        }
    }

    /**
     * @param tr may be null
     */
    protected abstract void write(LogLevel level, String levelTag, String subTag, String content,
            Throwable tr);
}
