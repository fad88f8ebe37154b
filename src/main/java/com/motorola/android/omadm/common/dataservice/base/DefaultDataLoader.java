/*
 * Supplies the database version and the default entries, either all at once or by key.
 */
package com.motorola.android.omadm.common.dataservice.base;

import com.motorola.android.omadm.common.externalinterface.data.Data;

public interface DefaultDataLoader {
    int getVersion();

    Data[] getDefaultData();

    Data getDefaultData(String key);
}
