package com.motorola.android.omadm.common.externalinterface.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A node of the management tree: its key, its value and the value's type.
 */
public class Data implements Parcelable {

    public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
        public Data createFromParcel(Parcel in) {
            return new Data(in);
        }

        public Data[] newArray(int size) {
            return new Data[size];
        }
    };

    private String mKey;
    private String mValue;
    private ValueType mType;

    /**
     * @param type the name of a {@link ValueType}; any other name throws IllegalArgumentException
     */
    public Data(String key, String value, String type) {
        this(key, value, ValueType.valueOf(type));
    }

    public Data(String key, String value, ValueType type) {
        mKey = key;
        mValue = value;
        mType = type;
    }

    protected Data(Parcel in) {
        this(in.readString(), in.readString(), in.readString());
    }

    /**
     * Throws IllegalArgumentException unless the path has content, the value is not null and the
     * type is the name of a {@link ValueType}.
     */
    public static void checkAllOrThrow(String path, String value, String type) {
        if (path == null || path.trim().length() == 0) {
            throw new IllegalArgumentException("path has no content");
        }
        if (value == null) {
            throw new IllegalArgumentException("value is null");
        }
        if (type == null) {
            throw new IllegalArgumentException("type is null");
        }
        ValueType.valueOf(type);
    }

    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }

    public ValueType getType() {
        return mType;
    }

    @Override
    public String toString() {
        return mKey + "=" + mValue + ":" + mType;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mKey);
        dest.writeString(mValue);
        dest.writeString(mType.name());
    }
}
