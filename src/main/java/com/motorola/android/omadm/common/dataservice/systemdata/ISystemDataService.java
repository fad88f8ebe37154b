/*
 * Defines a binder interface for reading, adding, replacing, deleting and executing keyed data,
 * and for OMA DM start and stop notices. Calls can cross process boundaries. On the client side,
 * Proxy writes each call into a Parcel, sends it with a fixed code from 1 to 7, and reads the
 * reply. On the service side, Stub.onTransact matches that code, reads the arguments in the same
 * order, calls the implementation, and writes the result back. Both sides must keep the same code
 * numbers and field order, or the calls will be read wrongly.
 */
package com.motorola.android.omadm.common.dataservice.systemdata;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.externalinterface.data.ExecData;
import com.motorola.android.omadm.common.externalinterface.dataservice.NotificationResult;

public interface ISystemDataService extends IInterface {

	public static abstract class Stub extends Binder implements ISystemDataService {
		/**
		 * Every method obtains two parcels and writes the interface token before its arguments. It
		 * then sends a blocking call (flags 0), rethrows any exception the remote side recorded,
		 * reads the result, and recycles both parcels.
		 */
		private static class Proxy implements ISystemDataService {
			private IBinder mRemote;

			Proxy(final IBinder remote) {
				mRemote = remote;
			}

			@Override
			public boolean add(final Data data) throws RemoteException {
				boolean isSuccess = true;
				Parcel dataParcel = Parcel.obtain();
				Parcel replyParcel = Parcel.obtain();
				try {
					dataParcel.writeInterfaceToken(DESCRIPTOR);
					// A nullable Parcelable is sent as a marker int followed by its fields.
					// Non-null becomes 1 plus fields, and null becomes just 0. Case 1 of
					// onTransact reads the marker first to choose between these.
					if (data != null) {
						dataParcel.writeInt(1);
						data.writeToParcel(dataParcel, 0);
					} else {
						dataParcel.writeInt(0);
					}
					// Code 1 must match "case 1" in onTransact. Flags 0 makes this a two-way call
					// that waits for the reply.
					mRemote.transact(1, dataParcel, replyParcel, 0);
					// The stub writes the exception header before any result, so this must be read
					// first. If the remote method failed, its exception is rethrown here.
					replyParcel.readException();
					isSuccess = replyParcel.readInt() != 0;
				} finally {
					// The finally block returns both parcels to the pool even when transact or
					// readException throws.
					replyParcel.recycle();
					dataParcel.recycle();
				}
				return isSuccess;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public boolean delete(final String key) throws RemoteException {
				Parcel dataParcel = Parcel.obtain();
				Parcel replyParcel = Parcel.obtain();
				boolean isSuccess = false;
				try {
					dataParcel.writeInterfaceToken(DESCRIPTOR);
					dataParcel.writeString(key);
					// Code 4 is delete. The key is sent as a plain string, and null is allowed
					// here.
					mRemote.transact(4, dataParcel, replyParcel, 0);
					replyParcel.readException();
					isSuccess = replyParcel.readInt() != 0;
				} finally {
					replyParcel.recycle();
					dataParcel.recycle();
				}
				return isSuccess;
			}

			@Override
			public String execute(final ExecData execData) throws RemoteException {
				Parcel dataParcel = Parcel.obtain();
				Parcel replyParcel = Parcel.obtain();
				String strResult;
				try {
					dataParcel.writeInterfaceToken(DESCRIPTOR);
					if (execData != null) {
						dataParcel.writeInt(1);
						execData.writeToParcel(dataParcel, 0);
					} else {
						dataParcel.writeInt(0);
					}
					// Code 5 is execute. The reply is a string, and null comes back as null.
					mRemote.transact(5, dataParcel, replyParcel, 0);
					replyParcel.readException();
					strResult = replyParcel.readString();
				} finally {
					replyParcel.recycle();
					dataParcel.recycle();
				}
				return strResult;
			}

			@Override
			public Data get(final String key) throws RemoteException {
				Parcel dataParcel = Parcel.obtain();
				Parcel replyParcel = Parcel.obtain();
				Data retVal;
				try {
					dataParcel.writeInterfaceToken(DESCRIPTOR);
					dataParcel.writeString(key);
					// Code 2 is get. The stub answers with the same 0/1 marker used for arguments.
					mRemote.transact(2, dataParcel, replyParcel, 0);
					replyParcel.readException();
					// A marker of 0 means the service returned no Data, so the caller receives
					// null.
					if (replyParcel.readInt() != 0) {
						retVal = Data.CREATOR.createFromParcel(replyParcel);
					} else {
						retVal = null;
					}
				} finally {
					replyParcel.recycle();
					dataParcel.recycle();
				}
				return retVal;
			}

			@Override
			public void notifyOMADMStart(final String rootURI) throws RemoteException {
				Parcel dataParcel = Parcel.obtain();
				Parcel replyParcel = Parcel.obtain();
				try {
					dataParcel.writeInterfaceToken(DESCRIPTOR);
					dataParcel.writeString(rootURI);
					// Code 6 returns no value, but the reply is still read so that remote
					// exceptions reach the caller.
					mRemote.transact(6, dataParcel, replyParcel, 0);
					replyParcel.readException();
				} finally {
					replyParcel.recycle();
					dataParcel.recycle();
				}
			}

			@Override
			public NotificationResult notifyOMADMStop(final String rootURI) throws RemoteException {
				Parcel dataParcel = Parcel.obtain();
				Parcel replyParcel = Parcel.obtain();
				NotificationResult retVal;
				try {
					dataParcel.writeInterfaceToken(DESCRIPTOR);
					dataParcel.writeString(rootURI);
					// Code 7 is notifyOMADMStop. Its result is sent with the same 0/1 marker, so 0
					// yields null.
					mRemote.transact(7, dataParcel, replyParcel, 0);
					replyParcel.readException();
					if (replyParcel.readInt() != 0) {
						retVal = NotificationResult.CREATOR.createFromParcel(replyParcel);
					} else {
						retVal = null;
					}
				} finally {
					replyParcel.recycle();
					dataParcel.recycle();
				}
				return retVal;
			}

			@Override
			public boolean replace(final Data data) throws RemoteException {
				boolean isSuccess = true;
				Parcel dataParcel = Parcel.obtain();
				Parcel replyParcel = Parcel.obtain();
				try {
					dataParcel.writeInterfaceToken(DESCRIPTOR);
					if (data != null) {
						dataParcel.writeInt(1);
						data.writeToParcel(dataParcel, 0);
					} else {
						dataParcel.writeInt(0);
					}
					// Code 3 is replace. It uses the same marker-plus-fields layout as add,
					// differing only in the code.
					mRemote.transact(3, dataParcel, replyParcel, 0);
					replyParcel.readException();
					isSuccess = replyParcel.readInt() != 0;
				} finally {
					replyParcel.recycle();
					dataParcel.recycle();
				}
				return isSuccess;
			}
		}

