/*
 * Builds the data-service component graph: a request for the "DataHandlerManager" component is
 * answered by assembling a new manager, and every other name falls through to the inherited
 * factory. Assembly creates one database helper and one phone and one system data service adapter,
 * wraps them in a manager around a default handler, and then registers the per-tree handlers,
 * which all share those same helper and adapter instances. The database helper layers an overlay
 * loader, keyed by the default data's keys, over a default data loader chosen from a string
 * resource. Two of the handlers are added only when their config switches are off.
 */
package com.motorola.android.omadm.sprint.dataservice;

import android.content.Context;

import com.motorola.android.omadm.common.dataservice.base.DataUtils;
import com.motorola.android.omadm.common.dataservice.base.DatabaseHelper;
import com.motorola.android.omadm.common.dataservice.base.DefaultDataHandler;
import com.motorola.android.omadm.common.dataservice.base.DefaultDataLoader;
import com.motorola.android.omadm.common.dataservice.base.DefaultDatabaseHelper;
import com.motorola.android.omadm.common.dataservice.base.DefaultDefaultDataLoader;
import com.motorola.android.omadm.common.dataservice.base.OverlayDataLoader;
import com.motorola.android.omadm.common.dataservice.data.DataHandlerManager;
import com.motorola.android.omadm.common.dataservice.data.DataServiceComponentFactory;
import com.motorola.android.omadm.common.dataservice.phonedata.PhoneDataServiceAdapter;
import com.motorola.android.omadm.common.dataservice.systemdata.SystemDataServiceAdapter;
import com.motorola.android.omadm.common.internalshare.log.LogExt;
import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;
import com.motorola.android.omadm.common.internalshare.util.PropertiesUtils;
import com.motorola.android.omadm.common.internalshare.util.Utils;

import java.io.IOException;
import java.util.Properties;

public class ComponentFactoryImpl extends DataServiceComponentFactory {
    private static final String TAG = Utils.getShortClassName(ComponentFactoryImpl.class);

    @Override
    public Object getComponent(String name, Object[] param) {
        LogExt.logEnterMethod(TAG);
        ArgumentUtils.checkForContent(name);
        // Each call with this name builds a fresh manager, adapters and database helper, because
        // nothing is cached here; mContext is the context held by the inherited factory.
        return "DataHandlerManager".equals(name) ?
            constructDataHandlerManager(mContext) :
              super.getComponent(name, param);
    }

    /**
     * Get an instance of configured DataHandlerManager.
     *
     * @param context The Android {@link Context}.
     *
     * @return A configured instance of DataHandlerManager
     */
    private Object constructDataHandlerManager(Context context) {
        // The helper is built first because the default handler and most per-tree handlers need
        // it, and the adapters created next are shared by the manager and those handlers.
        DatabaseHelper dbHelper = this.getDbHelper(context);
        PhoneDataServiceAdapter phoneDataServiceAdapter = new PhoneDataServiceAdapter(context);
        SystemDataServiceAdapter systemDataServiceAdapter = new SystemDataServiceAdapter(context);
        DataHandlerManager dataHandlerManager =
          this.getDataHandlerManager(context, dbHelper, phoneDataServiceAdapter,systemDataServiceAdapter);

        addAdditionalDataHandler(dataHandlerManager, context, dbHelper,phoneDataServiceAdapter,systemDataServiceAdapter);

        return dataHandlerManager;
    }

    private DatabaseHelper getDbHelper(Context context) {
        final String dataFile;
        OverlayDataLoader overlayDataLoader;
        try {
            // A resource value ending in ".props" is used as the default data file name; any other
            // value, including null, makes the loader use its built-in default file.
            dataFile = context.getResources().getString(R.string.default_pri_data_file_name);
            DefaultDataLoader defaultDataLoader;
            if (dataFile != null && dataFile.endsWith(".props")) {
            	defaultDataLoader = new DefaultDefaultDataLoader(mConfigFileManager, dataFile);
            }
            else {
                // default data file
                defaultDataLoader = new DefaultDefaultDataLoader(mConfigFileManager);
            }
            // The overlay loader receives only the keys of the default data, so it can be built
            // only after the default loader has read its file.
            overlayDataLoader = new SprintOverlayDataLoader(context.getContentResolver(),
        			DataUtils.getKeys(defaultDataLoader.getDefaultData()));
            return new DefaultDatabaseHelper(context, defaultDataLoader, overlayDataLoader);
        } catch (IOException e) {
            // An IOException while loading data is rethrown unchecked, so getComponent fails
            // instead of returning a manager without a database helper.
            throw new RuntimeException(e);
        }
    }

