package com.motorola.android.omadm.stubs;

import com.motorola.android.omadm.common.externalinterface.data.Data;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in helper: the nodes a stand-in keeps, seeded from a KEY=VALUE:TYPE properties file
 * beside this class.
 */
public class NodeStore {

    private final Map<String, Data> mNodes = new HashMap<String, Data>();

    public NodeStore(String seedFile) {
        Properties seed = new Properties();
        try (InputStream in = NodeStore.class.getResourceAsStream(seedFile)) {
            seed.load(in);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        for (String key : seed.stringPropertyNames()) {
            String valueAndType = seed.getProperty(key);
            int colon = valueAndType.lastIndexOf(':');
            mNodes.put(key, new Data(key, valueAndType.substring(0, colon),
                    valueAndType.substring(colon + 1)));
        }
    }

    public synchronized Data get(String key) {
        return mNodes.get(key);
    }

    /** Only a node that is there can be replaced. */
    public synchronized boolean replace(Data data) {
        return mNodes.replace(data.getKey(), data) != null;
    }

    /** Only a node that is not there can be added. */
    public synchronized boolean add(Data data) {
        return mNodes.putIfAbsent(data.getKey(), data) == null;
    }

    public synchronized boolean delete(String key) {
        return mNodes.remove(key) != null;
    }
}
