/*
 * Extends the default handler manager with a phone-data adapter and a system-data adapter. The
 * constructor installs the given default handler through the inherited setter. On stop, it runs
 * the inherited stop logic first and then stops each adapter that was supplied.
 */
package com.motorola.android.omadm.common.dataservice.data;

import com.motorola.android.omadm.common.dataservice.base.DefaultDataHandler;
import com.motorola.android.omadm.common.dataservice.base.DefaultDataHandlerManager;
import com.motorola.android.omadm.common.dataservice.phonedata.PhoneDataServiceAdapter;
import com.motorola.android.omadm.common.dataservice.systemdata.SystemDataServiceAdapter;

public class DataHandlerManager extends DefaultDataHandlerManager {

    private PhoneDataServiceAdapter mPhoneDataServiceAdapter;
    private SystemDataServiceAdapter mSystemDataServiceAdapter;

    public DataHandlerManager(DefaultDataHandler defaultDataHandler,
                              PhoneDataServiceAdapter phoneDataServiceAdapter,
                              SystemDataServiceAdapter systemDataServiceAdapter) {
        setDefaultDataHandler(defaultDataHandler);

        mPhoneDataServiceAdapter = phoneDataServiceAdapter;
        mSystemDataServiceAdapter = systemDataServiceAdapter;
    }

    public void stop() {
        super.stop();
        // Either adapter may be null, so each one is checked and stopped on its own, and a missing
        // one is skipped.
        if (mPhoneDataServiceAdapter != null) {
            mPhoneDataServiceAdapter.stop();
        }
        if (mSystemDataServiceAdapter != null) {
            mSystemDataServiceAdapter.stop();
        }
    }
}
