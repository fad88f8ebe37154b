/*
 * Helpers used by the database classes to build a "KEY in (...)" WHERE clause with its arguments,
 * and to turn cursor rows with KEY, VALUE and TYPE columns into Data lists, maps and key arrays.
 * Callers pass getSelectionArgs(...).length to getSelection so that the number of placeholders
 * matches the number of arguments. getData(SQLiteDatabase, String) opens and closes its own
 * cursor, while getData(Cursor) leaves closing to the caller.
 */
package com.motorola.android.omadm.common.dataservice.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.internalshare.log.LogExt;
import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;
import com.motorola.android.omadm.common.internalshare.util.DatabaseUtils;
import com.motorola.android.omadm.common.internalshare.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataUtils {
    private static final String TAG = Utils.getShortClassName(DataUtils.class);

    /**
     * Adds one "?" per argument, separated by commas. For example, length 1 gives "KEY in (?)" and
     * length 3 gives "KEY in (?,?,?)".
     */
    public static String getSelection(int length) {
        StringBuffer sb = new StringBuffer();

        sb.append("KEY");
        sb.append(" in (");

        for (int i = 0; i < length; i++) {
            if (i == (length - 1)) {
                sb.append("?)");
            } else {
                sb.append("?,");
            }
        }

        return sb.toString();
    }

    /**
     * Wraps one key in a one-element array, so getSelection(args.length) produces a single
     * placeholder.
     */
    public static String[] getSelectionArgs(String key) {
        String[] args = new String[1];
        args[0] = key;
        return args;
    }

    /**
     * If two entries share a key, the later one in the list replaces the earlier one in the map.
     */
    public static Map<String, Data> getMapFromDataList(List<Data> dataList) {
        Map<String, Data> dataMap = new HashMap<String, Data>();

        for (Data data : dataList) {
            dataMap.put(data.getKey(), data);
        }

        return dataMap;
    }

    /**
     * Reads every column of every row; the finally block closes the cursor even if reading throws.
     */
    public static List<Data> getData(SQLiteDatabase db, String tableName) {
        Cursor c = db.query(tableName, null, null, null, null, null, null);

        try {
            return getData(c);
        } finally {
            DatabaseUtils.closeCursor(c);
        }
    }

    // just call it, you don't need to make sure that cursor.moveToFirst()
    // success
    public static List<Data> getData(Cursor c) {
        ArgumentUtils.checkForNull(c);
        List<Data> dataList = new ArrayList<Data>();

        if (c != null) {
            // A cursor with zero rows, or one that fails to move to its first row, gives an empty
            // list rather than null.
            if (c.getCount() == 0) {
                return dataList;
            }

            if (!c.moveToFirst()) {
                return dataList;
            }

            tryToGetOneData(dataList, c);

            while (c.moveToNext()) {
                tryToGetOneData(dataList, c);
            }
        }

        return dataList;
    }

    /**
     * If a row lacks any of the KEY, VALUE or TYPE columns, getColumnIndexOrThrow throws
     * IllegalArgumentException. The exception is logged and the row is skipped, so the list can be
     * shorter than the cursor's row count.
     */
    public static void tryToGetOneData(List<Data> dataList, Cursor c) {
        try {
            int keyColumnIndex = c.getColumnIndexOrThrow("KEY");
            int valueColumnIndex = c.getColumnIndexOrThrow("VALUE");
            int typeColumnIndex = c.getColumnIndexOrThrow("TYPE");

            String key = c.getString(keyColumnIndex);
            String value = c.getString(valueColumnIndex);
            String type = c.getString(typeColumnIndex);

            Data data = new Data(key, value, type);

            dataList.add(data);
        } catch (IllegalArgumentException e) {
            LogExt.e(TAG, e);
        }
    }

    /**
     * The result array is sized to the input and keeps the input's order, one key per element.
     */
    public static String[] getKeys(Data[] dataArray) {
        List<String> keyList = new ArrayList<String>();

        for (Data data : dataArray) {
            keyList.add(data.getKey());
        }

        String[] keyArray = new String[dataArray.length];

        return keyList.toArray(keyArray);
    }
}
