/*
 * Fixes the debug directory name to "dataservice"; the service's component factory and the
 * application's config loading both use it.
 */
package com.motorola.android.omadm.common.dataservice.data;

import com.motorola.android.omadm.common.internalshare.debug.DebugDirectory;

public class DataServiceDebugDirectory extends DebugDirectory {

    public DataServiceDebugDirectory() {
        super("dataservice");
    }
    
}
