/*
 * Restores default values for each key named in CLEAR.props when onCLEAR runs. For each key it
 * asks the overlay content provider first and falls back to a DefaultDefaultDataLoader, then
 * writes the value through the inherited replace. It returns how many keys were restored, or -1
 * when reading the configuration throws IOException.
 */
package com.motorola.android.omadm.sprint.dataservice;

import android.content.Context;

import com.motorola.android.omadm.common.dataservice.base.DatabaseHelper;
import com.motorola.android.omadm.common.dataservice.base.DefaultDataHandler;
import com.motorola.android.omadm.common.dataservice.base.DefaultDataLoader;
import com.motorola.android.omadm.common.dataservice.base.DefaultDefaultDataLoader;
import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.internalshare.config.ConfigFileManager;
import com.motorola.android.omadm.common.internalshare.log.LogExt;
import com.motorola.android.omadm.common.internalshare.util.Utils;
import com.motorola.android.omadm.sprint.externalinterface.overlay.OverlayDataProviderAdapter;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

public class SprintDefaultDataHandler extends DefaultDataHandler {
    private static final String TAG = Utils.getShortClassName(SprintDefaultDataHandler.class);

    private ConfigFileManager mCfm;
    private Context mContext;
    
    public SprintDefaultDataHandler(Context context, DatabaseHelper dataHelper, ConfigFileManager manager) {
        super(context, dataHelper);
        mCfm = manager;
        mContext = context;
    }

    @Override
    public int onCLEAR() {
        DefaultDataLoader dataloader;
        Properties props;

        try {
            String filename = mContext.getResources().getString(
                    R.string.default_pri_data_file_name);

            // The resource file name is passed to the loader only when it ends in ".props"; a null
            // or differently named value builds the loader without a file name.
            if (filename != null && filename.endsWith(".props")) {
                dataloader = new DefaultDefaultDataLoader(mCfm, filename);
            } else {
                dataloader = new DefaultDefaultDataLoader(mCfm);
            }

            // Only the property names in CLEAR.props are used, as the keys to reset; their values
            // are ignored.
            props = mCfm.getProperties("CLEAR.props");
        } catch (IOException e) {
            return -1;
        }
        
        Enumeration<?> keys = props.propertyNames();
        int ret = 0;
        while(keys.hasMoreElements()) {
            String key = (String)keys.nextElement();

            LogExt.d(TAG, "onCLEAR() " + key);

            OverlayDataProviderAdapter overlayDataProvider = new
                OverlayDataProviderAdapter(mContext.getContentResolver());

            // An overlay value takes precedence, and the loader is consulted only when the
            // provider returns null for the key.
            Data defaultData = overlayDataProvider.get(key);
            if(defaultData == null) {
                defaultData = dataloader.getDefaultData(key);
            } else {
                LogExt.d(TAG, "default data comes from overlay provider");
            }

            // Keys with no default, or whose replace fails, are logged and not counted; for
            // example three keys with one failure give a result of 2.
            if(defaultData == null || !super.replace(defaultData)) {
                // cannot reload default value
                LogExt.d(TAG, "defaultData is null");
            } else {
                ret++;
            }

        }
        
        // Zero when CLEAR.props lists no keys or none could be restored, which callers can tell
        // apart from the -1 read failure.
        return ret;
    }
}
