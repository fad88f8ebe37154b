package com.motorola.android.omadm.common.internalshare.io;

import com.motorola.android.omadm.common.internalshare.exception.ExceptionType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream and file helpers.
 */
public final class IoUtils {

    /**
     * Closes the stream, if any, and ignores a failure to close it.
     */
    public static void closeInputStreamSilently(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                // nothing is left to do with a stream that won't close
            }
        }
    }

    /**
     * Creates the directory and its parents unless it exists.
     *
     * @throws IOException when the directory can't be created
     */
    public static void mkDirIfNotExists(File dir) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException(
                    ExceptionType.getDetailedMsg(ExceptionType.CREATE_DIR_UNSUCCESSFULLY, dir));
        }
    }

    private IoUtils() {
    }
}