    private DataHandlerManager getDataHandlerManager(Context context,
        DatabaseHelper dbHelper, PhoneDataServiceAdapter phoneDataServiceAdapter ,
        SystemDataServiceAdapter systemDataServiceAdapter) {
    	// The default handler is built from the same helper and the inherited mConfigFileManager
    	// that the default data loader also uses.
    	DefaultDataHandler defaultDataHandler = this.getDefaultDataHandler(context, dbHelper);
        return new DataHandlerManager(defaultDataHandler, phoneDataServiceAdapter, systemDataServiceAdapter);
    }

    private DefaultDataHandler getDefaultDataHandler(Context context, DatabaseHelper dbHelper) {
    	 return new SprintDefaultDataHandler(context, dbHelper, this.mConfigFileManager);
	}

	private void addAdditionalDataHandler(DataHandlerManager dataHandlerManager, Context context,
        DatabaseHelper dbHelper, PhoneDataServiceAdapter phoneDataServiceAdapter,SystemDataServiceAdapter systemDataServiceAdapter) {
		// Both switches default to false when the property is missing, so the DMAcc and DevInfo
		// handlers are registered unless the config turns database access on.
		addDMAccHandlerIfNeed(dataHandlerManager, context, dbHelper,phoneDataServiceAdapter, this.mConfig);
    	addDevInfoHandlerIfNeed(dataHandlerManager, context, dbHelper, phoneDataServiceAdapter, this.mConfig);

        // The remaining handlers are always added, and every one that takes a helper or adapter
        // gets the same instances created in constructDataHandlerManager.
        dataHandlerManager.addDataHandler(new MediaStreamHandler(context));

        dataHandlerManager.addDataHandler(new LTEHandler(context, dbHelper,phoneDataServiceAdapter,systemDataServiceAdapter));
        dataHandlerManager.addDataHandler(new SPAHandler(context, dbHelper,systemDataServiceAdapter));
        dataHandlerManager.addDataHandler(new DevDetailHandler(context, dbHelper));
        dataHandlerManager.addDataHandler(new LAWMOHandler(context,systemDataServiceAdapter));
        dataHandlerManager.addDataHandler(new ExtensionHandler(context, phoneDataServiceAdapter,
                systemDataServiceAdapter));
        dataHandlerManager.addDataHandler(new CustomizationHandler(context, dbHelper,
                systemDataServiceAdapter, phoneDataServiceAdapter));
        dataHandlerManager.addDataHandler(new RemoteCommandsHandler(context));
        dataHandlerManager.addDataHandler(new CDMAHandler(context, dbHelper,
                phoneDataServiceAdapter,systemDataServiceAdapter));
        dataHandlerManager.addDataHandler(new SubscriberHandler(context, dbHelper,systemDataServiceAdapter));
        dataHandlerManager.addDataHandler(new SIMHandler(context,phoneDataServiceAdapter));

	}

	private void addDMAccHandlerIfNeed(DataHandlerManager dataHandlerManager, Context context,
			DatabaseHelper dbHelper, PhoneDataServiceAdapter phoneDataServiceAdapter, Properties config) {
		final Boolean ACCESS_DMACC_NODE_FROM_DATABASE_ENABLED = PropertiesUtils.getBoolean(config,
				"ACCESS_DMACC_NODE_FROM_DATABASE_ENABLED", Boolean.FALSE);
		// A true value skips registering the DMAcc handler here.
		if (!ACCESS_DMACC_NODE_FROM_DATABASE_ENABLED)
			dataHandlerManager.addDataHandler(new DMAccHandler(context, dbHelper, phoneDataServiceAdapter));
	}

	private void addDevInfoHandlerIfNeed(DataHandlerManager dataHandlerManager, Context context,
			DatabaseHelper dbHelper, PhoneDataServiceAdapter phoneDataServiceAdapter, Properties config) {
		final Boolean ACCESS_DEVINFO_NODE_FROM_DATABASE_ENABLED = PropertiesUtils.getBoolean(config,
				"ACCESS_DEVINFO_NODE_FROM_DATABASE_ENABLED", Boolean.FALSE);

		// A true value skips registering the DevInfo handler here.
		if (!ACCESS_DEVINFO_NODE_FROM_DATABASE_ENABLED)
			dataHandlerManager.addDataHandler(new DevInfoHandler(context, dbHelper, phoneDataServiceAdapter));
	}

}
