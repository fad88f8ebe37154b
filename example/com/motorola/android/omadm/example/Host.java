/*
 * Sets up, under Robolectric, the services and content providers that the data service's clients
 * expect, and returns DataService's binder as an IDataService. start registers two content
 * providers, then creates the phone data, system data and DataService services on the main thread
 * through createOnMainThread, and passes each to register, which binds it for its action. stop
 * destroys the DataService kept in sDataService, the only state the two calls share, so each stop
 * needs an earlier start.
 */
package com.motorola.android.omadm.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import androidx.test.platform.app.InstrumentationRegistry;

import com.motorola.android.omadm.common.dataservice.data.DataService;
import com.motorola.android.omadm.common.externalinterface.dataservice.IDataService;
import com.motorola.android.omadm.sprint.externalinterface.overlay.OverlayDataProviderAdapter;
import com.motorola.android.omadm.stubs.OverlayDataProvider;
import com.motorola.android.omadm.stubs.PhoneDataService;
import com.motorola.android.omadm.stubs.SystemDataService;
import com.motorola.networkstatusservice.NetworkStatus;
import com.motorola.networkstatusservice.StreamingProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Android's part, under Robolectric: the application is started from the manifest; this
 * registers the stand-ins of stubs/ for their actions and authorities, creates DataService and
 * registers its binder for its action, as the system would resolve and bind them.
 */
public final class Host {

    /**
     * The action under which DataService's binder is registered; a bindService call with an Intent
     * of this action receives that binder.
     */
    public static final String DATA_ACTION = "com.motorola.android.intent.action.omadm.common.data";

    /**
     * Set by each start and read by stop; it stays null until start has run.
     */
    private static ServiceController<DataService> sDataService;

    /**
     * @return the data service as a client binds it
     */
    public static IDataService start() {
        // Each provider is registered under its authority, so queries through the application's
        // ContentResolver reach it.
        Robolectric.setupContentProvider(OverlayDataProvider.class,
                OverlayDataProviderAdapter.CONTENT_URI.getAuthority());
        Robolectric.setupContentProvider(StreamingProvider.class, NetworkStatus.AUTHORITY);
        // These two services are registered before DataService is created, so their bindings
        // already exist when DataService's onCreate runs.
        register("com.motorola.android.intent.action.omadm.common.phonedata",
                createOnMainThread(PhoneDataService.class));
        register("com.motorola.android.intent.action.omadm.common.systemdata",
                createOnMainThread(SystemDataService.class));
        sDataService = createOnMainThread(DataService.class);
        // When onBind returns a Stub, asInterface returns that same object, and calls run directly
        // without parcelling.
        return IDataService.Stub.asInterface(register(DATA_ACTION, sDataService));
    }

    /**
     * Destroys the DataService of the last start.
     */
    public static void stop() {
        // runOnMainSync runs destroy on the main thread, as Android runs lifecycle calls, and
        // waits until it has finished.
        InstrumentationRegistry.getInstrumentation().runOnMainSync(() -> sDataService.destroy());
    }

    private static <T extends Service> ServiceController<T> createOnMainThread(Class<T> cls) {
        // A lambda can't assign a local variable, so this list carries the controller out of the
        // runnable; runOnMainSync blocks until the runnable has run, so get(0) finds exactly one
        // element.
        List<ServiceController<T>> controller = new ArrayList<ServiceController<T>>();
        InstrumentationRegistry.getInstrumentation().runOnMainSync(
                () -> controller.add(Robolectric.buildService(cls).create()));
        return controller.get(0);
    }

    /**
     * Calls onBind once with an Intent of the action, then tells the shadow application to answer
     * bindService for an equal Intent with this component and binder.
     */
    private static IBinder register(String action, ServiceController<?> controller) {
        Service service = controller.get();
        IBinder binder = service.onBind(new Intent(action));
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        application.setComponentNameAndServiceForBindServiceForIntent(new Intent(action),
                new ComponentName(service, service.getClass()), binder);
        return binder;
    }

    /**
     * Only static members are used, so no instance is made.
     */
    private Host() {
    }
}
