/*
 * Test helper that keeps a PHP built-in server answering at the host and port of the url string
 * resource. It starts one only when nothing already listens there. It also drives the main looper
 * while tests poll for results that arrive asynchronously.
 */
package com.bravanor.alborzdokhan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.net.Socket;
import java.util.concurrent.Callable;

/** Serves stubs/backend with php at the url resource's address. */
class Backend {
    private static Process php;

    private static Uri url() {
        return Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.url));
    }

    private static boolean serving() {
        // A successful TCP connect counts as serving; try-with-resources closes the socket at
        // once.
        try (Socket socket = new Socket(url().getHost(), url().getPort())) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    static void start() throws Exception {
        if (!serving()) {
            // The authority is the url's host plus port. The shutdown hook ends the server when
            // the JVM exits if no test stopped it first.
            php = new ProcessBuilder("php", "-S", url().getAuthority(), "-t", "stubs/backend").inheritIO().start();
            Runtime.getRuntime().addShutdownHook(new Thread(php::destroy));
            waitFor(Backend::serving);
        }
    }

    /**
     * Needs start to have launched the process in this JVM; if another server was already
     * answering, php is still null.
     */
    static void stop() throws Exception {
        php.destroy();
        php.waitFor();
    }

    /** Runs the main looper until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms for up to 10 seconds. Between checks it runs queued main-looper tasks,
        // so AsyncTask results get delivered. Once the deadline passes, the assertion fails the
        // test.
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
