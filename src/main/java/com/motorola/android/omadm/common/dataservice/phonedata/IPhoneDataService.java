/*
 * Runs a phone data service across processes over Binder: keyed Data records can be added,
 * fetched, replaced and deleted, an ExecData request returns a String, and callers report the
 * start and stop of a session for a root URI. Stub.asInterface gives callers either the in-process
 * implementation or a Proxy. The Proxy writes the interface token, then the arguments, into a
 * Parcel and sends it with a transaction code from 1 to 7. Stub.onTransact checks the token, reads
 * the arguments in the same order, calls the implementation and writes back an exception marker
 * and then the result. Proxy and onTransact must agree on every code and on the field order.
 */
package com.motorola.android.omadm.common.dataservice.phonedata;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.externalinterface.data.ExecData;
import com.motorola.android.omadm.common.externalinterface.dataservice.NotificationResult;

/**
 * AIDL interface of the phone data service.
 */
public interface IPhoneDataService extends IInterface {
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends Binder implements IPhoneDataService {
    /**
     * Client side, used when the binder belongs to another process; each call blocks in transact
     * until the remote side replies.
     */
    private static class Proxy implements IPhoneDataService {
      private IBinder mRemote;

      Proxy(IBinder remote) {
        this.mRemote = remote;
      }

      public IBinder asBinder() {
        return this.mRemote;
      }

      /**
       * Sends code 1, the code onTransact dispatches to add.
       */
      public boolean add(Data data) throws RemoteException {
        boolean _status = true;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          // Must come first: enforceInterface on the receiving side rejects a parcel whose token
          // does not match.
          _data.writeInterfaceToken("com.motorola.android.omadm.common.dataservice.phonedata.IPhoneDataService");
          // A nullable Parcelable travels as a presence flag, 1 followed by its fields or 0 alone,
          // and the stub reads the flag before calling CREATOR.
          if (data != null) {
            _data.writeInt(1);
            data.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          // Flags 0 makes this a two-way call, so _reply is filled before transact returns.
          this.mRemote.transact(1, _data, _reply, 0);
          // Rethrows an exception the remote side wrote in place of writeNoException, so it must
          // be read before the result.
          _reply.readException();
          // The stub writes 1 for true and 0 for false; any non-zero value counts as true here.
          if (0 == _reply.readInt()) {
            _status = false;
          }
          return  _status;
        } finally {
          // Both parcels go back to the pool in finally, even when transact or readException
          // throws.
          _reply.recycle();
          _data.recycle();
        }
      }

      /**
       * The key is sent as a plain string with no flag; a null key is written as a null string.
       */
      public Data get(String key) throws RemoteException {
        Data _result = null;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken("com.motorola.android.omadm.common.dataservice.phonedata.IPhoneDataService");
          _data.writeString(key);
          this.mRemote.transact(2, _data, _reply, 0);
          _reply.readException();
          // The stub writes 0 when the implementation returned null, so a missing record comes
          // back as null.
          if (0 != _reply.readInt()) {
            _result = Data.CREATOR.createFromParcel(_reply);
          }
          return _result;
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      /**
       * Same layout as add, sent with code 3.
       */
      public boolean replace(Data data) throws RemoteException {
        boolean _status = true;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken("com.motorola.android.omadm.common.dataservice.phonedata.IPhoneDataService");
          if (data != null) {
            _data.writeInt(1);
            data.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          this.mRemote.transact(3, _data, _reply, 0);
          _reply.readException();
          if (0 == _reply.readInt()) {
            _status = false;
          }
          return _status;
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      /**
       * Sends code 4; the reply int is turned into a boolean as in add.
       */
      public boolean delete(String key) throws RemoteException {
        boolean _status = false;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken("com.motorola.android.omadm.common.dataservice.phonedata.IPhoneDataService");
          _data.writeString(key);
          this.mRemote.transact(4, _data, _reply, 0);
          _reply.readException();
          if (0 == _reply.readInt()) {
            _status = false;
          } else {
            _status = true;
          }
          return _status;
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      /**
       * The result string is read with no presence flag, because the stub writes it directly with
       * writeString.
       */
      public String execute(ExecData execData) throws RemoteException {
        String _status;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken("com.motorola.android.omadm.common.dataservice.phonedata.IPhoneDataService");
          if (execData != null) {
            _data.writeInt(1);
            execData.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          this.mRemote.transact(5, _data, _reply, 0);
          _reply.readException();
          _status = _reply.readString();
          return _status;
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      /**
       * Nothing is returned, but the call still waits for the reply so that a remote exception
       * surfaces here.
       */
      public void notifyOMADMStart(String rootURI) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken("com.motorola.android.omadm.common.dataservice.phonedata.IPhoneDataService");
          _data.writeString(rootURI);
          this.mRemote.transact(6, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      /**
       * Sends code 7; the result uses the same flag layout as get.
       */
      public NotificationResult notifyOMADMStop(String rootURI) throws RemoteException {
        NotificationResult _status = null;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken("com.motorola.android.omadm.common.dataservice.phonedata.IPhoneDataService");
          _data.writeString(rootURI);
          this.mRemote.transact(7, _data, _reply, 0);
          _reply.readException();
          if (0 != _reply.readInt()) {
            _status = NotificationResult.CREATOR.createFromParcel(_reply);
          }
          return _status;
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }

    /**
     * Registering this object under the descriptor lets queryLocalInterface find it when the
     * caller shares the process.
     */
    public Stub() {
      attachInterface(this, "com.motorola.android.omadm.common.dataservice.phonedata.IPhoneDataService");
    }

    /**
     * Returns null for a null binder, the local object itself when one is registered, so no
     * marshalling happens, and otherwise a new Proxy.
     */
    public static IPhoneDataService asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }
      IInterface iin = binder.queryLocalInterface("com.motorola.android.omadm.common.dataservice.phonedata.IPhoneDataService");
      if (iin == null || !(iin instanceof IPhoneDataService)) {
        return new Proxy(binder);
      }
      return (IPhoneDataService) iin;
    }

    public IBinder asBinder() {
      return this;
    }

    /**
     * Runs on the service side for each incoming transaction and returns true once a known code
     * has been answered.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch (code) {
        case 1:
          // Declared inside case 1 but still in scope for cases 3 and 4, which assign it before
          // use.
          boolean _status;
          data.enforceInterface("com.motorola.android.omadm.common.dataservice.phonedata.IPhoneDataService");
          Data _arg0;
          if (data.readInt() != 0) {
            _arg0 = Data.CREATOR.createFromParcel(data);
          } else {
            _arg0 = null;
          }
          // Exceptions thrown by the implementation propagate out of onTransact instead of
          // reaching writeNoException.
          _status = add(_arg0);
          reply.writeNoException();
          reply.writeInt(_status ? 1 : 0);
          return true;
        case 2:
          Data _result;
          data.enforceInterface("com.motorola.android.omadm.common.dataservice.phonedata.IPhoneDataService");
          _result = get(data.readString());
          reply.writeNoException();
          if (_result != null) {
            reply.writeInt(1);
            // This flag marks the object as being written as a return value rather than as an
            // argument.
            _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          } else {
            reply.writeInt(0);
          }
          return true;
        case 3:
          data.enforceInterface("com.motorola.android.omadm.common.dataservice.phonedata.IPhoneDataService");
          Data _arg2;
          if (data.readInt() != 0) {
            _arg2 = Data.CREATOR.createFromParcel(data);
          } else {
            _arg2 = null;
          }
          _status = replace(_arg2);
          reply.writeNoException();
          reply.writeInt(_status ? 1 : 0);
          return true;
        case 4:
          data.enforceInterface("com.motorola.android.omadm.common.dataservice.phonedata.IPhoneDataService");
          _status = delete(data.readString());
          reply.writeNoException();
          reply.writeInt(_status ? 1 : 0);
          return true;
        case 5:
          String _result2;
          data.enforceInterface("com.motorola.android.omadm.common.dataservice.phonedata.IPhoneDataService");
          ExecData _arg3;
          if (data.readInt() != 0) {
            _arg3 = ExecData.CREATOR.createFromParcel(data);
          } else {
            _arg3 = null;
          }
          _result2 = execute(_arg3);
          reply.writeNoException();
          reply.writeString(_result2);
          return true;
        case 6:
          data.enforceInterface("com.motorola.android.omadm.common.dataservice.phonedata.IPhoneDataService");
          notifyOMADMStart(data.readString());
          reply.writeNoException();
          return true;
        case 7:
          NotificationResult _result3;
          data.enforceInterface("com.motorola.android.omadm.common.dataservice.phonedata.IPhoneDataService");
          _result3 = notifyOMADMStop(data.readString());
          reply.writeNoException();
          if (_result3 != null) {
            reply.writeInt(1);
            _result3.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          } else {
            reply.writeInt(0);
          }
          return true;
        // Answers the standard descriptor query with the same interface name used as the token.
        case INTERFACE_TRANSACTION:
          reply.writeString("com.motorola.android.omadm.common.dataservice.phonedata.IPhoneDataService");
          return true;
        // Unknown codes go to the Binder default handling.
        default:
          return super.onTransact(code, data, reply, flags);
      }
    }
  }

  /**
   * Implemented by the service; a Proxy forwards each call as one transaction to the remote
   * implementation.
   */
  boolean add(Data data) throws RemoteException;
  Data get(String key) throws RemoteException;
  boolean replace(Data data) throws RemoteException;
  boolean delete(String key) throws RemoteException;
  String execute(ExecData execData) throws RemoteException;
  void notifyOMADMStart(String rootURI) throws RemoteException;
  NotificationResult notifyOMADMStop(String rootURI) throws RemoteException;
}
