/*
 * Reads the log settings from the given Properties, looking each key up again on every call.
 */
package com.motorola.android.omadm.common.internalshare.log;

import com.motorola.android.omadm.common.internalshare.util.PropertiesUtils;

import java.util.Properties;

/**
 * The log settings of Config.props: LOG_LEVEL (a LogLevel name), LOG_TO_FILE and
 * LOG_FILE_DIRECTORY.
 */
public class LogConfig {

    private Properties mProperties;

    public LogConfig(Properties properties) {
        mProperties = properties;
    }

    public LogLevel getLogLevel() {
        // Enum.valueOf needs the exact constant name, case included; any other name throws
        // IllegalArgumentException, and an absent key throws NullPointerException.
        return LogLevel.valueOf(mProperties.getProperty("LOG_LEVEL"));
    }

    public boolean logToFile() {
        return PropertiesUtils.getBoolean(mProperties, "LOG_TO_FILE", Boolean.FALSE);
    }

    public String getLogFileDirectory() {
        return mProperties.getProperty("LOG_FILE_DIRECTORY");
    }
}
