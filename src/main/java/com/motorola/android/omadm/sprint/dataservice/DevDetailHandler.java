/*
 * Read-only handler for "./DevDetail". Firmware, hardware and software version nodes are taken
 * from android.os.Build at read time, and every other node is read from the local database.
 * replace, add and delete all return false, so no node can be changed here. Session start does
 * nothing and stop always reports success.
 */
package com.motorola.android.omadm.sprint.dataservice;

import android.content.Context;
import android.os.Build;

import com.motorola.android.omadm.common.dataservice.base.DatabaseHelper;
import com.motorola.android.omadm.common.dataservice.base.LocalDatabaseHandler;
import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.externalinterface.data.ValueType;
import com.motorola.android.omadm.common.externalinterface.dataservice.NotificationResult;
import com.motorola.android.omadm.common.internalshare.util.Utils;

import java.util.Arrays;
import java.util.List;

/**
 * DataHandler to take care of "./DevDetail" uri.
 *
 * It provides methods to get nodes under "./DevDetail" uri.
 * It forwards calls to the local database for other nodes.
 *
 */
public class DevDetailHandler extends LocalDatabaseHandler {
    private static final String TAG = Utils.getShortClassName(DevDetailHandler.class);

    private static List<String> sRootUriList = Arrays.asList("./DevDetail");

    public DevDetailHandler(Context context, DatabaseHelper dbHelper) {
        super(context, TAG, sRootUriList, dbHelper);
    }

    @Override
    public Data get(String uri) {
        Data data = null;

        if ("./DevDetail/FwV".equals(uri)) {
            // Build.getRadioVersion returns null when the radio version is unknown, and then this
            // method returns null rather than an empty value.
            String fwV = Build.getRadioVersion();
            if (fwV != null) {
                data = new Data(uri, fwV, ValueType.CHR);
            }
        } else if ("./DevDetail/HwV".equals(uri)) {
            String hwV = Build.HARDWARE;

            if (hwV != null) {
                data = new Data(uri, hwV, ValueType.CHR);
            }
        } else if ("./DevDetail/SwV".equals(uri)) {
            String swV = Build.ID;
            if (swV != null) {
                data = new Data(uri, swV, ValueType.CHR);
            }
        } else {
            // Every node except the three version nodes, for example "./DevDetail/DevTyp", is
            // served from the local database.
            data = super.get(uri);
        }

        return data;
    }

    @Override
    public boolean replace(Data data) {
        // Even nodes served from the database cannot be written through this handler.
        return false;
    }

    @Override
    public boolean add(Data data) {
        return false;
    }

    @Override
    public boolean delete(String uri) {
        return false;
    }

    @Override
    public void notifyOMADMStart() {
    }

    @Override
    public NotificationResult notifyOMADMStop() {
        return new NotificationResult("./DevDetail", NotificationResult.FLAG_HANDLE_NOTIFICATION_SUCCESSFULLY);
    }
}
