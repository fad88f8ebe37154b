/*
 * Routes each key-based get, replace, add, delete and execute call to one handler. That handler is
 * the first additional handler, in the order added, whose support(key) returns true, or otherwise
 * the default handler. Lifecycle calls fan out: stop and notifyOMADMStart reach only the
 * additional handlers, while notifyOMADMStop collects results from the default handler first and
 * then from each additional one. setDefaultDataHandler must run before notifyOMADMStop or onCLEAR,
 * because both call the default handler directly.
 */
package com.motorola.android.omadm.common.dataservice.base;

import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.externalinterface.data.ExecData;
import com.motorola.android.omadm.common.externalinterface.dataservice.ExecResult;
import com.motorola.android.omadm.common.externalinterface.dataservice.NotificationResult;
import com.motorola.android.omadm.common.internalshare.log.LogExt;
import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;
import com.motorola.android.omadm.common.internalshare.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class DefaultDataHandlerManager implements HandlerManager {
    private static final String TAG = Utils.getShortClassName(DefaultDataHandlerManager.class);
    /**
     * Searched in insertion order, so the earlier handler wins when several support the same key.
     * The same handler may be added more than once.
     */
    private ArrayList<ServiceDataHandler> mAdditionalDataHandlerList =
            new ArrayList<ServiceDataHandler>();
    private DefaultDataHandler mDefaultDataHandler;

    protected void setDefaultDataHandler(DefaultDataHandler defaultDataHandler) {
        ArgumentUtils.checkForNull(defaultDataHandler);
        mDefaultDataHandler = defaultDataHandler;

        if (mAdditionalDataHandlerList.contains(defaultDataHandler)) {
            mAdditionalDataHandlerList.remove(defaultDataHandler);
        }
    }

    public void addDataHandler(ServiceDataHandler dataHandler) {
        ArgumentUtils.checkForNull(dataHandler);

        // The comparison is by reference against the current default only. Adding the current
        // default is ignored, and a handler added before it became the default is removed again by
        // setDefaultDataHandler.
        if (dataHandler != mDefaultDataHandler) {
            mAdditionalDataHandlerList.add(dataHandler);
        }
    }

    @Override
    public Data get(String key) {
        LogExt.logEnterMethod(TAG, key);
        ArgumentUtils.checkForContent(key);

        ServiceDataHandler handler = findSupportedHandler(key);
        LogExt.d(TAG, "related handler is " + handler);

        if (handler != null) {
            return handler.get(key);
        } else {
            return null;
        }
    }

    /**
     * Returns null only when no additional handler supports the key and no default has been set.
     * Callers then return null, false or ExecResult.FAILURE.
     */
    private ServiceDataHandler findSupportedHandler(String key) {
        for (int i = 0; i < mAdditionalDataHandlerList.size(); i++) {
            ServiceDataHandler handler = mAdditionalDataHandlerList.get(i);

            if (handler.support(key)) {
                return handler;
            }
        }

        // default is mDefaultDataHandler
        return mDefaultDataHandler;
    }

    @Override
    public boolean replace(Data data) {
        LogExt.logEnterMethod(TAG, data.getKey());
        ArgumentUtils.checkForNull(data);

        ServiceDataHandler handler = findSupportedHandler(data.getKey());

        if (handler != null) {
            return handler.replace(data);
        } else {
            return false;
        }
    }

    @Override
    public boolean add(Data data) {
        ArgumentUtils.checkForNull(data);

        ServiceDataHandler handler = findSupportedHandler(data.getKey());

        if (handler != null) {
            return handler.add(data);
        } else {
            return false;
        }
    }

    @Override
    public boolean delete(String key) {
        ArgumentUtils.checkForContent(key);

        ServiceDataHandler handler = findSupportedHandler(key);

        if (handler != null) {
            return handler.delete(key);
        } else {
            return false;
        }
    }

    @Override
    public ExecResult execute(ExecData execData) {
        LogExt.logEnterMethod(TAG, execData.toString());

        ServiceDataHandler handler = findSupportedHandler(execData.getKey());

        if (handler != null) {
            return handler.execute(execData);
        } else {
            return ExecResult.FAILURE;
        }
    }

    @Override
    public void stop() {
        for (ServiceDataHandler handler : mAdditionalDataHandlerList) {
            handler.stop();
        }
    }

    @Override
    public void notifyOMADMStart() {
        LogExt.logEnterMethod(TAG);

        for (ServiceDataHandler handler : mAdditionalDataHandlerList) {
            handler.notifyOMADMStart();
        }
    }

    @Override
    public NotificationResult[] notifyOMADMStop() {
        LogExt.logEnterMethod(TAG);
        List<NotificationResult> list = new ArrayList<NotificationResult>();

        // first handle default data handler
        list.add(mDefaultDataHandler.notifyOMADMStop());

        for (ServiceDataHandler handler : mAdditionalDataHandlerList) {
            NotificationResult notificationResult = handler.notifyOMADMStop();
            // A null result is logged but still added, so the array can contain null elements. Its
            // length is one plus the number of additional handlers.
            if (notificationResult == null) {
                LogExt.e(TAG, "handler " + handler + " return null");
            }

            list.add(notificationResult);
        }

        NotificationResult[] notificationResultArray = new NotificationResult[list.size()];

        return list.toArray(notificationResultArray);
    }

    // we have to handle CLEAR by ourself
    // just let default data handler handle it
    @Override
    public int onCLEAR() {
        return mDefaultDataHandler.onCLEAR();
    }
}
