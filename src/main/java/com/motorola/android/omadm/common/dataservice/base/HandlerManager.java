/*
 * Adds to DataHandler's operations a stop call, start and stop notifications (the stop returning
 * an array of results), and onCLEAR.
 */
package com.motorola.android.omadm.common.dataservice.base;

import com.motorola.android.omadm.common.externalinterface.dataservice.NotificationResult;
import com.motorola.android.omadm.common.internalshare.data.DataHandler;

public interface HandlerManager extends DataHandler {
    void stop();

    void notifyOMADMStart();

    NotificationResult[] notifyOMADMStop();

    int onCLEAR();
}
