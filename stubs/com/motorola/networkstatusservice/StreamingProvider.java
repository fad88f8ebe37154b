/*
 * Serves one row from a NodeStore seeded from streaming.properties: query gives each asked-for
 * column its stored value or null; update replaces only stored columns, returning 1 if any
 * changed.
 */
package com.motorola.networkstatusservice;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.stubs.NodeStore;

import java.util.Map;

/**
 * Stand-in for the network status service's streaming provider: one row of the media stream
 * proxy columns, seeded from streaming.properties (COLUMN=VALUE:TYPE). A query answers the columns
 * asked for; an update sets the columns it holds.
 */
public class StreamingProvider extends ContentProvider {

    private NodeStore mColumns;

    @Override
    public boolean onCreate() {
        mColumns = new NodeStore("/com/motorola/networkstatusservice/streaming.properties");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        Object[] row = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) {
            Data column = mColumns.get(projection[i]);
            row[i] = column == null ? null : column.getValue();
        }
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int updated = 0;
        for (Map.Entry<String, Object> value : values.valueSet()) {
            Data column = mColumns.get(value.getKey());
            if (column != null && mColumns.replace(new Data(column.getKey(),
                    String.valueOf(value.getValue()), column.getType()))) {
                updated = 1;
            }
        }
        return updated;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
