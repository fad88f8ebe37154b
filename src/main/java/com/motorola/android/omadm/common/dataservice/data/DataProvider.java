/*
 * Exposes a bound data service through the content provider interface: query reads one key, update
 * replaces one key's value and type, and delete asks the service to clear. Before each of these
 * operations, bindServiceIfNot binds by intent action and blocks for up to four seconds until the
 * connection callback stores the service interface. The callback and the waiting caller share
 * mService and mBindResult under mWaitLock. Failures are never thrown to callers; they become an
 * empty cursor, 0 or -1.
 */
package com.motorola.android.omadm.common.dataservice.data;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;

import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.externalinterface.dataservice.IDataService;
import com.motorola.android.omadm.common.internalshare.exception.ExceptionType;
import com.motorola.android.omadm.common.internalshare.log.LogExt;
import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;
import com.motorola.android.omadm.common.internalshare.util.Utils;

public class DataProvider extends ContentProvider {

    private static final String TAG = Utils.getShortClassName(DataProvider.class);
    
    /**
     * True while a bind request has succeeded but no connection callback has arrived yet. It keeps
     * a later caller from issuing a second bindService, and setService resets it on both connect
     * and disconnect.
     */
    private volatile boolean mBindResult;
    private IDataService mService;
    
    /**
     * Guards mService and mBindResult, and serves as the monitor that query, update and delete
     * wait on until a connection callback notifies.
     */
    private Object mWaitLock = new Object();

