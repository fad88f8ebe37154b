/*
 * Forwards get, replace, add and delete unchanged to the DatabaseHelper given at construction, and
 * leaves context, tag and root URIs to the superclass.
 */
package com.motorola.android.omadm.common.dataservice.base;

import android.content.Context;

import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.internalshare.log.LogExt;
import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;

import java.util.List;

/**
 * All of its implements need to specify a kind of database to handle local data.
 */
public abstract class LocalDatabaseHandler extends AbstractDataHandler {
    /**
     * Set once in the constructor and shared by all four data operations.
     */
    private DatabaseHelper mDatabaseHelper;

    public LocalDatabaseHandler(Context context, String tag, List<String> rootUriList,
            DatabaseHelper databaseHelper) {
        super(context, tag, rootUriList);

        LogExt.logEnterMethod(getTag());
        // The superclass constructor and the log call both run before this check.
        ArgumentUtils.checkForNull(databaseHelper);
        mDatabaseHelper = databaseHelper;
    }

    @Override
    public Data get(String key) {
        return mDatabaseHelper.get(key);
    }

    @Override
    public boolean replace(Data data) {
        return mDatabaseHelper.replace(data);
    }

    @Override
    public boolean add(Data data) {
        return mDatabaseHelper.add(data);
    }

    @Override
    public boolean delete(String key) {
        return mDatabaseHelper.delete(key);
    }
}
