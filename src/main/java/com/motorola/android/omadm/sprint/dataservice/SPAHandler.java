/*
 * Serves the ./SPA subtree by splitting keys between two stores. The IntlDialing Enabled and
 * Forced nodes are read and written in the local database through the LocalDatabaseHandler parent;
 * every other key goes to the system adapter. Deletes are refused, and session start and stop are
 * forwarded to the system adapter under the ./SPA root, with its stop result merged into this
 * handler's.
 */
package com.motorola.android.omadm.sprint.dataservice;

import android.content.Context;

import com.motorola.android.omadm.common.dataservice.base.DatabaseHelper;
import com.motorola.android.omadm.common.dataservice.base.LocalDatabaseHandler;
import com.motorola.android.omadm.common.dataservice.systemdata.SystemDataServiceAdapter;
import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.externalinterface.dataservice.NotificationResult;
import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;
import com.motorola.android.omadm.common.internalshare.util.Utils;

import java.util.Arrays;
import java.util.List;

public class SPAHandler extends LocalDatabaseHandler {

    private static List<String> sRootUriList = Arrays.asList(new String[] { "./SPA" });
    private static final String TAG = Utils.getShortClassName(SPAHandler.class);

    private SystemDataServiceAdapter mSystemAdapter;

    public SPAHandler(Context context, DatabaseHelper databaseHelper,
            SystemDataServiceAdapter systemAdapter) {
        super(context, TAG, sRootUriList, databaseHelper);
        mSystemAdapter = systemAdapter;
    }

    @Override
    public Data get(String key) {
        ArgumentUtils.checkForContent(key);
        Data data;
        // Only these two exact keys use the local database; a child path below them goes to the
        // system adapter.
        if (key.equals("./SPA/IntlDialing/Enabled")) {
            data = super.get(key);
        } else if( key.equals("./SPA/IntlDialing/Forced") ){ 
            data = super.get(key);
        } else {
            data = mSystemAdapter.get(key);
        }
        return data;
    }

    @Override
    public boolean replace(Data data) {
        String key = data.getKey();
        boolean result;
        // Same split as get, so these two nodes are read back from the store they were written to.
        if (key.equals("./SPA/IntlDialing/Enabled")) {
            result = super.replace(data);
        } else if( key.equals("./SPA/IntlDialing/Forced") ){ 
            result = super.replace(data);
        } else {
            result = mSystemAdapter.replace(data);
        }
        return result;
    }

    @Override
    public boolean delete(String key) {
        // Every delete under ./SPA is refused, whether the key lives in the local database or the
        // system adapter.
        return false;
    }

    @Override
    public void notifyOMADMStart() {
        mSystemAdapter.notifyOMADMStart("./SPA");
    }

    @Override
    public NotificationResult notifyOMADMStop() {
        NotificationResult systemResult = mSystemAdapter.notifyOMADMStop("./SPA");

        NotificationResult notifyResult = new NotificationResult("./SPA",
                NotificationResult.FLAG_HANDLE_NOTIFICATION_SUCCESSFULLY);
                
        // A null from the adapter leaves the plain success result unchanged.
        if (systemResult != null) {
            notifyResult.combine(systemResult);
        }

        return notifyResult;
    }

}
