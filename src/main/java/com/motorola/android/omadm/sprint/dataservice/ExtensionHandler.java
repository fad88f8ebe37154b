/*
 * Passes every read and write under "./Extension" straight to the system data service adapter and
 * keeps no local state or database. Session start does nothing, and stop reports success without
 * consulting the adapter.
 */
package com.motorola.android.omadm.sprint.dataservice;

import android.content.Context;

import com.motorola.android.omadm.common.dataservice.base.AbstractDataHandler;
import com.motorola.android.omadm.common.dataservice.phonedata.PhoneDataServiceAdapter;
import com.motorola.android.omadm.common.dataservice.systemdata.SystemDataServiceAdapter;
import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.externalinterface.dataservice.NotificationResult;
import com.motorola.android.omadm.common.internalshare.util.Utils;

import java.util.Arrays;
import java.util.List;

/**
 * DataHandler to take care of "./Extension" uri.
 */
public class ExtensionHandler extends AbstractDataHandler {
    private static final String TAG = Utils.getShortClassName(ExtensionHandler.class);
    
    private static List<String> sRootUriList = Arrays.asList("./Extension");
    
    private SystemDataServiceAdapter mSystemAdapter;
    
    /**
     * Create an instance.
     */
    public ExtensionHandler(Context context, PhoneDataServiceAdapter phoneAdapter, SystemDataServiceAdapter systemAdapter) {
        super(context, TAG, sRootUriList);
        mSystemAdapter = systemAdapter;
    }
    
    @Override
    public Data get(String uri) {
        // The uri is not filtered, so any path routed to this handler reaches the adapter
        // unchanged.
        return mSystemAdapter.get(uri);
    }
    
    @Override
    public boolean replace(Data data) {
        return mSystemAdapter.replace(data);
    }
    
    @Override
    public void notifyOMADMStart() {
    }
    
    @Override
    public NotificationResult notifyOMADMStop() {
        // The stop notification is not forwarded to the system adapter, so the result carries only
        // the success flag.
        return new NotificationResult("./Extension", NotificationResult.FLAG_HANDLE_NOTIFICATION_SUCCESSFULLY);
    }
}
