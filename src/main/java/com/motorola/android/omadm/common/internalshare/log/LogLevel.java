package com.motorola.android.omadm.common.internalshare.log;

import android.util.Log;

/**
 * Log levels from the lowest to the highest, each with its logcat priority.
 */
public enum LogLevel {
    DEBUG(Log.DEBUG),
    INFO(Log.INFO),
    WARN(Log.WARN),
    ERROR(Log.ERROR);

    private final int mPriority;

    LogLevel(int priority) {
        mPriority = priority;
    }

    public int getPriority() {
        return mPriority;
    }
}
