/*
 * Robolectric tests of the rules under the jobs: how lock commands are parsed, which store a
 * ./Customization write reaches, how nodes fall back to the default handler by root, how a bad
 * config boolean fails, which cursor rows DataUtils keeps, which provider updates are refused, and
 * that AIDL proxies give the same answers as the local binders. Most tests start the service
 * through Host, and some also bind the system or phone data service by its intent action.
 */
package com.motorola.android.omadm;

import static com.motorola.android.omadm.TestSupport.bind;
import static com.motorola.android.omadm.TestSupport.context;
import static com.motorola.android.omadm.TestSupport.flagsOf;
import static com.motorola.android.omadm.TestSupport.packagedAsset;
import static com.motorola.android.omadm.TestSupport.putDebugAsset;
import static com.motorola.android.omadm.common.externalinterface.dataservice.NotificationResult.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.MatrixCursor;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.motorola.android.omadm.common.dataservice.base.DataUtils;
import com.motorola.android.omadm.common.dataservice.data.DataServiceDebugDirectory;
import com.motorola.android.omadm.common.dataservice.phonedata.IPhoneDataService;
import com.motorola.android.omadm.common.dataservice.systemdata.ISystemDataService;
import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.externalinterface.data.ExecData;
import com.motorola.android.omadm.common.externalinterface.data.ValueType;
import com.motorola.android.omadm.common.externalinterface.dataservice.IDataService;
import com.motorola.android.omadm.common.externalinterface.dataservice.NotificationResult;
import com.motorola.android.omadm.common.internalshare.componentfactory.ComponentFactory;
import com.motorola.android.omadm.example.Host;
import com.motorola.android.omadm.example.StartExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.List;

