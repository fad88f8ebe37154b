/*
 * Lists file and node failure kinds and builds a readable message for each through the
 * getDetailedMsg overloads. Each overload accepts only the kinds whose message fits its arguments:
 * one file for create, delete, create-dir and open failures, a source and a target file for
 * rename, a key and a value for an invalid boolean, and no extra argument for the multiple-node
 * case. Passing a kind to the wrong overload throws RuntimeException. A null argument throws
 * NullPointerException before the switch is reached.
 */
package com.motorola.android.omadm.common.internalshare.exception;

import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;

import java.io.File;

public enum ExceptionType {

    /** fail to create file */
    CREATE_FILE_UNSUCCESSFULLY,
    /** fail to delete file */
    DELETE_FILE_UNSUCCESSFULLY,
    /** fail to rename file */
    RENAME_FILE_UNSUCCESSFULLY,
    /** fail to parse boolean value string to boolean value */
    INVALID_BOOLEAN_VALUE,
    /** fail to create directory */
    CREATE_DIR_UNSUCCESSFULLY,
    /** fail to open file */
    OPEN_FILE_UNSUCCESSFULLY,
    /** operation on multiple nodes is not supported */
    NONSUPPORT_MULTIPLE_NODES_OPERATION;


    /**
     * The message uses the absolute path, so a relative file "logs" with working directory "/data"
     * and CREATE_DIR_UNSUCCESSFULLY gives "fail to create dir /data/logs".
     */
    public static String getDetailedMsg(ExceptionType type, File file) {
        ArgumentUtils.checkForNull(type);
        ArgumentUtils.checkForNull(file);
        String detailedMsg = null;
        switch(type) {
            case CREATE_FILE_UNSUCCESSFULLY:
                detailedMsg = "fail to create file " + file.getAbsolutePath();
                break;
            case DELETE_FILE_UNSUCCESSFULLY:
                detailedMsg = "fail to delete file " + file.getAbsolutePath();
                break;
            case CREATE_DIR_UNSUCCESSFULLY:
                detailedMsg = "fail to create dir " + file.getAbsolutePath();
                break;
            case OPEN_FILE_UNSUCCESSFULLY:
                detailedMsg = "fail to open file " + file.getAbsolutePath();
                break;
            // RENAME_FILE_UNSUCCESSFULLY, INVALID_BOOLEAN_VALUE and
            // NONSUPPORT_MULTIPLE_NODES_OPERATION land here, since other overloads build their
            // messages.
            default:
                throw new RuntimeException("fail to handle type " + type);
        }
        return detailedMsg;
    }

    /**
     * Only RENAME_FILE_UNSUCCESSFULLY is accepted; the message names the source path first, then
     * the target path.
     */
    public static String getDetailedMsg(ExceptionType type, File srcFile, File targetFile) {
        ArgumentUtils.checkForNull(type);
        ArgumentUtils.checkForNull(srcFile);
        ArgumentUtils.checkForNull(targetFile);
        String detailedMsg = null;
        switch(type) {
            case RENAME_FILE_UNSUCCESSFULLY:
                detailedMsg = "fail to rename file " + srcFile.getAbsolutePath() + " to "
                        + targetFile.getAbsolutePath() ;
                break;
            default:
                throw new RuntimeException("fail to handle type " + type);
        }
        return detailedMsg;
    }

    /**
     * The value comes before the key in the message: key "autoSync" and value "maybe" give
     * "invalid boolean value string maybe for key autoSync".
     */
    public static String getDetailedMsg(ExceptionType type, String key, String value) {
        ArgumentUtils.checkForNull(type);
        ArgumentUtils.checkForNull(key);
        ArgumentUtils.checkForNull(value);
        String detailedMsg = null;
        switch(type) {
            case INVALID_BOOLEAN_VALUE:
                detailedMsg = "invalid boolean value string " + value + " for key " + key;
                break;
            default:
                throw new RuntimeException("fail to handle type " + type);
        }
        return detailedMsg;
    }

    /**
     * Only NONSUPPORT_MULTIPLE_NODES_OPERATION is accepted, and its message is fixed text.
     */
    public static String getDetailedMsg(ExceptionType type) {
        ArgumentUtils.checkForNull(type);
        String detailedMsg = null;
        switch(type) {
            case NONSUPPORT_MULTIPLE_NODES_OPERATION:
                detailedMsg = "do not support operation to multiple nodes";
                break;
            default:
                throw new RuntimeException("fail to handle type " + type);
        }
        return detailedMsg;
    }
}
