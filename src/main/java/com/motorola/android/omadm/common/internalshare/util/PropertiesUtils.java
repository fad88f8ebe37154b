package com.motorola.android.omadm.common.internalshare.util;

import com.motorola.android.omadm.common.internalshare.exception.ExceptionType;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Properties helpers.
 */
public final class PropertiesUtils {

    /**
     * Loads properties from the stream; the caller closes it.
     */
    public static Properties getProperties(InputStream in) throws IOException {
        ArgumentUtils.checkForNull(in);
        Properties properties = new Properties();
        properties.load(in);
        return properties;
    }

    /**
     * An absent key gives the default, "true" and "false" give their value, and any other string
     * throws IllegalArgumentException.
     */
    public static Boolean getBoolean(Properties properties, String key, Boolean defaultValue) {
        ArgumentUtils.checkForNull(properties);
        String value = properties.getProperty(key);
        if (value == null) {
            return defaultValue;
        }
        if ("true".equals(value)) {
            return Boolean.TRUE;
        }
        if ("false".equals(value)) {
            return Boolean.FALSE;
        }
        throw new IllegalArgumentException(
                ExceptionType.getDetailedMsg(ExceptionType.INVALID_BOOLEAN_VALUE, key, value));
    }

    private PropertiesUtils() {
    }
}
