/*
 * A Data that also carries a correlator. On the binder it is written as Data's key, value and
 * type, followed by the correlator, and the private Parcel constructor reads them back in that
 * order.
 */
package com.motorola.android.omadm.common.externalinterface.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An exec command on a node: the node's key, the command and the correlator of the request.
 */
public class ExecData extends Data {

    /**
     * execute's case in onTransact uses this CREATOR, so the trailing correlator is read;
     * Data.CREATOR would build a plain Data and leave the correlator unread.
     */
    public static final Parcelable.Creator<ExecData> CREATOR = new Parcelable.Creator<ExecData>() {
        public ExecData createFromParcel(Parcel in) {
            return new ExecData(in);
        }

        public ExecData[] newArray(int size) {
            return new ExecData[size];
        }
    };

    private String mCorrelator;

    public ExecData(String key, String value, ValueType type, String correlator) {
        super(key, value, type);
        mCorrelator = correlator;
    }

    private ExecData(Parcel in) {
        super(in);
        mCorrelator = in.readString();
    }

    public String getCorrelator() {
        return mCorrelator;
    }

    @Override
    public String toString() {
        return super.toString() + " correlator=" + mCorrelator;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mCorrelator);
    }
}
