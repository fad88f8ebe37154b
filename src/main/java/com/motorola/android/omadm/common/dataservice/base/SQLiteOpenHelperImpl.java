/*
 * Creates and upgrades the "OMADM.db" SQLite file, whose one RuntimeData table has KEY as its
 * primary key and non-null VALUE and TYPE text. The schema version given to SQLiteOpenHelper is
 * the default loader's version, so raising that number triggers onUpgrade the next time the
 * database is opened. Creation inserts all default entries, then overwrites matching rows with
 * overlay entries. Upgrade either adds only the default keys the table lacks or, above a fixed
 * version, rebuilds the table from the defaults. Failures throw RuntimeException out of the open
 * call.
 */
package com.motorola.android.omadm.common.dataservice.base;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.internalshare.log.LogExt;
import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;
import com.motorola.android.omadm.common.internalshare.util.DatabaseUtils;
import com.motorola.android.omadm.common.internalshare.util.Utils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

class SQLiteOpenHelperImpl extends SQLiteOpenHelper {
    private static final String TAG = Utils.getShortClassName(SQLiteOpenHelperImpl.class);
    private DefaultDataLoader mDefaultDataLoader;
    private OverlayDataLoader mOverlayDataLoader;
    private Context mContext;

    public SQLiteOpenHelperImpl(Context context, DefaultDataLoader defaultDataLoader,
            OverlayDataLoader overlayDataLoader) {
        super(context, "OMADM.db", null, defaultDataLoader.getVersion());
        LogExt.logEnterMethod(TAG);
        ArgumentUtils.checkForNull(context);
        ArgumentUtils.checkForNull(defaultDataLoader);

        mDefaultDataLoader = defaultDataLoader;
        // The overlay loader may be null, in which case creation skips the overlay step.
        mOverlayDataLoader = overlayDataLoader;
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogExt.logEnterMethod(TAG);
        createTable(db, "RuntimeData");
        // Defaults must be inserted first, because the overlay step only updates rows and needs
        // each overlay key to exist already.
        insertDefaultData(db, "RuntimeData");
        updateOverlayData(db, "RuntimeData");
    }

    private void createTable(SQLiteDatabase db, String tableName) {
        db.execSQL("CREATE TABLE " + tableName + " ("
                + "KEY" + " TEXT PRIMARY KEY,"
                + "VALUE" + " TEXT NOT NULL,"
                + "TYPE" + " TEXT NOT NULL);");
    }

    private void insertDefaultData(SQLiteDatabase db, String tableName) {
        Data[] dataArray = mDefaultDataLoader.getDefaultData();

        for (Data data : dataArray) {
            ContentValues values = new ContentValues();
            values.put("KEY", data.getKey());
            values.put("VALUE", data.getValue());
            values.put("TYPE", data.getType().name());
            long insertResult = db.insert(tableName, null, values);

            // A failed insert, such as a duplicate key, stops creation with an exception.
            if (insertResult == -1) {
                throw new RuntimeException("insertResult is " + insertResult);
            }

            // This check runs only while default entries are inserted, during creation or the
            // rebuild branch of onUpgrade. The plain upgrade branch and the overlay step never
            // reach it.
            if ("./Customization/LaunchZone".equals(data.getKey())
                    && "0".equals(data.getValue())) {
                // We will disable the LaunchZone package until the LaunchZone node configured with
                // a valid value
                try {
                    mContext.getPackageManager().setApplicationEnabledSetting(
                            "com.sprint.zone",
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
                } catch (IllegalArgumentException e) {
                    // In case that Launch Zone APK is not installed
                }
            }
        }
    }

    private void updateOverlayData(SQLiteDatabase db, String tableName) {
        if (mOverlayDataLoader != null) {
            Data[] dataArray = mOverlayDataLoader.getOverlayData();

            for (Data data : dataArray) {
                ContentValues values = new ContentValues();
                values.put("KEY", data.getKey());
                values.put("VALUE", DatabaseUtils.handleQuotationMarks(
                        data.getValue()));
                values.put("TYPE", data.getType().name());

                String[] args = DataUtils.getSelectionArgs(data.getKey());
                String selection = DataUtils.getSelection(args.length);

                long replaceResult = db.update(
                        "RuntimeData", values, selection, args);

                // Each overlay key must match exactly one row. A key absent from the defaults
                // updates 0 rows and throws.
                if (replaceResult != 1) {
                    throw new RuntimeException("replaceResult is " + replaceResult);
                }
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogExt.logEnterMethod(TAG);

        // The rebuild branch discards all stored runtime values and does not apply overlay data.
        if (newVersion > 100000000) {
            LogExt.d(TAG, "newVersion is " + newVersion + ", enter debug mode");
            dropTable(db, "RuntimeData");
            createTable(db, "RuntimeData");
            insertDefaultData(db, "RuntimeData");
        } else {
            // Keeps every existing row and inserts only the default keys the table lacks. For
            // example, defaults A, B and C over stored rows A and B insert only C, and A and B
            // keep their stored values. Rows whose keys are no longer in the defaults also stay.
            List<Data> newDefaultDataList = Arrays.asList(mDefaultDataLoader.getDefaultData());
            List<Data> runTimeDataList = DataUtils.getData(db, "RuntimeData");
            Map<String, Data> runtimeDataMap = DataUtils.getMapFromDataList(runTimeDataList);

            for (Data data : newDefaultDataList) {
                if (runtimeDataMap.containsKey(data.getKey())) {
                    // Existing runtime values are kept.
                    continue;
                } else {
                    ContentValues values = new ContentValues();
                    values.put("KEY", data.getKey());
                    values.put("VALUE", data.getValue());
                    values.put("TYPE", data.getType().name());

                    long result = db.insert("RuntimeData", null, values);

                    if (result == -1) {
                        throw new RuntimeException("fail to insert " + data);
                    }
                }
            }
        }
    }

    /**
     * The empty body replaces SQLiteOpenHelper's default, which throws when the version goes down,
     * so a lower version leaves the table as it is.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Downgrade is ignored
    }

    private void dropTable(SQLiteDatabase db, String tableName) {
        // Without IF EXISTS, this statement throws if the table does not exist.
        db.execSQL("DROP TABLE " + tableName);
    }
}