		/**
		 * Each proxy call writes this token first, and enforceInterface checks it. It is also the
		 * key used by queryLocalInterface.
		 */
		private static final String DESCRIPTOR = "com.motorola.android.omadm.common.dataservice.systemdata.ISystemDataService";

		/**
		 * A null binder gives null. A binder in the same process yields the Stub implementation
		 * itself, so no parceling happens. Any other binder is wrapped in a Proxy.
		 */
		public static ISystemDataService asInterface(final IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ISystemDataService) {
				return (ISystemDataService) iin;
			} else {
				return new Proxy(obj);
			}
		}

		public Stub() {
			// Registering the descriptor here is what lets asInterface find this object through
			// queryLocalInterface in the same process.
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Each case reads the arguments in the order the matching Proxy method wrote them. It then
		 * calls the implementation, writes the no-exception header, and writes the result. Handled
		 * codes return true.
		 */
		@Override
		public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags)
				throws RemoteException {
			boolean retVal = true;
			switch (code) {
			case 1: {
				// Parcel.enforceInterface throws a SecurityException if the caller's token differs
				// from DESCRIPTOR.
				data.enforceInterface(DESCRIPTOR);
				Data param;
				if (data.readInt() != 0) {
					param = Data.CREATOR.createFromParcel(data);
				} else {
					param = null;
				}
				boolean result = this.add(param);
				// The header must come before the result, because Proxy calls readException before
				// it reads the boolean. The boolean is written as 1 or 0.
				reply.writeNoException();
				reply.writeInt(result ? 1 : 0);
			}
				break;

			case 2: {
				data.enforceInterface(DESCRIPTOR);
				String param = data.readString();
				Data result = this.get(param);
				reply.writeNoException();
				if (result != null) {
					reply.writeInt(1);
					// PARCELABLE_WRITE_RETURN_VALUE tells the object it is being written as a
					// method's return value.
					result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				} else {
					reply.writeInt(0);
				}
			}
				break;

			case 3: {
				data.enforceInterface(DESCRIPTOR);
				Data param;
				if (data.readInt() != 0) {
					param = Data.CREATOR.createFromParcel(data);
				} else {
					param = null;
				}
				boolean result = this.replace(param);
				reply.writeNoException();
				reply.writeInt(result ? 1 : 0);
			}
				break;

			case 4: {
				data.enforceInterface(DESCRIPTOR);
				String param = data.readString();
				boolean result = this.delete(param);
				reply.writeNoException();
				reply.writeInt(result ? 1 : 0);
			}
				break;

			case 5: {
				data.enforceInterface(DESCRIPTOR);
				ExecData param;
				if (data.readInt() != 0) {
					param = ExecData.CREATOR.createFromParcel(data);
				} else {
					param = null;
				}
				String result = this.execute(param);
				reply.writeNoException();
				reply.writeString(result);
			}
				break;

			case 6: {
				data.enforceInterface(DESCRIPTOR);
				String param = data.readString();
				this.notifyOMADMStart(param);
				reply.writeNoException();
			}
				break;

			case 7: {
				data.enforceInterface(DESCRIPTOR);
				String param = data.readString();
				NotificationResult result = this.notifyOMADMStop(param);
				reply.writeNoException();
				if (result != null) {
					reply.writeInt(1);
					result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				} else {
					reply.writeInt(0);
				}
			}
				break;

			// This answers the framework's descriptor query without enforcing the token first.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				break;
			}

			default: {
				// Any other code is passed to Binder's own handling, and its result becomes this
				// method's return value.
				retVal = super.onTransact(code, data, reply, flags);
				break;
			}
			}
			return retVal;
		}
	}

	/**
	 * These are the operations Stub implementations provide. Proxy maps them to codes: add 1, get
	 * 2, replace 3, delete 4, execute 5, start 6, stop 7.
	 */
	public boolean add(Data data) throws RemoteException;

	public boolean delete(String key) throws RemoteException;

	public String execute(ExecData execData) throws RemoteException;

	public Data get(String key) throws RemoteException;

	public void notifyOMADMStart(String rootURI) throws RemoteException;

	public NotificationResult notifyOMADMStop(String rootURI) throws RemoteException;

	public boolean replace(Data data) throws RemoteException;
}
