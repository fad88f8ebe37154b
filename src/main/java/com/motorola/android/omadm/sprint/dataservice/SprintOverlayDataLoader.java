/*
 * Collects overlay values for a fixed set of keys from the overlay content provider.
 * getOverlayData queries each key in array order and returns only those that produced a value, so
 * the result can be shorter than the key list or empty.
 */
package com.motorola.android.omadm.sprint.dataservice;

import android.content.ContentResolver;

import com.motorola.android.omadm.common.dataservice.base.OverlayDataLoader;
import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;
import com.motorola.android.omadm.sprint.externalinterface.overlay.OverlayDataProviderAdapter;

import java.util.ArrayList;
import java.util.List;

public class SprintOverlayDataLoader implements OverlayDataLoader {
    private ContentResolver mContentResolver;
    private String[] mKeys;
    
    public SprintOverlayDataLoader(ContentResolver contentResolver, String[] keys) {
        ArgumentUtils.checkForNull(contentResolver);
        ArgumentUtils.checkForNull(keys);

        mContentResolver = contentResolver;
        mKeys = keys;
    }
    
    public Data[] getOverlayData() {
        List<Data> resultList = new ArrayList<Data>();
        OverlayDataProviderAdapter adapter = new OverlayDataProviderAdapter(mContentResolver);
        Data data = null;
        for (String key : mKeys) {
            data = adapter.get(key);
            // Keys with no overlay value are dropped rather than stored as null; for keys {a, b,
            // c} with b missing, the result holds two entries, a then c.
            if (data != null) {
                resultList.add(data);
            }
        }

        Data[] results = new Data[resultList.size()];
        resultList.toArray(results);
        
        return results;
    }
}
