/*
 * Binds callers to a binder whose node calls go straight to a NodeStore seeded from
 * phonedata.properties; every exec answers FAILURE and every stop notification reports success.
 */
package com.motorola.android.omadm.stubs;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.motorola.android.omadm.common.dataservice.phonedata.IPhoneDataService;
import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.externalinterface.data.ExecData;
import com.motorola.android.omadm.common.externalinterface.dataservice.ExecResult;
import com.motorola.android.omadm.common.externalinterface.dataservice.NotificationResult;

/**
 * Stand-in for the phone data service of the phone's radio side (bound on action
 * com.motorola.android.intent.action.omadm.common.phonedata): it keeps the phone's nodes, seeded
 * from phonedata.properties, and takes no exec command.
 */
public class PhoneDataService extends Service {

    private final NodeStore mNodes = new NodeStore("phonedata.properties");

    private final IPhoneDataService.Stub mBinder = new IPhoneDataService.Stub() {
        public boolean add(Data data) {
            return mNodes.add(data);
        }

        public Data get(String key) {
            return mNodes.get(key);
        }

        public boolean replace(Data data) {
            return mNodes.replace(data);
        }

        public boolean delete(String key) {
            return mNodes.delete(key);
        }

        public String execute(ExecData execData) {
            return ExecResult.FAILURE.name();
        }

        public void notifyOMADMStart(String rootURI) {
        }

        public NotificationResult notifyOMADMStop(String rootURI) {
            return new NotificationResult(rootURI,
                    NotificationResult.FLAG_HANDLE_NOTIFICATION_SUCCESSFULLY);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
