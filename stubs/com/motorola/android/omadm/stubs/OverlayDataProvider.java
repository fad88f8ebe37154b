package com.motorola.android.omadm.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.motorola.android.omadm.common.externalinterface.data.Data;

/**
 * Stand-in for the overlay data provider of the phone's customisation package: it answers a
 * query for one key (the first selection argument) with that key's row of KEY, VALUE and TYPE
 * from its overlay values, seeded from overlaydata.properties; an empty cursor when it has none.
 */
public class OverlayDataProvider extends ContentProvider {

    private NodeStore mNodes;

    @Override
    public boolean onCreate() {
        mNodes = new NodeStore("overlaydata.properties");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"KEY", "VALUE", "TYPE"});
        Data data = mNodes.get(selectionArgs[0]);
        if (data != null) {
            cursor.addRow(new Object[] {data.getKey(), data.getValue(), data.getType().name()});
        }
        return cursor;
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

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
