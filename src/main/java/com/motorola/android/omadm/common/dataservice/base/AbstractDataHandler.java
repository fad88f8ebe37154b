package com.motorola.android.omadm.common.dataservice.base;

import android.content.Context;

import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.externalinterface.data.ExecData;
import com.motorola.android.omadm.common.externalinterface.dataservice.ExecResult;
import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;

import java.util.List;

/**
 * The base of the handlers: it supports its roots and the nodes below them, and refuses every
 * operation that a subclass does not override.
 */
public abstract class AbstractDataHandler implements ServiceDataHandler {

    protected Context mContext;
    private String mTag;
    private List<String> mRootUriList;

    public AbstractDataHandler(Context context, String tag, List<String> rootUriList) {
        ArgumentUtils.checkForNull(context);
        ArgumentUtils.checkForContent(tag);
        ArgumentUtils.checkForContent(rootUriList);
        mContext = context;
        mTag = tag;
        mRootUriList = rootUriList;
    }

    public String getTag() {
        return mTag;
    }

    /**
     * True for a root and for a key below one: "./LTE/BSRTimer" is under "./LTE", "./LTEX" is not.
     */
    @Override
    public boolean support(String key) {
        for (String root : mRootUriList) {
            if (key.equals(root) || key.startsWith(root + "/")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Data get(String key) {
        return null;
    }

    @Override
    public boolean replace(Data data) {
        return false;
    }

    @Override
    public boolean add(Data data) {
        return false;
    }

    @Override
    public boolean delete(String key) {
        return false;
    }

    @Override
    public ExecResult execute(ExecData execData) {
        return ExecResult.FAILURE;
    }

    /**
     * Nothing is held to release.
     */
    @Override
    public void stop() {
    }
}
