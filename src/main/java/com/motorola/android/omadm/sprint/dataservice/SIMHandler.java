/*
 * Passes every ./SIM get and replace straight to the phone adapter, with no key filtering or local
 * state. Session start does nothing and stop always reports success for the ./SIM root.
 */
package com.motorola.android.omadm.sprint.dataservice;

import android.content.Context;

import com.motorola.android.omadm.common.dataservice.base.AbstractDataHandler;
import com.motorola.android.omadm.common.dataservice.phonedata.PhoneDataServiceAdapter;
import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.externalinterface.dataservice.NotificationResult;
import com.motorola.android.omadm.common.internalshare.util.Utils;

import java.util.Arrays;
import java.util.List;

public class SIMHandler extends AbstractDataHandler {

    private static final String TAG = Utils.getShortClassName(SIMHandler.class);
    private static List<String> sRootUriList = Arrays.asList(new String[] { "./SIM" });
    private PhoneDataServiceAdapter mPhoneAdapter ;
    
    public SIMHandler(Context context, PhoneDataServiceAdapter phoneAdapter) {
        super(context, TAG, sRootUriList);
        mPhoneAdapter = phoneAdapter;
    }

    @Override
    public Data get(String key) {
        // No key check here, so what a key returns depends entirely on the phone adapter.
        return mPhoneAdapter.get(key);
    }

    @Override
    public boolean replace(Data data) {
        return mPhoneAdapter.replace(data);
    }

    @Override
    public void notifyOMADMStart() {
    }

    @Override
    public NotificationResult notifyOMADMStop() {
         // Nothing is tracked during the session, so no extra flags are ever set.
         return new NotificationResult("./SIM",
                NotificationResult.FLAG_HANDLE_NOTIFICATION_SUCCESSFULLY);

    }
}
