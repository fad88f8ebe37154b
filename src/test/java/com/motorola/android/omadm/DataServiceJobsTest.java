/*
 * End-to-end tests that each start the data service through Host as a client would, then drive one
 * job through its public interface: file logging, building the database, routing reads and writes
 * by subtree, executing lock and remote commands with the flags reported when a session stops,
 * clearing, DMAcc secrets, upgrades by version, a debug config, the streaming provider and the
 * content provider. Debug assets written with putDebugAsset before a start change what the service
 * loads. The session tests call notifyOMADMStart before execute and read the flags from the
 * results of notifyOMADMStop.
 */
package com.motorola.android.omadm;

import static com.motorola.android.omadm.TestSupport.context;
import static com.motorola.android.omadm.TestSupport.flagsOf;
import static com.motorola.android.omadm.TestSupport.packagedAsset;
import static com.motorola.android.omadm.TestSupport.putDebugAsset;
import static com.motorola.android.omadm.common.externalinterface.dataservice.NotificationResult.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.externalinterface.data.ExecData;
import com.motorola.android.omadm.common.externalinterface.data.ValueType;
import com.motorola.android.omadm.common.externalinterface.dataservice.IDataService;
import com.motorola.android.omadm.common.externalinterface.dataservice.NotificationResult;
import com.motorola.android.omadm.common.internalshare.log.LogExt;
import com.motorola.android.omadm.example.Host;
import com.motorola.android.omadm.example.StartExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;

