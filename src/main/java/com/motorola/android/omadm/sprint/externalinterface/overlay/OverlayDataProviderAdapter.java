package com.motorola.android.omadm.sprint.externalinterface.overlay;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.motorola.android.omadm.common.dataservice.base.DataUtils;
import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;
import com.motorola.android.omadm.common.internalshare.util.DatabaseUtils;

import java.util.List;

/**
 * Reads overlay values, which take the place of default ones, from the overlay data provider of
 * another app: one row of KEY, VALUE and TYPE for a key.
 */
public class OverlayDataProviderAdapter {

    public static final Uri CONTENT_URI =
            Uri.parse("content://com.motorola.android.omadm.sprint.overlay/data");

    private ContentResolver mContentResolver;

    public OverlayDataProviderAdapter(ContentResolver contentResolver) {
        ArgumentUtils.checkForNull(contentResolver);
        mContentResolver = contentResolver;
    }

    /**
     * @return the key's overlay Data, or null when the provider has none or is not installed
     */
    public Data get(String key) {
        Cursor c = mContentResolver.query(CONTENT_URI, null, DataUtils.getSelection(1),
                DataUtils.getSelectionArgs(key), null);
        if (c == null) {
            return null;
        }
        try {
            List<Data> dataList = DataUtils.getData(c);
            return dataList.isEmpty() ? null : dataList.get(0);
        } finally {
            DatabaseUtils.closeCursor(c);
        }
    }
}
