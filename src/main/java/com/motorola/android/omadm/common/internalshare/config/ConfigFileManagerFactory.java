/*
 * Each call creates a new DefaultConfigFileManager and runs init on it before returning it, so the
 * caller receives a manager that is ready to use.
 */
package com.motorola.android.omadm.common.internalshare.config;

import android.content.Context;

import com.motorola.android.omadm.common.internalshare.debug.DebugDirectory;

/**
 * Gives a package's ConfigFileManager; the debug directory's name is its configId.
 */
public class ConfigFileManagerFactory {

    public ConfigFileManager getConfigFileManager(Context context, DebugDirectory debugDirectory) {
        ConfigFileManager configFileManager = new DefaultConfigFileManager();
        configFileManager.init(context, debugDirectory.getName(), debugDirectory);
        return configFileManager;
    }
}
