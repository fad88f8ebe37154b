package com.motorola.android.omadm.common.externalinterface.dataservice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the handler of one root reports when a management session stops: the root and a set of
 * flags telling the client what is left to do.
 */
public class NotificationResult implements Parcelable {

    public static final int FLAG_HANDLE_NOTIFICATION_SUCCESSFULLY = 0x01;
    public static final int FLAG_NEED_BROADCAST_UPDATE_MESSAGE = 0x02;
    public static final int FLAG_NEED_REMOTE_REBOOT = 0x04;
    public static final int FLAG_NEED_REMOTE_RTN = 0x08;
    public static final int FLAG_NEED_REMOTE_BLOCK_DATA = 0x10;
    public static final int FLAG_NEED_CLEAR = 0x20;
    public static final int FLAG_NEED_SCRTN = 0x40;

    public static final Parcelable.Creator<NotificationResult> CREATOR =
            new Parcelable.Creator<NotificationResult>() {
        public NotificationResult createFromParcel(Parcel in) {
            return new NotificationResult(in.readString(), in.readInt());
        }

        public NotificationResult[] newArray(int size) {
            return new NotificationResult[size];
        }
    };

    private String mRootUri;
    private int mFlags;

    public NotificationResult(String rootUri, int flags) {
        mRootUri = rootUri;
        mFlags = flags;
    }

    /**
     * Adds the other result's flags to this one's; the root stays this one's.
     */
    public void combine(NotificationResult other) {
        mFlags |= other.mFlags;
    }

    public String getRootUri() {
        return mRootUri;
    }

    public int getFlags() {
        return mFlags;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mRootUri);
        dest.writeInt(mFlags);
    }
}