/** The rules, branches and error paths that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class DataServiceRulesTest {

    /**
     * Intent action that bind uses to reach the system data service.
     */
    private static final String SYSTEM_ACTION =
            "com.motorola.android.intent.action.omadm.common.systemdata";

    /**
     * Runs a lock command on ./SecureDevice with command id 1 and returns the exec answer.
     */
    private static String lock(IDataService service, String command) throws RemoteException {
        return service.execute(new ExecData("./SecureDevice", command, ValueType.CHR, "1"));
    }

    @Test
    public void lockCommandParsing() throws Exception {
        IDataService service = Host.start();
        service.notifyOMADMStart();
        // no code and no lock enabled before: nothing to lock with
        assertEquals("FAILURE", lock(service, "lock=true&shutdown=true"));
        // A code holding a non-digit is refused.
        assertEquals("FAILURE", lock(service, "lock=true&code=12a4"));
        // Shutdown and erase without lock are refused too.
        assertEquals("FAILURE", lock(service, "shutdown=true&erase=true"));
        // Refused commands set no flag at stop.
        assertEquals(FLAG_HANDLE_NOTIFICATION_SUCCESSFULLY,
                flagsOf(service.notifyOMADMStop(), "./SecureDevice"));
        // Nothing was stored, so the code is still its default.
        assertEquals("0000", service.get("./Extension/RemoteLockCode").getValue());

        // Runs outside a session, between the stop and the next start; its answer is not checked,
        // but it stores 4321 and enables the lock, as the later reads show.
        lock(service, "lock=true&code=4321");
        service.notifyOMADMStart();
        // no code after an earlier enable: shutdown applies, nothing is stored or blocked
        assertEquals("EXEC_ASYNCHRONIZELY", lock(service, "lock=true&shutdown=true"));
        assertEquals(FLAG_HANDLE_NOTIFICATION_SUCCESSFULLY | FLAG_NEED_REMOTE_REBOOT,
                flagsOf(service.notifyOMADMStop(), "./SecureDevice"));
        // The code-less command left the earlier code in place.
        assertEquals("4321", service.get("./Extension/RemoteLockCode").getValue());
    }

    @Test
    public void customizationWriteBranches() throws Exception {
        IDataService service = Host.start();
        // Binds the system data service by action and wraps its binder in the AIDL interface.
        ISystemDataService system = ISystemDataService.Stub.asInterface(bind(SYSTEM_ACTION));

        // database and system: a write the system refuses leaves the database unchanged
        assertTrue(system.delete("./Customization/LaunchID"));
        assertFalse(service.replace(new Data("./Customization/LaunchID", "7", ValueType.CHR)));
        // The database keeps 0, so the write is not half-applied.
        assertEquals("0", service.get("./Customization/LaunchID").getValue());
        // TetheredData lives in both stores, and both read back false.
        assertTrue(service.replace(new Data("./Customization/TetheredData", "false", ValueType.BOOL)));
        assertEquals("false", system.get("./Customization/TetheredData").getValue());
        assertEquals("false", service.get("./Customization/TetheredData").getValue());
        // a child of VVM is read from the database, so its write reaches the database too
        Data child = new Data("./Customization/EnabledApps/VVM/Version", "1", ValueType.CHR);
        // The child is added to both stores before it is replaced.
        assertTrue(system.add(child) && service.add(child));
        assertTrue(service.replace(new Data(child.getKey(), "2", ValueType.CHR)));
        assertEquals("2", service.get(child.getKey()).getValue());

        // database only, and system only
        assertTrue(service.replace(new Data("./Customization/CustID", "42", ValueType.CHR)));
        // The system store's LaunchZone still reads 0 after the database-only write.
        assertEquals("0", system.get("./Customization/LaunchZone").getValue());
        assertTrue(service.replace(new Data("./Customization/Ringtone", "Bell", ValueType.CHR)));
        // The system store shows the ringtone written through the service.
        assertEquals("Bell", system.get("./Customization/Ringtone").getValue());
        // An unknown ./Customization key is refused.
        assertFalse(service.replace(new Data("./Customization/Unknown", "x", ValueType.CHR)));
    }

    @Test
    public void routingByRootFallsBackToTheDefaultHandler() throws Exception {
        IDataService service = Host.start();
        // ./DevInfo refuses add; ./DevInfoX is no child of it and goes to the default database
        assertFalse(service.add(new Data("./DevInfo/New", "x", ValueType.CHR)));
        assertTrue(service.add(new Data("./DevInfoX/New", "x", ValueType.CHR)));
        // The node added under ./DevInfoX reads back from the default database.
        assertEquals("x", service.get("./DevInfoX/New").getValue());
        // ./SPA refuses delete of its own nodes
        assertFalse(service.delete("./SPA/IntlDialing/Forced"));
        // ./SecureDevice takes exec only
        assertEquals(null, service.get("./SecureDevice"));
    }

    @Test
    public void anInvalidBooleanInConfigStopsTheHandlerManager() throws Exception {
        putDebugAsset("Config.props", packagedAsset("Config.props").replace(
                "ACCESS_DEVINFO_NODE_FROM_DATABASE_ENABLED=false",
                "ACCESS_DEVINFO_NODE_FROM_DATABASE_ENABLED=yes"));
        // Built straight from ComponentFactory with the debug directory, so the debug Config.props
        // is read without starting Host.
        ComponentFactory factory =
                ComponentFactory.newInstance(context(), new DataServiceDebugDirectory());
        // Building DataHandlerManager reads the flag through PropertiesUtils.getBoolean, which
        // throws on anything but true or false.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> factory.getComponent("DataHandlerManager", null));
        assertEquals("invalid boolean value string yes for key "
                + "ACCESS_DEVINFO_NODE_FROM_DATABASE_ENABLED", e.getMessage());
    }

    @Test
    public void dataUtilsSkipsRowsMissingAColumnOrWithAnUnknownType() {
        MatrixCursor noType = new MatrixCursor(new String[] {"KEY", "VALUE"});
        noType.addRow(new Object[] {"./A", "a"});
        // A cursor lacking the TYPE column gives no Data at all.
        assertEquals(0, DataUtils.getData(noType).size());

        MatrixCursor rows = new MatrixCursor(new String[] {"KEY", "VALUE", "TYPE"});
        rows.addRow(new Object[] {"./A", "a", "NODE"});
        rows.addRow(new Object[] {"./B", "b", "CHR"});
        List<Data> data = DataUtils.getData(rows);
        // NODE is not a type getData keeps, so only the CHR row remains.
        assertEquals(1, data.size());
        assertEquals("./B", data.get(0).getKey());
    }

    @Test
    public void dataProviderRefusesAnInvalidUpdate() throws Exception {
        Host.start();
        ContentValues values = new ContentValues();
        values.put("VALUE", "de-DE");
        values.put("TYPE", "TEXT");
        String[] key = {"./DevInfo/Lang"};
        // TEXT is not a ValueType name, so no row is updated.
        assertEquals(0, context().getContentResolver().update(StartExample.PROVIDER_URI, values,
                null, key));
        values.remove("VALUE");
        values.put("TYPE", "CHR");
        // An update without VALUE changes no row.
        assertEquals(0, context().getContentResolver().update(StartExample.PROVIDER_URI, values,
                null, key));
        // A blank key gives 0 as well.
        assertEquals(0, context().getContentResolver().update(StartExample.PROVIDER_URI, values,
                null, new String[] {" "}));
    }

    /** A binder of another process: it answers through transact only, so callers get a Proxy. */
    private static IBinder remote(IBinder local) {
        // This Binder has no attached interface, so Stub.asInterface finds no local object and
        // returns a Proxy that writes every call into Parcels.
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                    throws RemoteException {
                // Hands the Parcels to the real binder, whose Stub decodes them and writes the
                // reply, as it would across processes.
                return local.transact(code, data, reply, flags);
            }
        };
    }

    @Test
    public void theProxiesAnswerAsTheLocalBinders() throws Exception {
        IDataService local = Host.start();
        IDataService proxy = IDataService.Stub.asInterface(remote(local.asBinder()));
        // A different object, so the calls below really go through marshalling.
        assertTrue(proxy != local);

        // Data is compared by its toString text after the round trip.
        assertEquals(local.get("./LTE/BandChannelList").toString(),
                proxy.get("./LTE/BandChannelList").toString());
        // A null Data survives the round trip as null.
        assertEquals(null, proxy.get("./Vendor/None"));
        assertTrue(proxy.add(new Data("./Vendor/Note", "note", ValueType.CHR)));
        assertTrue(proxy.replace(new Data("./DevInfo/DmV", "2.0", ValueType.CHR)));
        assertEquals("2.0", local.get("./DevInfo/DmV").getValue());
        assertTrue(proxy.delete("./Vendor/Note"));
        proxy.notifyOMADMStart();
        assertEquals("EXEC_ASYNCHRONIZELY", proxy.execute(
                new ExecData("./RemoteCommands/Command", "##SCRTN#", ValueType.CHR, "c1")));
        NotificationResult[] results = proxy.notifyOMADMStop();
        // The proxy gets all fourteen roots, as the local session does.
        assertEquals(14, results.length);
        assertEquals(FLAG_HANDLE_NOTIFICATION_SUCCESSFULLY | FLAG_NEED_SCRTN,
                flagsOf(results, "./RemoteCommands"));
        // onCLEAR gives the same count through the proxy.
        assertEquals(5, proxy.onCLEAR());

        ISystemDataService system = ISystemDataService.Stub.asInterface(remote(bind(SYSTEM_ACTION)));
        // Writes through the system service proxy: a known node is accepted, an unknown one is
        // refused, and the data service then reads the new value.
        assertTrue(system.replace(new Data("./SPA/Enabled", "false", ValueType.BOOL)));
        assertFalse(system.replace(new Data("./SPA/None", "false", ValueType.BOOL)));
        assertEquals("false", local.get("./SPA/Enabled").getValue());
        // Exec of LockNow with an empty command id answers SUCCESS.
        assertEquals("SUCCESS", system.execute(
                new ExecData("./Extension/LockNow", "true", ValueType.BOOL, "")));
        IPhoneDataService phone = IPhoneDataService.Stub.asInterface(remote(
                bind("com.motorola.android.intent.action.omadm.common.phonedata")));
        // toString gives key=value:TYPE.
        assertEquals("./SIM/ICCID=8901000000000000001:CHR", phone.get("./SIM/ICCID").toString());
        // The phone service's notifyOMADMStop takes one root and returns a single result for it.
        assertEquals("./SIM", phone.notifyOMADMStop("./SIM").getRootUri());
    }
}
