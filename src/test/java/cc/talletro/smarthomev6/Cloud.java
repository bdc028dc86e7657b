/*
 * Shared helpers for the Robolectric tests. They start a CloudServer on the port that the app's
 * cloud_base_url names and store a sign-in token where UserManager reads it. They also format day
 * strings in the server's message-time format and pump the main looper while waiting for replies
 * from other threads.
 */
package cc.talletro.smarthomev6;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import cloudstub.CloudServer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Test help: the cloud replacement at the app's setting, the signed-in token, waiting for replies. */
public class Cloud {

    /** Starts the replacement with JSON data written with ' for ". */
    public static CloudServer start(String data) throws IOException {
        // Swapping every ' for " lets tests write JSON without escaping, so no text in the data
        // can contain an apostrophe.
        return new CloudServer(port(), data.replace('\'', '"'));
    }

    /** The port of the app's cloud_base_url setting. */
    public static int port() {
        // Uri.getPort gives -1 when the URL names no port, so cloud_base_url must include one.
        return Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.cloud_base_url)).getPort();
    }

    public static void signIn(String token) {
        // commit writes synchronously, so the token is stored before the activity under test
        // starts its requests.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("token", token).commit();
    }

    /** yyyy-MM-dd of today plus that many days. */
    public static String day(int fromToday) {
        // The long literal keeps fromToday times a day of milliseconds from overflowing int. For
        // example, -1 gives yesterday's date in the default time zone, the same prefix the
        // server's day filter compares message times against.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + fromToday * 86400000L));
    }

    /** Runs the main looper until done holds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds of sleep, before the final assert fails
        // the test.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Idling runs callbacks posted to the main looper, so replies handed back there are
            // processed while the loop waits.
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }
}
