/*
 * Serves single-key get, replace, add and delete on the RuntimeData table, using a database opened
 * once in the constructor. Opening goes through SQLiteOpenHelperImpl, so the first construction
 * creates and fills the table, and a construction with a higher default-data version runs the
 * upgrade. Any exception from those steps propagates out of the constructor. Every operation
 * matches rows with the one-placeholder "KEY in (?)" clause from DataUtils.
 */
package com.motorola.android.omadm.common.dataservice.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.internalshare.log.LogExt;
import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;
import com.motorola.android.omadm.common.internalshare.util.DatabaseUtils;
import com.motorola.android.omadm.common.internalshare.util.Utils;

import java.util.List;

public class DefaultDatabaseHelper implements DatabaseHelper {
    private static final String TAG = Utils.getShortClassName(DefaultDatabaseHelper.class);
    private SQLiteOpenHelperImpl mSQLiteOpenHelper;
    /**
     * Stays open for this object's lifetime; no method here closes it.
     */
    private SQLiteDatabase mDb;

    public DefaultDatabaseHelper(
            Context context, DefaultDataLoader defaultDataLoader,
            OverlayDataLoader overlayDataLoader) {
        ArgumentUtils.checkForNull(context);
        ArgumentUtils.checkForNull(defaultDataLoader);
        ArgumentUtils.checkForNull(overlayDataLoader);

        mSQLiteOpenHelper = new SQLiteOpenHelperImpl(context, defaultDataLoader, overlayDataLoader);
        mDb = mSQLiteOpenHelper.getWritableDatabase();
    }

    @Override
    public Data get(String key) {
        ArgumentUtils.checkForContent(key);
        LogExt.logEnterMethod(TAG, key);

        Cursor c = null;

        try {
            String[] values = DataUtils.getSelectionArgs(key);
            String selection = DataUtils.getSelection(values.length);

            // Null columns select KEY, VALUE and TYPE, all three of which DataUtils.getData needs
            // to build each Data.
            c = mDb.query("RuntimeData", null, selection, values, null, null, null);

            if (c == null) {
                return null;
            }

            List<Data> dataList = DataUtils.getData(c);
            LogExt.d(TAG, "dataList.size()=" + dataList.size());

            // A key that is not in the table gives null rather than an exception.
            if (dataList.size() == 0) {
                return null;
            } else if (dataList.size() > 1) {
                // unexpected, because key is the primary key.
                throw new RuntimeException("dataList.size() is " + dataList.size() + ", exceed 1");
            } else {
                return dataList.get(0);
            }
        } finally {
            DatabaseUtils.closeCursor(c);
        }
    }

    @Override
    public boolean replace(Data data) {
        ArgumentUtils.checkForNull(data);
        LogExt.logEnterMethod(TAG, data.getKey());

        ContentValues values = new ContentValues();
        values.put("KEY", data.getKey());
        // The value passes through DatabaseUtils.handleQuotationMarks before it is stored.
        values.put("VALUE", DatabaseUtils.handleQuotationMarks(data.getValue()));
        values.put("TYPE", data.getType().name());

        String[] args = DataUtils.getSelectionArgs(data.getKey());
        String selection = DataUtils.getSelection(args.length);

        // should use update method, it is a bit different because of its return value
        long replaceResult = mDb.update(
                "RuntimeData", values, selection, args);
        // update returns the number of rows changed. A key not yet in the table gives 0 and false,
        // and nothing is inserted.
        return replaceResult == 1;
    }

    @Override
    public boolean add(Data data) {
        ArgumentUtils.checkForNull(data);
        LogExt.logEnterMethod(TAG, data.getKey());

        ContentValues values = new ContentValues();
        values.put("KEY", data.getKey());
        values.put("VALUE", DatabaseUtils.handleQuotationMarks(data.getValue()));
        values.put("TYPE", data.getType().name());

        // SQLiteDatabase.insert returns -1 instead of throwing when it fails, for example when the
        // primary key already exists. So add does not overwrite an existing row.
        long result = mDb.insert("RuntimeData", null, values);
        LogExt.d(TAG, "insert result is " + result);
        return result != -1;
    }

    @Override
    public boolean delete(String key) {
        ArgumentUtils.checkForContent(key);
        LogExt.logEnterMethod(TAG, key);

        String[] args = DataUtils.getSelectionArgs(key);
        String selection = DataUtils.getSelection(args.length);

        int deletedRowCount = mDb.delete("RuntimeData", selection, args);

        // True only when exactly one row was removed; a key that is not present gives false.
        return deletedRowCount == 1;
    }
}
