package com.motorola.android.omadm.common.dataservice.phonedata;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.externalinterface.dataservice.NotificationResult;
import com.motorola.android.omadm.common.internalshare.log.LogExt;
import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;
import com.motorola.android.omadm.common.internalshare.util.Utils;

/**
 * The adapter for DataService.
 */
public class PhoneDataServiceAdapter {
  /**
   * Connection callbacks arrive asynchronously. Both go through setService so that a thread
   * waiting in bindServiceIfNot wakes up.
   */
  private ServiceConnection mConnection = new ServiceConnection() {

    @Override
    public void onServiceConnected(ComponentName comp, IBinder service) {
      LogExt.logEnterMethodWithClassName(TAG);
      ArgumentUtils.checkForNull(service);
      setService(IPhoneDataService.Stub.asInterface(service));
    }

    @Override
    public void onServiceDisconnected(ComponentName comp) {
      LogExt.logEnterMethodWithClassName(TAG);
      setService(null);
    }
  };

  /**
   * @param context
   *          context
   */
  public PhoneDataServiceAdapter(Context context) {
    ArgumentUtils.checkForNull(context);
    mContext = context;
  }

  private Context mContext;

  private static final String TAG = Utils.getShortClassName(PhoneDataServiceAdapter.class);

  /**
   * @param key
   *          key
   * @return the Data for the given key
   */
  public synchronized Data get(String key) {
    Data data = null;
    LogExt.logEnterMethod(TAG);
    ArgumentUtils.checkForContent(key);
    // May block this thread until the service connects. A bind failure or RemoteException yields
    // null, which callers cannot tell apart from a key with no Data.
    if (!bindServiceIfNot()) {
      LogExt.e(TAG, "fail to bind service");
    } else {
      try {
        data = mService.get(key);
      } catch (RemoteException e) {
        LogExt.e(TAG, e);
      }
    }
    return data;
  }

  /**
   * Replaces the value stored in the service with the new value
   *
   * @param data
   *          the new value to be replaced
   * @return true on success
   */
  public synchronized boolean replace(Data data) {
    LogExt.logEnterMethod(TAG);
    ArgumentUtils.checkForNull(data);
    boolean result = false;
    if (!bindServiceIfNot()) {
      LogExt.e(TAG, "fail to bind service");
    } else {
      try {
        result = mService.replace(data);
      } catch (RemoteException e) {
        LogExt.e(TAG, e);
      }
    }
    return result;
  }

  /**
   * Notify the start of OMADM for the given root uri.
   *
   * @param rootURI
   *          rootURI
   */
  public synchronized void notifyOMADMStart(String rootURI) {
    LogExt.logEnterMethod(TAG);
    ArgumentUtils.checkForContent(rootURI);
    if (!bindServiceIfNot()) {
      LogExt.e(TAG, "fail to bind service");
    } else {
      try {
        mService.notifyOMADMStart(rootURI);
      } catch (RemoteException e) {
        LogExt.e(TAG, e);
      }
    }
  }

  /**
   * Notify the stop of OMADM for the given root uri.
   *
   * @param rootURI
   *          rootURI
   * @return the notification result
   */
  public synchronized NotificationResult notifyOMADMStop(String rootURI) {
    LogExt.logEnterMethod(TAG);
    ArgumentUtils.checkForContent(rootURI);
    NotificationResult result = null;
    if (!bindServiceIfNot()) {
      LogExt.e(TAG, "fail to bind service");
    } else {
      try {
        result = mService.notifyOMADMStop(rootURI);
      } catch (RemoteException e) {
        LogExt.e(TAG, e);
      }
    }
    return result;
  }

  /**
   * Unbinds only while bound, even when a disconnect has cleared the service. setService(null)
   * also wakes any thread still waiting for a connection.
   */
  public synchronized void stop() {
    LogExt.logEnterMethod(TAG);
    if (mBound) {
      mContext.unbindService(mConnection);
      mBound = false;
      setService(null);
    }
  }

  /**
   * notifyAll wakes a thread waiting in bindServiceIfNot, whether the service connected or
   * disconnected.
   */
  private synchronized void setService(IPhoneDataService service) {
    LogExt.logEnterMethod(TAG);
    mService = service;
    notifyAll();
  }

  private IPhoneDataService mService;

  private boolean mBound;

  /**
   * @return true if bind a valid service. False, otherwise.
   */
  private synchronized boolean bindServiceIfNot() {
    LogExt.logEnterMethod(TAG);
    if (mService == null) {
      LogExt.d(TAG, "begin to bind service");
      Intent intent = new Intent("com.motorola.android.intent.action.omadm.common.phonedata");
      boolean result = mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
      if (!result) {
        LogExt.e(TAG, "bind result is " + result);
        return false;
      } else {
        mBound = true;
        try {
          LogExt.d(TAG, "begin to wait");
          // woken by setService() once the connection callback arrives
          wait();
          LogExt.d(TAG, "finish wait");
        } catch (InterruptedException e) {
          LogExt.e(TAG, e);
          Thread.currentThread().interrupt();
        }
      }
    }

    // Also false when the wait ended because of a disconnect, since setService(null) wakes the
    // waiter too.
    return mService != null;
  }
}
