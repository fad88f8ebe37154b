/*
 * Runs a command file line by line against the data service binder or the data provider, printing
 * each line with its result. run gets the IDataService from Host.start and reads the file named by
 * the commands property; call splits each line into words and picks, by the first word, a binder
 * method or a ContentResolver call. Blank lines and lines starting with # are skipped, and the
 * host is stopped after the last line.
 */
package com.motorola.android.omadm.example;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.externalinterface.data.ExecData;
import com.motorola.android.omadm.common.externalinterface.data.ValueType;
import com.motorola.android.omadm.common.externalinterface.dataservice.IDataService;
import com.motorola.android.omadm.common.externalinterface.dataservice.NotificationResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Starts the app under Robolectric and plays the management client: it runs each line of the
 * commands file named by -Dcommands (example/commands.txt by default) from the client's own
 * thread and prints the line with its result. Run it with
 * mvn -q test -Dtest=StartExample -Dcommands=example/commands.txt
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class StartExample {

    /**
     * query, update and providerclear all go to this URI; the node key travels as the only
     * selection argument, not in the path.
     */
    public static final Uri PROVIDER_URI =
            Uri.parse("content://com.motorola.android.omadm.common.dataprovider");

    @Test
    public void run() throws Exception {
        IDataService service = Host.start();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        for (String line : Files.readAllLines(
                Paths.get(System.getProperty("commands", "example/commands.txt")))) {
            // The # test looks at the untrimmed line, so "  # note" is not skipped: call gets "#
            // note", and with a first word of "#" it returns "unknown command".
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                System.out.println(line + "  ->  " + call(service, resolver, line.trim()));
            }
        }
        // Destroys the DataService that Host.start created.
        Host.stop();
    }

    /**
     * get KEY | replace KEY TYPE VALUE | add KEY TYPE VALUE | delete KEY | exec KEY VALUE |
     * start | stop | clear (through the binder); query KEY | update KEY TYPE VALUE |
     * providerclear (through DataProvider).
     */
    private static String call(IDataService service, ContentResolver resolver, String line)
            throws Exception {
        // The limit of 4 keeps everything after TYPE in word[3], so "replace ./A CHR a b" gives
        // value "a b"; a line with too few words throws ArrayIndexOutOfBoundsException and ends
        // run.
        String[] word = line.split("\\s+", 4);
        switch (word[0]) {
            case "get":
                return String.valueOf(service.get(word[1]));
            case "replace":
                // Data takes key, value, type in that order, so word[3] (VALUE) comes before
                // word[2] (TYPE); a TYPE that is not a ValueType name throws
                // IllegalArgumentException.
                return String.valueOf(service.replace(new Data(word[1], word[3], word[2])));
            case "add":
                return String.valueOf(service.add(new Data(word[1], word[3], word[2])));
            case "delete":
                return String.valueOf(service.delete(word[1]));
            case "exec":
                // A second split limited to 3 keeps all the text after KEY, spaces included: "exec
                // ./X a b c" gives the command "a b c", sent with type CHR and correlator "1".
                String command = line.split("\\s+", 3)[2];
                return service.execute(new ExecData(word[1], command, ValueType.CHR, "1"));
            case "start":
                service.notifyOMADMStart();
                return "started";
            case "stop":
                StringBuilder results = new StringBuilder();
                // Each result goes on its own line, with its flags as two hex digits; flags 3
                // prints 0x03, and an empty array yields an empty string.
                for (NotificationResult result : service.notifyOMADMStop()) {
                    results.append(String.format("%n    %s flags 0x%02x",
                            result.getRootUri(), result.getFlags()));
                }
                return results.toString();
            case "clear":
                return service.onCLEAR() + " restored";
            case "query":
                try (Cursor c = resolver.query(PROVIDER_URI, null, null,
                        new String[] {word[1]}, null)) {
                    // The first three columns of the first row are joined as A=B:C, the format of
                    // Data.toString.
                    return c.moveToFirst()
                            ? c.getString(0) + "=" + c.getString(1) + ":" + c.getString(2)
                            : "no row";
                }
            case "update":
                ContentValues values = new ContentValues();
                values.put("VALUE", word[3]);
                values.put("TYPE", word[2]);
                return resolver.update(PROVIDER_URI, values, null, new String[] {word[1]})
                        + " updated";
            case "providerclear":
                return resolver.delete(PROVIDER_URI, null, null) + " restored";
            default:
                return "unknown command";
        }
    }
}
