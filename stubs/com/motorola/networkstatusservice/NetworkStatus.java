package com.motorola.networkstatusservice;

import android.net.Uri;

/**
 * Stand-in for the contract of the phone's network status service: the URI of its streaming
 * provider, which StreamingProvider beside this class serves.
 */
public final class NetworkStatus {

    public static final String AUTHORITY = "com.motorola.networkstatusservice";

    public static final class Streaming {
        public static final Uri STREAMING_CONTENT_URI =
                Uri.parse("content://" + AUTHORITY + "/streaming");
    }
}