    private ServiceConnection mConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName name, IBinder service) {
            LogExt.logEnterMethod(TAG);
            ArgumentUtils.checkForNull(service);
            setService(IDataService.Stub.asInterface(service));
        }

        public void onServiceDisconnected(ComponentName name) {
            LogExt.logEnterMethod(TAG);
            // Clearing the service makes the next operation bind again, because bindServiceIfNot
            // binds only when mService is null and mBindResult is false.
            setService(null);
        }
        
    };

    public boolean onCreate() {
        return true;
    }

    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        LogExt.logEnterMethod(TAG);
        
        try {
            // checkKeysOrThrow rejects selectionArgs that fail the content check or hold more than
            // one key; the caller then gets an empty KEY, VALUE, TYPE cursor instead of an
            // exception.
            checkKeysOrThrow(selectionArgs);
        } catch (IllegalArgumentException e) {
            LogExt.e(TAG, e);
            return getEmptyCursor();
        }
        LogExt.d(TAG, "want to query " + selectionArgs[0]);
        
        Cursor cursor; 
        if (!bindServiceIfNot()) {
            LogExt.e(TAG, "fail to bind service");
            cursor = getEmptyCursor();
            
        } else {
            Data data;
            try {
                LogExt.d(TAG, "begin to query " + selectionArgs[0]);
                long start = System.currentTimeMillis();
                // mService is read outside the lock here, so a disconnect after the bind check
                // leaves it null; the NullPointerException catch below turns that into an empty
                // result.
                data = mService.get(selectionArgs[0]);
                long end = System.currentTimeMillis();
                LogExt.d(TAG, "finish query " + selectionArgs[0]);
                long duration = end - start;
                // Calls slower than 500 ms are only logged as warnings; their result is still
                // used.
                if (duration > 500) {
                    LogExt.w(TAG, "duration is " + duration + ", more than 0.5 second");
                }
            } catch (RemoteException e) {
                LogExt.e(TAG, e);
                data = null;
            }
            catch (NullPointerException e) {
                LogExt.e(TAG, e);
                data = null;
            }

            // A null Data from the service, a remote failure and a dropped connection all end as
            // an empty cursor.
            cursor = data == null ? getEmptyCursor() : packageToCursor(selectionArgs[0], data);
        }
        
        return cursor;
    }

    /**
     * Wraps any RuntimeException from the content check in IllegalArgumentException, so callers
     * need only one catch clause. Only a single key passes: for example {"k"} is accepted and
     * {"k","m"} is rejected.
     */
    private void checkKeysOrThrow(String[] keys) throws IllegalArgumentException {
        try {
            ArgumentUtils.checkForContent(keys);
        } catch (RuntimeException e) {
            throw new IllegalArgumentException(e);
        }
        
        if (keys.length != 1) {
            throw new IllegalArgumentException(
                    ExceptionType.getDetailedMsg(ExceptionType.NONSUPPORT_MULTIPLE_NODES_OPERATION));
        }
    }

    /**
     * The column names match the ContentValues keys that update reads. A new cursor is built on
     * every call, so rows added by one caller never leak into another.
     */
    private MatrixCursor getEmptyCursor() {
        return new MatrixCursor(new String[] {
            "KEY",
            "VALUE",
            "TYPE"
        });
    }

    /**
     * Returns true at once when a service is connected. Otherwise it calls bindService only if no
     * bind is pending, then waits on mWaitLock for at most 4000 ms; wait releases the lock so
     * setService can enter and notify. The result is read again after waking, so a timeout or a
     * failed bind returns false. If a bind is still pending from an earlier timed-out call, it
     * waits again without rebinding.
     */
    private boolean bindServiceIfNot () {
        LogExt.logEnterMethod(TAG);
        synchronized (mWaitLock) {
            if (mService == null) {
                if (!mBindResult) {
                    Intent intent = new Intent("com.motorola.android.intent.action.omadm.common.data");
                    mBindResult = getContext().bindService(intent, mConnection,
                            Context.BIND_AUTO_CREATE);
                    if (mBindResult) {
                        LogExt.d(TAG, "bind result is " + mBindResult);
                    } else {
                        LogExt.e(TAG, "bind result is " + mBindResult);
                    }
                }
                
                if (mBindResult) {
                    try {
                        LogExt.d(TAG, "begin to wait");
                        // This is a single timed wait, not a loop: a callback that arrives after
                        // 4000 ms fails this call, but the next call finds mService set.
                        mWaitLock.wait(4000L);
                        LogExt.d(TAG, "finish wait");
                    } catch (InterruptedException e) {
                        LogExt.e(TAG, e);
                        // Restores the interrupt flag so the calling thread still sees the
                        // interruption; the method then reports whether a service arrived.
                        Thread.currentThread().interrupt();
                    }
                }
            } 
            
            return mService != null;
        }        
    }

    /**
     * Adds the row only when the service answered for the requested key, so a mismatched key
     * yields an empty cursor. The TYPE column holds the enum constant's name.
     */
    private Cursor packageToCursor(String key, Data data) {
        MatrixCursor cursor = getEmptyCursor();
        if (key.equals(data.getKey())) {
            cursor.addRow(new Object[] {
                data.getKey(),
                data.getValue(),
                data.getType().name()
            });
        }
        return cursor;
    }

    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        LogExt.logEnterMethod(TAG);
        Data data;
        try {
            checkKeysOrThrow(selectionArgs);
            // The ContentValues must be non-null, and its VALUE and TYPE entries must pass
            // Data.checkAllOrThrow together with the key; any validation failure reports 0 rows
            // updated.
            checkForNull(values);
            data = getData(values,selectionArgs[0]);
        } catch (IllegalArgumentException e) {
            LogExt.e(TAG, e);
            return 0;
        }
        boolean result;
        if (!bindServiceIfNot()) {
            LogExt.e(TAG, "fail to bind service");
            result = false;
        } else {
            try {
                LogExt.d(TAG, "begin to update " + data.getKey());
                long start = System.currentTimeMillis();
                result = mService.replace(data);
                long end = System.currentTimeMillis();
                LogExt.d(TAG, "finish update " + data.getKey());
                long duration = end - start;
                if (duration > 500) {
                    LogExt.w(TAG, "duration is " + duration + ", more than 0.5 second");
                }
            } catch (RemoteException e) {
                LogExt.e(TAG, e);
                result = false;
            }
            catch (NullPointerException e) {
                LogExt.e(TAG, e);
                result = false;
            }
            LogExt.d(TAG, "update result is " + result);
        }
        // Reports the number of rows changed: 1 when replace returned true, otherwise 0.
        return result ? 1 : 0;
    }

    private void checkForNull(ContentValues values) throws IllegalArgumentException {
        try {
            ArgumentUtils.checkForNull(values);
        } catch (RuntimeException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Reads VALUE and TYPE as strings; the path comes from selectionArgs, not from the values.
     */
    private Data getData(ContentValues values, String path)
            throws IllegalArgumentException {
        String value = values.getAsString("VALUE");
        String type = values.getAsString("TYPE");
        Data.checkAllOrThrow(path, value, type);
        return new Data(path, value, type);
    }

    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    /**
     * Ignores selection and selectionArgs. Returns the service's onCLEAR result, or -1 when
     * binding fails, the remote call throws, or the connection drops mid-call.
     */
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        LogExt.logEnterMethod(TAG);
        int result;
        if (!bindServiceIfNot()) {
            LogExt.e(TAG, "fail to bind service");
            result = -1;
        } else {
            try {
                LogExt.d(TAG, "begin to call onCLEAR");
                long start = System.currentTimeMillis();
                result = mService.onCLEAR();
                long end = System.currentTimeMillis();
                LogExt.d(TAG, "finish call onCLEAR");
                long duration = end - start;
                if (duration > 500) {
                    LogExt.w(TAG, "duration is " + duration + ", more than 0.5 second");
                }
            } catch (RemoteException e) {
                LogExt.e(TAG, e);
                result = -1;
            } catch (NullPointerException e) {
                LogExt.e(TAG, e);
                result = -1;
            }
            LogExt.d(TAG, "result is " + result); 
        }
        return result;
    }

    public String getType(Uri uri) {
        return null;
    }
    
    /**
     * Called from both connection callbacks. It clears mBindResult because the pending bind has
     * resolved, and notifyAll wakes every thread blocked in bindServiceIfNot.
     */
    private void setService(IDataService service){
        LogExt.logEnterMethod(TAG);
        synchronized (mWaitLock) {
            mService = service;
            mBindResult = false;
            mWaitLock.notifyAll();
        }
    }
}
