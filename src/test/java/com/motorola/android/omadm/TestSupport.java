/*
 * Helpers shared by the data service tests: reaching the Robolectric application, writing and
 * reading assets under dataservice/, picking one root's flags, and binding services by action.
 */
package com.motorola.android.omadm;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.ComponentName;
import android.os.IBinder;

import com.motorola.android.omadm.common.dataservice.data.DataServiceDebugDirectory;
import com.motorola.android.omadm.common.externalinterface.dataservice.NotificationResult;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Helpers of the tests. */
final class TestSupport {

    static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Puts a file of the given content into the debug assets directory, in place of the packaged one. */
    static File putDebugAsset(String name, String content) throws IOException {
        // Same relative path as the packaged asset that packagedAsset reads, but under the debug
        // assets directory instead of the app's assets.
        File file = new File(new DataServiceDebugDirectory().getDebugAssetsDir(), "dataservice/" + name);
        // Creates the dataservice directory if it is missing; Files.write then overwrites any
        // existing file.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    static String packagedAsset(String name) throws IOException {
        try (InputStream in = context().getAssets().open("dataservice/" + name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Returns the first result whose root equals the given one; a missing root fails the test with
     * an AssertionError instead of returning 0.
     */
    static int flagsOf(NotificationResult[] results, String root) {
        for (NotificationResult result : results) {
            if (root.equals(result.getRootUri())) {
                return result.getFlags();
            }
        }
        throw new AssertionError("no result for " + root);
    }

    /** Binds a service by its action, as a client of it would, and waits for its binder. */
    static IBinder bind(String action) throws InterruptedException {
        // The queue hands the binder from the connection callback to the test thread.
        BlockingQueue<IBinder> binder = new LinkedBlockingQueue<IBinder>();
        context().bindService(new Intent(action), new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder service) {
                binder.add(service);
            }

            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        // Waits up to five seconds and gives null if no connection arrives by then.
        return binder.poll(5, TimeUnit.SECONDS);
    }

    private TestSupport() {
    }
}