/** One test a job, each run from the start as a client would. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class DataServiceJobsTest {

    /**
     * Turns an absent node into null, so assertions compare plain strings.
     */
    private static String value(IDataService service, String key) throws Exception {
        Data data = service.get(key);
        return data == null ? null : data.getValue();
    }

    @Test
    public void startLogsToTheConfiguredFileAtTheConfiguredLevel() throws Exception {
        File dir = new File(context().getCacheDir(), "log");
        // Written before onCreate so the start picks it up; with INFO set, DEBUG sorts below it in
        // LogLevel order and is dropped, because AbstractLog writes only levels at or above the
        // configured one, while WARN passes.
        putDebugAsset("Config.props", "LOG_LEVEL=INFO\nLOG_TO_FILE=true\nLOG_FILE_DIRECTORY=" + dir + "\n");
        context().onCreate();
        LogExt.d("JobTest", "a debug line");
        LogExt.w("JobTest", "a warning line");

        // The file is PACKAGE.log in the configured directory, as LoggerExt builds it.
        String log = new String(Files.readAllBytes(new File(dir, context().getPackageName() + ".log")
                .toPath()), StandardCharsets.UTF_8);
        // The line carries the logger's tag and the content prefixed with the sub tag in brackets.
        assertTrue(log, log.contains("OmaDmDataService") && log.contains("[JobTest]a warning line"));
        assertFalse(log, log.contains("a debug line"));
    }

    @Test
    public void serviceStartBuildsTheDatabaseWithOverlayValuesAndDestroyStopsIt() throws Exception {
        IDataService service = Host.start();
        // Opened read-only, straight from the file, to check what the start wrote without going
        // through the service's own reads.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(
                context().getDatabasePath("OMADM.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT KEY, VALUE FROM RuntimeData WHERE KEY IN (?, ?)",
                     new String[] {"./DevInfo/Lang", "./Customization/Wifi/MaxUsers"})) {
            Set<String> rows = new HashSet<String>();
            while (c.moveToNext()) {
                rows.add(c.getString(0) + "=" + c.getString(1));
            }
            // Comparing sets ignores the order in which the rows come back.
            assertEquals(Set.of("./DevInfo/Lang=en-US", "./Customization/Wifi/MaxUsers=8"), rows);
        }
        // After the stop, the same service object answers null even for a key it held.
        Host.stop();
        assertNull(service.get("./DevInfo/Lang"));
    }

    @Test
    public void getRoutesEachSubtreeToItsStore() throws Exception {
        IDataService service = Host.start();
        assertEquals("en-US", value(service, "./DevInfo/Lang"));
        assertEquals("MEID:A0000012345678", value(service, "./DevInfo/DevId"));
        assertEquals("true", value(service, "./SPA/Enabled"));
        // Compared with Build.HARDWARE of the running environment, so the test holds whatever the
        // Robolectric build reports.
        assertEquals(Build.HARDWARE, value(service, "./DevDetail/HwV"));
        // The value is checked together with its type, INT here.
        Data port = service.get("./Con/MediaStream/HTTPPDProxyPort");
        assertEquals("8080", port.getValue());
        assertEquals(ValueType.INT, port.getType());
    }

    @Test
    public void replaceWritesAndRefusesReadOnlyNodes() throws Exception {
        IDataService service = Host.start();
        // A writable node: replace returns true and the new value reads back.
        assertTrue(service.replace(new Data("./DevInfo/Lang", "fr-FR", ValueType.CHR)));
        assertEquals("fr-FR", value(service, "./DevInfo/Lang"));
        // A read-only node: replace returns false and the old value stays.
        assertFalse(service.replace(new Data("./DevDetail/DevTyp", "tablet", ValueType.CHR)));
        assertEquals("phone", value(service, "./DevDetail/DevTyp"));
        // The client secret is refused as well, though it can be read.
        assertFalse(service.replace(
                new Data("./DMAcc/AppAuth/clientAuth/AAuthSecret", "guess", ValueType.CHR)));
    }

    @Test
    public void addAndDeleteANode() throws Exception {
        IDataService service = Host.start();
        assertTrue(service.add(new Data("./Vendor/Note", "hello", ValueType.CHR)));
        // A second add on an existing key fails and keeps the first value.
        assertFalse(service.add(new Data("./Vendor/Note", "again", ValueType.CHR)));
        assertEquals("hello", value(service, "./Vendor/Note"));
        assertTrue(service.delete("./Vendor/Note"));
        assertNull(service.get("./Vendor/Note"));
        // Deleting again fails, since the node is gone.
        assertFalse(service.delete("./Vendor/Note"));
    }

    @Test
    public void remoteLockStoresTheCodeAndAsksForRebootWipeAndDataBlock() throws Exception {
        IDataService service = Host.start();
        // Opens the session whose stop reports the flags.
        service.notifyOMADMStart();
        // The command is one string of name=value pairs joined by &, and the exec is answered as
        // asynchronous.
        assertEquals("EXEC_ASYNCHRONIZELY", service.execute(new ExecData("./SecureDevice",
                "lock=true&code=1234&shutdown=true&erase=true", ValueType.CHR, "1")));
        assertEquals("1234", value(service, "./Extension/RemoteLockCode"));
        assertEquals("true", value(service, "./Extension/RemoteLockEnable"));
        assertEquals("true", value(service, "./Extension/LockNow"));
        // The stop ORs every flag the lock asked for into the single ./SecureDevice result.
        assertEquals(FLAG_HANDLE_NOTIFICATION_SUCCESSFULLY | FLAG_NEED_REMOTE_REBOOT
                | FLAG_NEED_REMOTE_RTN | FLAG_NEED_REMOTE_BLOCK_DATA,
                flagsOf(service.notifyOMADMStop(), "./SecureDevice"));
    }

    @Test
    public void remoteCommandsSetTheirFlagsAtStop() throws Exception {
        IDataService service = Host.start();
        service.notifyOMADMStart();
        // Surrounding spaces do not stop the command from being accepted.
        assertEquals("EXEC_ASYNCHRONIZELY", service.execute(
                new ExecData("./RemoteCommands/Command", " ##clear# ", ValueType.CHR, "1")));
        assertEquals("EXEC_ASYNCHRONIZELY", service.execute(
                new ExecData("./RemoteCommands/Command", "##SCRTN#", ValueType.CHR, "2")));
        // An unknown command is refused and adds no flag.
        assertEquals("FAILURE", service.execute(
                new ExecData("./RemoteCommands/Command", "##OTHER#", ValueType.CHR, "3")));
        // Both accepted commands set their flags in the one ./RemoteCommands result.
        assertEquals(FLAG_HANDLE_NOTIFICATION_SUCCESSFULLY | FLAG_NEED_CLEAR | FLAG_NEED_SCRTN,
                flagsOf(service.notifyOMADMStop(), "./RemoteCommands"));
    }

    @Test
    public void sessionStopReportsEachRootOnceWithTheBroadcastFlagAfterAWifiWrite()
            throws Exception {
        IDataService service = Host.start();
        service.notifyOMADMStart();
        assertTrue(service.replace(new Data("./Customization/Wifi/MaxUsers", "3", ValueType.INT)));
        NotificationResult[] results = service.notifyOMADMStop();

        Set<String> roots = new HashSet<String>();
        for (NotificationResult result : results) {
            // Set.add returns false on a repeated root, which fails the assertion with that root
            // as the message.
            assertTrue(result.getRootUri(), roots.add(result.getRootUri()));
        }
        // Fourteen roots in all, each one reported even though nothing under it changed.
        assertEquals(Set.of(".", "./DMAcc", "./DevInfo", "./Con/MediaStream", "./LTE", "./SPA",
                "./DevDetail", "./SecureDevice", "./Extension", "./Customization",
                "./RemoteCommands", "./CDMA", "./Subscriber", "./SIM"), roots);
        // The Wi-Fi write adds the broadcast flag to ./Customization.
        assertEquals(FLAG_HANDLE_NOTIFICATION_SUCCESSFULLY | FLAG_NEED_BROADCAST_UPDATE_MESSAGE,
                flagsOf(results, "./Customization"));

        // A second session without writes reports success alone, so the flag does not carry over
        // between sessions.
        service.notifyOMADMStart();
        assertEquals(FLAG_HANDLE_NOTIFICATION_SUCCESSFULLY,
                flagsOf(service.notifyOMADMStop(), "./Customization"));
    }

    @Test
    public void clearRestoresTheClearKeysOverlayValuesFirst() throws Exception {
        IDataService service = Host.start();
        service.replace(new Data("./DevInfo/Lang", "fr-FR", ValueType.CHR));
        service.replace(new Data("./Customization/Wifi/MaxUsers", "3", ValueType.INT));
        service.replace(new Data("./DevInfo/DmV", "9.9", ValueType.CHR));

        // onCLEAR returns 5 here, though only three values were changed beforehand.
        assertEquals(5, service.onCLEAR());
        // Changed clear keys return to their overlay values, while DmV keeps its replaced value.
        assertEquals("en-US", value(service, "./DevInfo/Lang"));
        assertEquals("8", value(service, "./Customization/Wifi/MaxUsers"));
        assertEquals("9.9", value(service, "./DevInfo/DmV"));
    }

    @Test
    public void dmAccSecretsComeFromTheMeidAndTheServerId() throws Exception {
        IDataService service = Host.start();
        String meid = "A0000012345678";
        String server = value(service, "./DMAcc/ServerID");
        // The client secret hashes the MEID, then the server ID, then the fixed suffix; the server
        // secret below swaps the first two.
        assertEquals(secret(meid + server + "YOUR_DM_SECRET_TOKEN"),
                value(service, "./DMAcc/AppAuth/clientAuth/AAuthSecret"));
        assertEquals(secret(server + meid + "YOUR_DM_SECRET_TOKEN"),
                value(service, "./DMAcc/AppAuth/serverAuth/AAuthSecret"));
    }

    private static String secret(String input) throws Exception {
        // An MD5 digest is 16 bytes, so Base64 gives 24 characters ending in ==; with + and /
        // mapped to m and f and the padding dropped, the secret is 22 letters and digits.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(input.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(md5).replace('+', 'm').replace('/', 'f')
                .replace("=", "");
    }

    @Test
    public void upgradeAddsNewKeysKeepsValuesAndAVersionAbove100000000Resets() throws Exception {
        IDataService service = Host.start();
        service.replace(new Data("./DevInfo/Lang", "fr-FR", ValueType.CHR));
        // Each start after a stop loads the debug defaults written in between.
        Host.stop();

        String defaults = packagedAsset("DefaultData.props");
        // Version 2 with one extra key: the upgrade adds the key and keeps the replaced fr-FR.
        putDebugAsset("DefaultData.props",
                defaults.replace("Version=1", "Version=2") + "./Vendor/New=x:CHR\n");
        service = Host.start();
        assertEquals("x", value(service, "./Vendor/New"));
        assertEquals("fr-FR", value(service, "./DevInfo/Lang"));
        Host.stop();

        // A version above 100000000 resets: values return to their defaults, and the key missing
        // from these defaults disappears.
        putDebugAsset("DefaultData.props", defaults.replace("Version=1", "Version=100000001"));
        service = Host.start();
        assertEquals("en-US", value(service, "./DevInfo/Lang"));
        assertNull(service.get("./Vendor/New"));
    }

    @Test
    public void aDebugConfigFileReplacesThePackagedOne() throws Exception {
        // Turns on database access for ./DMAcc in a debug copy of the packaged config.
        putDebugAsset("Config.props", packagedAsset("Config.props").replace(
                "ACCESS_DMACC_NODE_FROM_DATABASE_ENABLED=false",
                "ACCESS_DMACC_NODE_FROM_DATABASE_ENABLED=true"));
        IDataService service = Host.start();
        // with no DMAcc handler, ./DMAcc is read from the database, which holds no secret
        assertNull(service.get("./DMAcc/AppAuth/clientAuth/AAuthSecret"));
        // The database route accepts a write to ServerID.
        assertTrue(service.replace(new Data("./DMAcc/ServerID", "other", ValueType.CHR)));
    }

    @Test
    public void mediaStreamProxiesAreReadAndWrittenThroughTheStreamingProvider()
            throws Exception {
        IDataService service = Host.start();
        // The address reads back as localhost before any write.
        assertEquals("localhost", value(service, "./Con/MediaStream/RTSPProxyAddress"));
        assertTrue(service.replace(new Data("./Con/MediaStream/RTSPProxyPort", "8554", ValueType.INT)));
        assertEquals("8554", value(service, "./Con/MediaStream/RTSPProxyPort"));
        // A non-numeric INT value is refused, and the earlier port stays.
        assertFalse(service.replace(new Data("./Con/MediaStream/RTSPProxyPort", "x", ValueType.INT)));
        assertEquals("8554", value(service, "./Con/MediaStream/RTSPProxyPort"));
    }

    @Test
    public void dataProviderQueriesUpdatesAndClears() throws Exception {
        Host.start();
        ContentResolver resolver = context().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("VALUE", "41:40072");
        values.put("TYPE", "CHR");
        String[] key = {"./LTE/BandChannelList"};
        // The key goes in selectionArgs with a null selection, and update returns one changed row.
        assertEquals(1, resolver.update(StartExample.PROVIDER_URI, values, null, key));
        try (Cursor c = resolver.query(StartExample.PROVIDER_URI, null, null, key, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("41:40072", c.getString(c.getColumnIndexOrThrow("VALUE")));
        }
        // Deleting with no selection clears and returns 5, the same count as onCLEAR.
        assertEquals(5, resolver.delete(StartExample.PROVIDER_URI, null, null));
        try (Cursor c = resolver.query(StartExample.PROVIDER_URI, null, null, key, null)) {
            assertTrue(c.moveToFirst());
            // Column index 1 is read as VALUE; the cleared key holds this value again instead of
            // the update.
            assertEquals("13:5230,25:8665", c.getString(1));
        }
        try (Cursor c = resolver.query(StartExample.PROVIDER_URI, null, null,
                new String[] {"./DevInfo/Lang", "./DevInfo/DmV"}, null)) {
            // A query with two keys in selectionArgs gives an empty cursor rather than an error.
            assertEquals(0, c.getCount());
        }
    }
}
