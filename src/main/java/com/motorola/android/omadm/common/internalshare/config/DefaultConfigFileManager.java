/*
 * Reads configuration assets kept under a per-package directory. init builds a
 * DebuggableAssetManager from the context's assets and the debug assets directory, and stores the
 * config id. open puts that id in front of the sub path, and getProperties parses the stream that
 * open returns. init must be called first; before it, open and getProperties fail with
 * NullPointerException at the asset manager check.
 */
package com.motorola.android.omadm.common.internalshare.config;

import android.content.Context;

import com.motorola.android.omadm.common.internalshare.debug.DebugDirectory;
import com.motorola.android.omadm.common.internalshare.debug.DebuggableAssetManager;
import com.motorola.android.omadm.common.internalshare.io.IoUtils;
import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;
import com.motorola.android.omadm.common.internalshare.util.PropertiesUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class DefaultConfigFileManager implements ConfigFileManager {

    private DebuggableAssetManager mAssetManager = null;

    private String mConfigId = null;

    @Override
    public void init(Context context, String configId, DebugDirectory debugDirs) {
        ArgumentUtils.checkForNull(context);
        ArgumentUtils.checkForContent(configId);
        ArgumentUtils.checkForNull(debugDirs);
        mAssetManager = new DebuggableAssetManager(context.getAssets(),
                debugDirs.getDebugAssetsDir());
        mConfigId = configId;
    }

    @Override
    public InputStream open(String subPath) throws IOException {
        ArgumentUtils.checkForContent(subPath);
        // Stops calls made before init: the manager is still null then, so this throws
        // NullPointerException.
        ArgumentUtils.checkForNull(mAssetManager);
        ArgumentUtils.checkForContent(mConfigId);
        // For example, config id "dm" and sub path "log.properties" give "dm/log.properties" when
        // the separator is '/'.
        return mAssetManager.open(mConfigId + File.separator + subPath);
    }

    @Override
    public Properties getProperties(String subPath) throws IOException {
        InputStream in = null;
        try {
            in = open(subPath);
            return PropertiesUtils.getProperties(in);
        } finally {
            // Runs on success and on failure alike; in stays null if open threw.
            IoUtils.closeInputStreamSilently(in);
        }
    }
}
