package com.motorola.android.omadm.common.dataservice.base;

import com.motorola.android.omadm.common.externalinterface.dataservice.NotificationResult;
import com.motorola.android.omadm.common.internalshare.data.DataHandler;

/**
 * A handler of the subtrees it supports, told of each management session's start and stop.
 */
public interface ServiceDataHandler extends DataHandler {
    boolean support(String key);

    void stop();

    void notifyOMADMStart();

    NotificationResult notifyOMADMStop();
}
