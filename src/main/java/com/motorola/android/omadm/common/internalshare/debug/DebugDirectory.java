package com.motorola.android.omadm.common.internalshare.debug;

import android.os.Environment;

import java.io.File;

/**
 * The debug folders of one package, named by it, on external storage: files in
 * omadm/NAME/assets there are read in place of the packaged assets of the same path.
 */
public class DebugDirectory {

    private String mName;

    public DebugDirectory(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public File getDebugAssetsDir() {
        return new File(Environment.getExternalStorageDirectory(),
                "omadm" + File.separator + mName + File.separator + "assets");
    }
}
