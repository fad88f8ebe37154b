package com.motorola.android.omadm.common.externalinterface.data;

/**
 * Format of a node's value; the name is what the database's TYPE column holds.
 */
public enum ValueType {
    CHR,
    INT,
    BOOL
}
