/*
 * Defines the data service's calls and the binder plumbing that carries them. A client gets an
 * IDataService from Stub.asInterface. Across processes that is a Proxy, which writes each call
 * into a Parcel and sends it with transact; the service extends Stub, whose onTransact reads the
 * same Parcel back, calls the implementation and writes the result into the reply. Data and
 * ExecData travel through their own writeToParcel and CREATOR.
 */
package com.motorola.android.omadm.common.externalinterface.dataservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.externalinterface.data.ExecData;

/**
 * Binder contract of the data service. Each method has a fixed transaction code (get 1, replace 2,
 * add 3, delete 4, execute 5, onCLEAR 6, notifyOMADMStart 7, notifyOMADMStop 8) that Proxy and
 * onTransact must agree on.
 */
public interface IDataService extends IInterface {

    /**
     * The service implements the eight abstract methods. The constructor attaches this object
     * under DESCRIPTOR, so that queryLocalInterface finds it in its own process.
     */
    public static abstract class Stub extends Binder implements IDataService {

        /**
         * Written first by every Proxy call and checked by enforceInterface in each numbered case;
         * if the strings differ, enforceInterface throws SecurityException.
         */
        private static final String DESCRIPTOR =
                "com.motorola.android.omadm.common.externalinterface.dataservice.IDataService";

        /**
         * Client-side half: each method writes the token, then its arguments in the order the
         * matching case in onTransact reads them. A Parcelable argument or result is preceded by 1,
         * or stands as a lone 0 for null.
         */
        private static class Proxy implements IDataService {
            /**
             * The binder that every call is sent through; asBinder returns it.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * The reply holds the exception marker, then either 1 followed by the Data's key,
             * value and type, or 0, which returns null when the service found no node.
             */
            public Data get(String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    // Flags 0 makes the call two-way: transact blocks until onTransact has filled
                    // the reply.
                    mRemote.transact(1, data, reply, 0);
                    // Rethrows an exception reported by the service side; otherwise it consumes
                    // the marker written by writeNoException, so the result is read from the right
                    // position.
                    reply.readException();
                    return reply.readInt() != 0 ? Data.CREATOR.createFromParcel(reply) : null;
                } finally {
                    // Both parcels go back to the pool in finally, even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean replace(Data node) throws RemoteException {
                return transactData(2, node);
            }

            public boolean add(Data node) throws RemoteException {
                return transactData(3, node);
            }

            /**
             * Shared by replace and add, whose wire formats differ only in the code. For example,
             * replace of ./A with value 5 and type INT writes the token, 1, "./A", "5" and "INT".
             */
            private boolean transactData(int code, Data node) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (node != null) {
                        data.writeInt(1);
                        node.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                    // The service writes 1 for true and 0 for false.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean delete(String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    mRemote.transact(4, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The reply is the service's result as a string, or null when the service returned
             * null.
             */
            public String execute(ExecData execData) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (execData != null) {
                        data.writeInt(1);
                        execData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(5, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends only the token; the int in the reply is returned as it is.
             */
            public int onCLEAR() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(6, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The reply carries only the exception marker, yet the call still waits until the
             * service has finished.
             */
            public void notifyOMADMStart() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(7, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public NotificationResult[] notifyOMADMStop() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(8, data, reply, 0);
                    reply.readException();
                    // Reads a length, then each element behind a 0/1 presence marker, which
                    // matches writeTypedArray in case 8; a null array from the service has length
                    // -1 and comes back as null.
                    return reply.createTypedArray(NotificationResult.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object when the binder lives in this process, else a Proxy over it; null for a
         * null binder.
         */
        public static IDataService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // For a binder from another process this returns null, so the call falls through to a
            // new Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IDataService) {
                return (IDataService) iin;
            }
            return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // The standard query for a binder's descriptor; it is answered without checking a
                // token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1: {
                    data.enforceInterface(DESCRIPTOR);
                    Data result = get(data.readString());
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        // The flag marks a return value; Data.writeToParcel ignores flags, so the
                        // bytes are the same as in a request.
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 2:
                case 3: {
                    data.enforceInterface(DESCRIPTOR);
                    // A leading 0 gives a null param, which goes straight to replace or add.
                    Data param = data.readInt() != 0 ? Data.CREATOR.createFromParcel(data) : null;
                    // The code picks the method: 2 is replace, 3 is add.
                    boolean result = code == 2 ? replace(param) : add(param);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 4: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = delete(data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 5: {
                    data.enforceInterface(DESCRIPTOR);
                    ExecData param =
                            data.readInt() != 0 ? ExecData.CREATOR.createFromParcel(data) : null;
                    String result = execute(param);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 6: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = onCLEAR();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 7:
                    data.enforceInterface(DESCRIPTOR);
                    notifyOMADMStart();
                    reply.writeNoException();
                    return true;
                case 8: {
                    data.enforceInterface(DESCRIPTOR);
                    NotificationResult[] result = notifyOMADMStop();
                    reply.writeNoException();
                    reply.writeTypedArray(result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                default:
                    // Binder's own onTransact handles the system's codes and returns false for any
                    // other code.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    Data get(String key) throws RemoteException;

    boolean replace(Data data) throws RemoteException;

    boolean add(Data data) throws RemoteException;

    boolean delete(String key) throws RemoteException;

    String execute(ExecData execData) throws RemoteException;

    int onCLEAR() throws RemoteException;

    void notifyOMADMStart() throws RemoteException;

    NotificationResult[] notifyOMADMStop() throws RemoteException;
}
