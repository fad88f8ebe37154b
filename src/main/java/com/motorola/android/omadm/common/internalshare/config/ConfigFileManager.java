package com.motorola.android.omadm.common.internalshare.config;

import android.content.Context;

import com.motorola.android.omadm.common.internalshare.debug.DebugDirectory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Provide functions to read config files, e.g, properties file, xml file etc.
 */
public interface ConfigFileManager {

    /**
     * Initialize with parameters.
     *
     * @param context    Application context.
     * @param configId   Leaf directory name that is used to distinguish different packages.
     * @param debugDirs  Debug related directories.
     */
    public void init(Context context, String configId, DebugDirectory debugDirs);

    /**
     * Open an Asset from assets/, or the file of the same path from the debug assets directory
     * in its place when that one is available.
     *
     * @param subPath sub path of assets/
     * @return InputStream for the path
     * @throws IOException if the file can't be opened for reading
     */
    public InputStream open(String subPath) throws IOException;

    /**
     * Get properties from a config file.
     *
     * @param subPath sub path of assets/
     * @return Properties object.
     * @throws IOException if the file can't be opened for reading.
     */
    public Properties getProperties(String subPath) throws IOException;
}
