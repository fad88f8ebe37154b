/*
 * Sets up logging when the application process starts. It loads Config.props through a config file
 * manager tied to the dataservice debug directory and passes the resulting properties to
 * LogExt.init.
 */
package com.motorola.android.omadm.common.dataservice.data;

import android.app.Application;
import android.content.Context;

import com.motorola.android.omadm.common.internalshare.config.ConfigFileManagerFactory;
import com.motorola.android.omadm.common.internalshare.log.LogExt;
import com.motorola.android.omadm.common.internalshare.util.Utils;

import java.io.IOException;
import java.util.Properties;

public class DataServiceApplication extends Application {

    private static final String TAG = Utils
            .getShortClassName(DataServiceApplication.class);

    public void onCreate() {
        initializeLogExt(this);
    }

    private void initializeLogExt(Context context) {
        try {
            ConfigFileManagerFactory factory = new ConfigFileManagerFactory();
            Properties props = factory.getConfigFileManager(
                    context, new DataServiceDebugDirectory()).getProperties("Config.props");
            LogExt.init(context, props);
            LogExt.d(TAG, "finish the initialization of LogExt");
        } catch (IOException e) {
            // An IOException while reading the properties is rethrown unchecked, so the
            // application fails to start instead of running without configured logging.
            throw new RuntimeException(e);
        }
    }
}
