package com.motorola.android.omadm.common.dataservice.base;

import com.motorola.android.omadm.common.externalinterface.data.Data;

/**
 * A store of nodes in a local database.
 */
public interface DatabaseHelper {
    Data get(String key);

    boolean replace(Data data);

    boolean add(Data data);

    boolean delete(String key);
}
