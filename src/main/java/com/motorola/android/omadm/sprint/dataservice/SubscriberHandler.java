/*
 * Handles the ./Subscriber subtree stored in the local database. Replacements go to the local
 * store, and the CarrierID node is also written to the system data service. Add and delete are
 * refused by returning false. The stop notification always reports success for ./Subscriber, and
 * the start notification does nothing.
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

public class SubscriberHandler extends LocalDatabaseHandler {
    private static final String TAG = Utils.getShortClassName(SubscriberHandler.class);
    /**
     * This single root URI is passed to the base class and ties the handler to the ./Subscriber
     * subtree.
     */
    private static List<String> sRootUriList = Arrays.asList(new String[] { "./Subscriber"});

    private SystemDataServiceAdapter mSystemAdapter;
    
    public SubscriberHandler(Context context, DatabaseHelper dataHelper, SystemDataServiceAdapter systemAdapter) {
        super(context, TAG, sRootUriList, dataHelper);
        ArgumentUtils.checkForNull(systemAdapter);
        mSystemAdapter = systemAdapter;
    }

    public void notifyOMADMStart() {
    }
    
    public NotificationResult notifyOMADMStop() {
        return new NotificationResult("./Subscriber",
                NotificationResult.FLAG_HANDLE_NOTIFICATION_SUCCESSFULLY);
    }
    
    @Override
    public boolean replace(Data data) {
        String uri = data.getKey();
        // Because of the short-circuiting &&, a failed system-service write returns false without
        // touching the local database, so the local copy only changes after the system service
        // accepts the value.
        if ("./Subscriber/CarrierID".equals(uri)){
            // the carrier id is also written to the system data service
            return this.mSystemAdapter.replace(data) && super.replace(data);
        } else {
            return super.replace(data);
        }
    }

    @Override
    public boolean add(Data data) {
        // Nodes under ./Subscriber cannot be created or removed here; false reports the refusal to
        // the caller.
        return false;
    }

    @Override
    public boolean delete(String uriString) {
        return false;
    }

}
