package com.motorola.android.omadm.stubs;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.motorola.android.omadm.common.dataservice.systemdata.ISystemDataService;
import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.externalinterface.data.ExecData;
import com.motorola.android.omadm.common.externalinterface.dataservice.ExecResult;
import com.motorola.android.omadm.common.externalinterface.dataservice.NotificationResult;

/**
 * Stand-in for the system data service of the phone's settings side (bound on action
 * com.motorola.android.intent.action.omadm.common.systemdata): it keeps the system's nodes,
 * seeded from systemdata.properties. An exec on a node it holds, such as ./Extension/LockNow,
 * stores the command as the node's value and succeeds; any other exec fails.
 */
public class SystemDataService extends Service {

    private final NodeStore mNodes = new NodeStore("systemdata.properties");

    private final ISystemDataService.Stub mBinder = new ISystemDataService.Stub() {
        public boolean add(Data data) {
            return mNodes.add(data);
        }

        public boolean delete(String key) {
            return mNodes.delete(key);
        }

        public String execute(ExecData execData) {
            Data node = mNodes.get(execData.getKey());
            boolean done = node != null
                    && mNodes.replace(new Data(node.getKey(), execData.getValue(), node.getType()));
            return (done ? ExecResult.SUCCESS : ExecResult.FAILURE).name();
        }

        public Data get(String key) {
            return mNodes.get(key);
        }

        public void notifyOMADMStart(String rootURI) {
        }

        public NotificationResult notifyOMADMStop(String rootURI) {
            return new NotificationResult(rootURI,
                    NotificationResult.FLAG_HANDLE_NOTIFICATION_SUCCESSFULLY);
        }

        public boolean replace(Data data) {
            return mNodes.replace(data);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
