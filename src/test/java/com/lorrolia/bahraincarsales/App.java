/*
 * Base class for Robolectric tests that need the app's server. Before each test it makes sure a
 * separate Java process runs the stub server, clears that server's captured output and gives the
 * emulated device an ANDROID_ID; after each test it resets Parse. Tests drive the app, then call
 * until to pump the main looper while Volley's background threads and the stub do their work. They
 * read what the stub printed through stubLine.
 */
package com.lorrolia.bahraincarsales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/* What the tests share: the stub server (started once, its printed lines kept), the host's part
   of a device, waiting on the main looper, and following an intent the app starts as Android would. */
@RunWith(RobolectricTestRunner.class)
public abstract class App {

    @Before
    public void startHost() throws IOException {
        // The stub is static and lives across tests, so only its output is cleared. This call also
        // relaunches the stub if an earlier test stopped it.
        startStub();
        stubOutput.clear();
        // A device has an ANDROID_ID; the app sends it as deviceId
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    // A device creates the application once a process, Robolectric once a test: Parse starts anew
    @After
    public void stopHost() throws Exception {
        Method reset = Class.forName("com.parse.ParsePlugins").getDeclaredMethod("reset");
        // reset is not public, so access is opened before calling it statically with a null
        // target.
        reset.setAccessible(true);
        reset.invoke(null);
    }

    static final List<String> stubOutput = Collections.synchronizedList(new ArrayList<>());
    static Process stub;

    /**
     * Launches the stub at most once per JVM. The port comes from the stub.port property, stderr
     * is merged into stdout, and a shutdown hook kills the process when the JVM exits.
     */
    static void startStub() throws IOException {
        if (stub != null) return;
        stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/Server.java",
                System.getProperty("stub.port")).redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(stub::destroy));
        BufferedReader reader = new BufferedReader(new InputStreamReader(stub.getInputStream()));
        // Reading the first line on this thread blocks until the server reports listening; an
        // early exit or any other line throws.
        String first = reader.readLine();
        if (first == null || !first.startsWith("listening")) throw new IOException("stub server: " + first);
        // The remaining lines are drained into stubOutput on a daemon thread. Draining keeps the
        // stub from blocking on a full pipe, and the daemon flag means the thread never keeps the
        // JVM alive.
        Thread thread = new Thread(() -> {
            try {
                for (String line; (line = reader.readLine()) != null; ) stubOutput.add(line);
            } catch (IOException ignored) {
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Kills the process and waits for it, then clears stub so the next startStub launches a fresh
     * one. The old reader thread ends when its stream closes.
     */
    static void stopStub() throws InterruptedException {
        stub.destroy();
        stub.waitFor();
        stub = null;
    }

    // The stub's last printed line that holds part, waiting for it
    static String stubLine(String part) {
        String[] found = new String[1];
        until(() -> {
            // A synchronizedList must be locked by hand while iterating. Each match overwrites
            // found[0], so the last matching line wins.
            synchronized (stubOutput) {
                for (String line : stubOutput) if (line.contains(part)) found[0] = line;
            }
            return found[0] != null;
        });
        return found[0];
    }

    static void until(BooleanSupplier condition) {
        // Each of up to 300 rounds runs 50 ms of main-looper time and sleeps 10 ms of real time. A
        // condition thus gets about 3 s of real time and 15 s of looper time before the final
        // check fails.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    // Volley's network threads alive now: the app's one queue keeps their number
    static long dispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // Waits for the car's detail to come from the server
    static void loaded(DetailActivity detail) {
        until(() -> text(detail, R.id.tvPrice).length() > 0);
    }

    // Starts the activity that from (an activity or the application) asked for, which must be type
    static <T extends Activity> T next(ContextWrapper from, Class<T> type) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call consumes
        // one start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs the full create, start, resume and visible sequence.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    // A push as Parse delivers it: a broadcast with its JSON data
    static void push(String action, String data) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action).putExtra("com.parse.Data", data));
        // Idling runs the receivers that the broadcast queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
