/*
 * A local-database data handler registered under the single root URI ".". Its start notification
 * does nothing, its stop notification reports success for ".", and its onCLEAR returns -1.
 */
package com.motorola.android.omadm.common.dataservice.base;

import android.content.Context;

import com.motorola.android.omadm.common.externalinterface.dataservice.NotificationResult;
import com.motorola.android.omadm.common.internalshare.util.Utils;

import java.util.Arrays;
import java.util.List;

public class DefaultDataHandler extends LocalDatabaseHandler {
    private static final String TAG = Utils.getShortClassName(DefaultDataHandler.class);
    private static List<String> sRootUriList = Arrays.asList(new String[]{"."});

    public DefaultDataHandler(Context context, DatabaseHelper databaseHelper) {
        super(context, TAG, sRootUriList, databaseHelper);
    }

    @Override
    public void notifyOMADMStart() {
    }

    // Just a placeholder: always reports success.
    @Override
    public NotificationResult notifyOMADMStop() {
        return new NotificationResult(".",
                NotificationResult.FLAG_HANDLE_NOTIFICATION_SUCCESSFULLY);
    }

    // we have to handle CLEAR by ourself
    // disable OnCLEAR method
    public int onCLEAR() {
        // DefaultDataHandlerManager.onCLEAR returns this value unchanged to its caller.
        return -1;
    }
}
