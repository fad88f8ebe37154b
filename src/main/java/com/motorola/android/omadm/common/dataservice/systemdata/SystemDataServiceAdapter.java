package com.motorola.android.omadm.common.dataservice.systemdata;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.externalinterface.data.ExecData;
import com.motorola.android.omadm.common.externalinterface.dataservice.ExecResult;
import com.motorola.android.omadm.common.externalinterface.dataservice.NotificationResult;
import com.motorola.android.omadm.common.internalshare.log.LogExt;
import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;
import com.motorola.android.omadm.common.internalshare.util.Utils;

/**
 * system data service adapter is to provide visits to system data through the
 * remote system data service.
 * 
 */

public class SystemDataServiceAdapter {

	private static final String TAG = Utils.getShortClassName(SystemDataServiceAdapter.class);

	/**
	 * Both callbacks go through setService, so threads waiting in bindServiceIfNot wake on connect
	 * and on disconnect.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(final ComponentName name, final IBinder service) {
			LogExt.logEnterMethodWithClassName(TAG);
			ArgumentUtils.checkForNull(service);
			setService(ISystemDataService.Stub.asInterface(service));
		}

		@Override
		public void onServiceDisconnected(final ComponentName name) {
			LogExt.logEnterMethodWithClassName(TAG);
			setService(null);
		}
	};

	private Context mContext;

	private ISystemDataService mService;

	private boolean mBound;

	/**
	 * create a system data adapter based on the context.
	 * 
	 * @param context
	 *            the context used to bind the service
	 */
	public SystemDataServiceAdapter(final Context context) {
		ArgumentUtils.checkForNull(context);
		mContext = context;
	}

	/**
	 * binds the service if not yet bound and blocks until it is connected.
	 */
	private synchronized boolean bindServiceIfNot() {
		boolean bRet = false;
		LogExt.logEnterMethod(TAG);
		if (mService == null) {
			LogExt.d(TAG, "begin to bind service");
			Intent intent = new Intent("com.motorola.android.intent.action.omadm.common.systemdata");
			bRet = mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
			if (!bRet) {
				LogExt.e(TAG, "bind result is " + bRet);
				return bRet;
			}
			mBound = true;
			try {
				LogExt.d(TAG, "begin to wait");
				// wait() releases this object's monitor, which lets setService run and call
				// notifyAll. There is no timeout, so this returns only on connect, disconnect or
				// interrupt.
				wait();
				LogExt.d(TAG, "finish wait");
			} catch (InterruptedException e) {
				LogExt.e(TAG, e);
				Thread.currentThread().interrupt();
			}
		}
		// Success is judged by mService, not by the bindService result. After an interrupt or a
		// disconnect wake-up it is still null, so false is returned.
		bRet = mService != null;
		return bRet;
	}

	/**
	 * get the specified data object.
	 * 
	 * @param key
	 *            the key of the data
	 * @return null if the data is not available
	 */
	public synchronized Data get(final String key) {
		Data retVal = null;
		LogExt.logEnterMethod(TAG, key);
		ArgumentUtils.checkForContent(key);

		if (!bindServiceIfNot()) {
			LogExt.e(TAG, "fail to bind service");
		} else {
			try {
				retVal = mService.get(key);
			} catch (RemoteException e) {
				LogExt.e(TAG, e);
			}
		}

		return retVal;
	}

	/**
	 * replace a resource. we use the key in the Data object to locate the
	 * resource.
	 * 
	 * @param data
	 *            the new data
	 * @return true if replace successfully.
	 */
	public synchronized boolean replace(final Data data) {
		boolean retVal = false;
		ArgumentUtils.checkForNull(data);
		LogExt.logEnterMethod(TAG, data.getKey());

		if (!bindServiceIfNot()) {
			LogExt.e(TAG, "fail to bind service");
		} else {
			try {
				retVal = mService.replace(data);
			} catch (RemoteException e) {
				LogExt.e(TAG, e);
			}
		}

		return retVal;
	}

	/**
	 * execute a resource.
	 * 
	 * @param execData
	 *            the data to execute
	 * @return the execution result, FAILURE if the service is not available
	 */
	public synchronized ExecResult execute(final ExecData execData) {
		// Stays FAILURE when binding fails or the remote call throws RemoteException.
		ExecResult retVal = ExecResult.FAILURE;
		ArgumentUtils.checkForNull(execData);
		LogExt.logEnterMethod(TAG, execData.getKey());

		if (!bindServiceIfNot()) {
			LogExt.e(TAG, "fail to bind service");
		} else {
			try {
				// The service's reply must be the exact name of an ExecResult constant, or valueOf
				// throws.
				retVal = ExecResult.valueOf(mService.execute(execData));
			} catch (RemoteException e) {
				LogExt.e(TAG, e);
			}
		}

		return retVal;
	}

	public synchronized void notifyOMADMStart(final String rootURI) {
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

	public synchronized NotificationResult notifyOMADMStop(final String rootURI) {
		// Stays null both when the service returns no result and when binding or the call fails,
		// so callers cannot tell these cases apart.
		NotificationResult retVal = null;
		LogExt.logEnterMethod(TAG);
		ArgumentUtils.checkForContent(rootURI);

		if (!bindServiceIfNot()) {
			LogExt.e(TAG, "fail to bind service");
		} else {
			try {
				retVal = mService.notifyOMADMStop(rootURI);
			} catch (RemoteException e) {
				LogExt.e(TAG, e);
			}
		}
		return retVal;
	}

	/**
	 * unbind this service
	 */

	public synchronized void stop() {
		LogExt.logEnterMethod(TAG);
		// Unbinds only while bound, also after a disconnect or an interrupted wait left no
		// service, so calling stop twice, or before any call has bound, does nothing.
		if (mBound) {
			mContext.unbindService(mConnection);
			mBound = false;
			setService(null);
		}
	}

	/**
	 * notifyAll wakes every thread blocked in bindServiceIfNot, whether the new value is a service
	 * or null.
	 */
	private synchronized void setService(final ISystemDataService service) {
		LogExt.logEnterMethod(TAG);
		mService = service;
		notifyAll();
	}

}
