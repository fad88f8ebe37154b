/*
 * Hosts the data service as an Android Service. onCreate builds a HandlerManager through a
 * ComponentFactory keyed by "DataHandlerManager", and onBind hands out one shared IDataService
 * stub. Each stub method forwards to that manager while it exists. Once onDestroy has stopped and
 * cleared the manager, each method falls back to a fixed value: false, null, FAILURE, -1, or no
 * action. The manager field doubles as the started flag read by both lifecycle and binder calls.
 */
package com.motorola.android.omadm.common.dataservice.data;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.motorola.android.omadm.common.dataservice.base.HandlerManager;
import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.externalinterface.data.ExecData;
import com.motorola.android.omadm.common.externalinterface.dataservice.ExecResult;
import com.motorola.android.omadm.common.externalinterface.dataservice.IDataService;
import com.motorola.android.omadm.common.externalinterface.dataservice.NotificationResult;
import com.motorola.android.omadm.common.internalshare.componentfactory.ComponentFactory;
import com.motorola.android.omadm.common.internalshare.log.LogExt;
import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;
import com.motorola.android.omadm.common.internalshare.util.Utils;

public class DataService extends Service {

    private static final String TAG = Utils.getShortClassName(DataService.class);
    private HandlerManager mDataHandlerManager;
    private DataServiceStub mBinder;

    /**
     * Creates the stub on the first bind and returns that same instance to every later bind.
     */
    public IBinder onBind(Intent intent) {
        LogExt.logEnterMethod(TAG);
        if (mBinder == null) {
            LogExt.d(TAG, "new instance of DataServiceStub");
            mBinder = new DataServiceStub();
        }
        LogExt.d(TAG, "return instance " + mBinder);
        return mBinder;
    }

    public void onCreate() {
        LogExt.logEnterMethod(TAG);
        // A non-null manager means onCreate already ran; a second call throws
        // IllegalStateException instead of replacing the running manager.
        throwRuntimeExceptionIfHasStarted();
        constructDataHandlerManager();
    }

    private void throwRuntimeExceptionIfHasStarted() {
        if (isStarted()) {
            throw new IllegalStateException("DataService has been started");
        }
    }

    private boolean isStarted() {
        return mDataHandlerManager != null;
    }

    private void constructDataHandlerManager() {
        LogExt.logEnterMethod(TAG);
        // The factory receives this service and the dataservice debug directory. The returned
        // component is cast to HandlerManager, so a component of another type fails with
        // ClassCastException, and the result then goes through ArgumentUtils.checkForNull.
        ComponentFactory factory = ComponentFactory.newInstance(this, new DataServiceDebugDirectory());
        mDataHandlerManager = (HandlerManager) factory.getComponent(
                "DataHandlerManager", null);
        ArgumentUtils.checkForNull(mDataHandlerManager);
    }

    public void onDestroy() {
        LogExt.logEnterMethod(TAG);
        if (isStarted()) {
            stopDataHandlerManager();
        }
    }

    private void stopDataHandlerManager() {
        // Nulling the field after stop makes isStarted report false, so every later stub call
        // returns its fallback value.
        mDataHandlerManager.stop();
        mDataHandlerManager = null;
    }

    /**
     * A non-static inner class, so each method reads the enclosing service's current manager
     * field.
     */
    private class DataServiceStub extends IDataService.Stub {

        public boolean replace(Data data) throws RemoteException {
            LogExt.logEnterMethod(TAG, data.getKey());
            return isStarted() ? mDataHandlerManager.replace(data) : false;
        }

        public Data get(String key) throws RemoteException {
            LogExt.logEnterMethod(TAG, key);
            return isStarted() ? mDataHandlerManager.get(key) : null;
        }

        public String execute(ExecData execData)
                throws RemoteException {
            LogExt.logEnterMethod(TAG, execData.toString());
            // The manager's ExecResult crosses the binder as its enum name; when the manager is
            // absent, the caller receives FAILURE's name.
            return isStarted() ? mDataHandlerManager
                    .execute(execData).name()
                    : ExecResult.FAILURE.name();
        }

        public boolean delete(String key) throws RemoteException {
            LogExt.logEnterMethod(TAG, key);
            return isStarted() ? mDataHandlerManager.delete(key) : false;
        }

        public boolean add(Data data) throws RemoteException {
            LogExt.logEnterMethod(TAG, data.toString());
            return isStarted() ? mDataHandlerManager.add(data) : false;
        }

        public int onCLEAR() throws RemoteException {
            LogExt.logEnterMethod(TAG);
            return isStarted() ? mDataHandlerManager.onCLEAR() : -1;
        }

        public void notifyOMADMStart() throws RemoteException {
            LogExt.logEnterMethod(TAG);
            if (isStarted()) {
                mDataHandlerManager.notifyOMADMStart();
            }
        }

        public NotificationResult[] notifyOMADMStop()
                throws RemoteException {
            LogExt.logEnterMethod(TAG);
            // Returns null rather than an empty array when not started, so callers must handle a
            // missing array.
            return isStarted() ? mDataHandlerManager
                    .notifyOMADMStop() : null;
        }
    }
}
