/*
 * Serves the ./LTE management subtree by sending each get or replace to one of three stores,
 * chosen by the exact key. The keys Service/Enabled, BSRMaxTime, BSRTimer and nextLTEscan go to
 * the phone adapter; BandChannelList and Service/Forced are kept in the local database through the
 * LocalDatabaseHandler parent; every other key goes to the system adapter. Session start and stop
 * are passed on to both adapters under the ./LTE root, and their stop results are merged into one
 * notification.
 */
package com.motorola.android.omadm.sprint.dataservice;

import android.content.Context;

import com.motorola.android.omadm.common.dataservice.base.DatabaseHelper;
import com.motorola.android.omadm.common.dataservice.base.LocalDatabaseHandler;
import com.motorola.android.omadm.common.dataservice.phonedata.PhoneDataServiceAdapter;
import com.motorola.android.omadm.common.dataservice.systemdata.SystemDataServiceAdapter;
import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.externalinterface.dataservice.NotificationResult;
import com.motorola.android.omadm.common.internalshare.log.LogExt;
import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;
import com.motorola.android.omadm.common.internalshare.util.Utils;

import java.util.Arrays;
import java.util.List;

public class LTEHandler extends LocalDatabaseHandler {

    private static List<String> sRootUriList = Arrays.asList(new String[] { "./LTE" });
    private static final String TAG = Utils.getShortClassName(LTEHandler.class);

    /**
     * Store for the ./LTE keys not matched by the phone or local-database branches.
     */
    private SystemDataServiceAdapter mSystemAdapter;
    /**
     * Store for the four radio-related keys listed in get and replace.
     */
    private PhoneDataServiceAdapter mPhoneAdapter;

    public LTEHandler(Context context, DatabaseHelper databaseHelper,
            PhoneDataServiceAdapter phoneAdapter, SystemDataServiceAdapter systemAdapter) {
        super(context, TAG, sRootUriList, databaseHelper);
        mPhoneAdapter = phoneAdapter;
        mSystemAdapter = systemAdapter;
    }

    @Override
    public Data get(String key) {
        ArgumentUtils.checkForContent(key);
        Data data;
        // The key sets here must match those in replace, or a value written to one store would be
        // read back from another.
        if ("./LTE/Service/Enabled".equals(key) || "./LTE/BSRMaxTime".equals(key)
                || "./LTE/BSRTimer".equals(key) || "./LTE/nextLTEscan".equals(key)) {
                LogExt.d(TAG,"LTE ENTER Phone");
            data = mPhoneAdapter.get(key);
        } else if ("./LTE/BandChannelList".equals(key) || "./LTE/Service/Forced".equals(key)) {
            // The parent class keeps these two keys in the local database passed to the
            // constructor.
            data = super.get(key);
        }else {
            data = mSystemAdapter.get(key);
        }
        return data;
    }

    @Override
    public boolean replace(Data data) {
        boolean result;
        String key = data.getKey();
        // Same routing as get: the Data object's own key picks the store, so a replace of
        // ./LTE/BSRTimer ends in the phone adapter.
        if ("./LTE/Service/Enabled".equals(key) || "./LTE/BSRMaxTime".equals(key)
                || "./LTE/BSRTimer".equals(key) || "./LTE/nextLTEscan".equals(key)) {
                LogExt.d(TAG,"LTE TEST");
            result = mPhoneAdapter.replace(data);
        } else if ("./LTE/BandChannelList".equals(key) || "./LTE/Service/Forced".equals(key)) {
            result = super.replace(data);
        }else {
            result = mSystemAdapter.replace(data);
        }
        return result;
    }

    @Override
    public void notifyOMADMStart() {
        mSystemAdapter.notifyOMADMStart("./LTE");
        mPhoneAdapter.notifyOMADMStart("./LTE");
    }

    @Override
    public NotificationResult notifyOMADMStop() {
                LogExt.d(TAG,"LTE ROOT."+"./LTE");
        // Both adapters are stopped; either may return null, which the checks below skip.
        NotificationResult systemResult = mSystemAdapter.notifyOMADMStop("./LTE");
        NotificationResult phoneResult = mPhoneAdapter.notifyOMADMStop("./LTE");

        // Starts from plain success, and combine then folds in whatever flags the adapters
        // reported.
        NotificationResult notifyResult = new NotificationResult("./LTE", NotificationResult.FLAG_HANDLE_NOTIFICATION_SUCCESSFULLY);
        if (systemResult != null) {
            notifyResult.combine(systemResult);
        }
        if (phoneResult != null) {
            notifyResult.combine(phoneResult);
        }
        return notifyResult;
    }

}
