package com.motorola.android.omadm.common.externalinterface.dataservice;

/**
 * The answer to an exec command; it crosses the binder as its name.
 */
public enum ExecResult {
    /** the command was carried out */
    SUCCESS,
    /** the command was refused or failed */
    FAILURE,
    /** the command was taken and is carried out later, e.g. when the session stops */
    EXEC_ASYNCHRONIZELY
}
