/*
 * Five operations on nodes keyed by path; AbstractDataHandler answers each one with null, false or
 * FAILURE unless a subclass overrides it.
 */
package com.motorola.android.omadm.common.internalshare.data;

import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.externalinterface.data.ExecData;
import com.motorola.android.omadm.common.externalinterface.dataservice.ExecResult;

/**
 * The operations on the nodes of the management tree.
 */
public interface DataHandler {
    Data get(String key);

    boolean replace(Data data);

    boolean add(Data data);

    boolean delete(String key);

    ExecResult execute(ExecData execData);
}
