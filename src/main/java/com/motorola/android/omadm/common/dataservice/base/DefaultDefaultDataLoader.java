/*
 * Loads default entries from a properties file opened through ConfigFileManager, named
 * "DefaultData.props" unless another name is given. The constructor reads the whole file, keeps
 * the "Version" entry as the value getVersion returns, and then removes that entry. As a result,
 * both getDefaultData methods see only data entries, each split into a value and a type by
 * constructData.
 */
package com.motorola.android.omadm.common.dataservice.base;

import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.internalshare.config.ConfigFileManager;
import com.motorola.android.omadm.common.internalshare.io.IoUtils;
import com.motorola.android.omadm.common.internalshare.log.LogExt;
import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;
import com.motorola.android.omadm.common.internalshare.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

public class DefaultDefaultDataLoader implements DefaultDataLoader {
    private static final String TAG = Utils.getShortClassName(DefaultDefaultDataLoader.class);
    private int mVersion = 0;
    private Properties mProperties = new Properties();

    public DefaultDefaultDataLoader(ConfigFileManager configFileManager, String propertiesFile)
            throws IOException {
        ArgumentUtils.checkForNull(configFileManager);
        ArgumentUtils.checkForContent(propertiesFile);
        // Loading must come first, because setVersion reads the entry from, and removes it from,
        // the loaded properties.
        loadPropertiesFromConfig(configFileManager, propertiesFile);
        setVersion(mProperties);
    }

    public DefaultDefaultDataLoader(ConfigFileManager configFileManager) throws IOException {
        this(configFileManager, "DefaultData.props");
    }

    private void loadPropertiesFromConfig(
            ConfigFileManager configFileManager,
            String propertiesFile) throws IOException {
        InputStream inputStream = null;

        try {
            inputStream = configFileManager.open(propertiesFile);
            mProperties.load(inputStream);
        } finally {
            IoUtils.closeInputStreamSilently(inputStream);
        }
    }

    private void setVersion(Properties properties) {
        // If the "Version" entry is missing or not numeric, Integer.parseInt throws
        // NumberFormatException and construction fails.
        mVersion = Integer.parseInt(properties.getProperty("Version"));
        // Remove version from properties so that by using the data handler
        // implementation, the user does not see version
        properties.remove("Version");
    }

    @Override
    public int getVersion() {
        return mVersion;
    }

    @Override
    public Data[] getDefaultData() {
        List<Data> dataList = getDefaultDataList();
        return convertToDataArray(dataList);
    }

    private List<Data> getDefaultDataList() {
        List<Data> dataList = new ArrayList<Data>();
        // Properties gives its names in no fixed order, so the order of the returned entries is
        // not defined.
        Enumeration<?> enumeration = mProperties.propertyNames();

        while (enumeration.hasMoreElements()) {
            String key = (String) enumeration.nextElement();
            String valueAndType = mProperties.getProperty(key);
            ArgumentUtils.checkForContent(valueAndType);
            Data data = constructData(key, valueAndType);
            dataList.add(data);
        }

        return dataList;
    }

    // The entry has the form "value:type"; the type follows the last colon.
    private Data constructData(String key, String valueAndType) {
        LogExt.logEnterMethod(TAG, key, valueAndType);
        // For example, "x:y:T" gives value "x:y" and type "T", and ":T" gives an empty value. With
        // no colon at all the index is -1, and substring(0, -1) throws
        // StringIndexOutOfBoundsException.
        int positionOfColon = valueAndType.lastIndexOf(":");
        String type = valueAndType.substring(positionOfColon + 1);
        String value = valueAndType.substring(0, positionOfColon);
        return new Data(key, value, type);
    }

    private Data[] convertToDataArray(List<Data> dataList) {
        Data[] dataArray = new Data[dataList.size()];
        dataArray = dataList.toArray(dataArray);
        return dataArray;
    }

    @Override
    public Data getDefaultData(String key) {
        // getProperty returns null for an unknown key, and also for "Version" once the constructor
        // has removed it; that null is then passed to checkForContent.
        String valueAndType = mProperties.getProperty(key);
        ArgumentUtils.checkForContent(valueAndType);
        return constructData(key, valueAndType);
    }
}
