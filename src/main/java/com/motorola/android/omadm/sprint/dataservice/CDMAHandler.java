/*
 * Routes reads and writes under the "./CDMA" tree. Four exact node paths are stored in the local
 * database through the LocalDatabaseHandler superclass, and every other path is passed to the
 * phone data service adapter. get and replace use the same membership test, so a node is always
 * read from the same store it is written to. Session start and stop notifications go straight to
 * the phone adapter with the "./CDMA" root, and its stop result is returned unchanged.
 */
package com.motorola.android.omadm.sprint.dataservice;

import android.content.Context;

import com.motorola.android.omadm.common.dataservice.base.DatabaseHelper;
import com.motorola.android.omadm.common.dataservice.base.LocalDatabaseHandler;
import com.motorola.android.omadm.common.dataservice.phonedata.PhoneDataServiceAdapter;
import com.motorola.android.omadm.common.dataservice.systemdata.SystemDataServiceAdapter;
import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.externalinterface.dataservice.NotificationResult;
import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;
import com.motorola.android.omadm.common.internalshare.util.Utils;

import java.util.Arrays;
import java.util.List;

/**
 * DataHandler to take care of "./CDMA" uri.
 *
 * It saves and retrieves data to/from local database for nodes defined in sLocaldbList.
 * It forwards calls to the phone data service adapter for all other nodes.
 *
 */
public class CDMAHandler extends LocalDatabaseHandler {
    private static final String TAG = Utils.getShortClassName(CDMAHandler.class);

    private static List<String> sRootUriList = Arrays.asList("./CDMA");

    /**
     * These are exact paths, so a child such as "./CDMA/HFA/NumRetries/x" does not match and goes
     * to the phone adapter.
     */
    private static List<String> sLocaldbList =
        Arrays.asList("./CDMA/HFA/NumRetries",
                      "./CDMA/HFA/RetryInterval",
                      "./CDMA/OMADM/ProxyAddr",
                      "./CDMA/OMADM/ProxyPort");

    private PhoneDataServiceAdapter mPhoneAdapter;

    /**
     * Create an instance.
     */
    public CDMAHandler(Context context, DatabaseHelper dbHelper,
                       PhoneDataServiceAdapter phoneAdapter,
                       SystemDataServiceAdapter systemAdapter) {
        super(context, TAG, sRootUriList, dbHelper);
        mPhoneAdapter = phoneAdapter;
    }

    @Override
    public Data get(String uri) {
        ArgumentUtils.checkForContent(uri);

        return isLocalDBNode(uri) ? super.get(uri) : mPhoneAdapter.get(uri);
    }

    /**
     * Linear scan with String.equals, so matching is exact and case-sensitive; a null uri returns
     * false because equals on a non-null node never matches null.
     */
    private boolean isLocalDBNode(String uri) {
        for (String node : sLocaldbList) {
            if (node.equals(uri)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean replace(Data data) {
        String uri = data.getKey();
        // The data's key serves as the uri; unlike get, no content check runs before routing.
        return isLocalDBNode(uri) ? super.replace(data) : mPhoneAdapter.replace(data);
    }

    @Override
    public void notifyOMADMStart() {
        mPhoneAdapter.notifyOMADMStart("./CDMA");
    }

    @Override
    public NotificationResult notifyOMADMStop() {
        return mPhoneAdapter.notifyOMADMStop("./CDMA");
    }
}
