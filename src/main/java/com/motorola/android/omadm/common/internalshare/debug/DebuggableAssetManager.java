package com.motorola.android.omadm.common.internalshare.debug;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens a file of the debug assets directory when one stands at the path, else the packaged
 * asset.
 */
public class DebuggableAssetManager {

    private AssetManager mAssetManager;
    private File mDebugAssetsDir;

    public DebuggableAssetManager(AssetManager assetManager, File debugAssetsDir) {
        mAssetManager = assetManager;
        mDebugAssetsDir = debugAssetsDir;
    }

    public InputStream open(String path) throws IOException {
        File debugFile = new File(mDebugAssetsDir, path);
        return debugFile.isFile() ? new FileInputStream(debugFile) : mAssetManager.open(path);
    }
}
