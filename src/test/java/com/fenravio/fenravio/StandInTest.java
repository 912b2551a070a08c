/*
 * Base class for the Robolectric tests: each test gets its own JobPortalStub server on the stubs
 * folder's data, stopped afterwards together with any replacement. The server's port is fixed, so
 * whatever a test started must be stopped or the next bind fails. The static helpers pump the
 * paused main looper until a condition holds, read and seed the default shared preferences, lay
 * out RecyclerView rows and build the activity a screen asked to start.
 */
package com.fenravio.fenravio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import jobportal.JobPortalStub;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs each test against a fresh job portal stand-in, with helpers to wait for its replies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    /**
     * Started afresh before each test, so sign-ups and applications never carry over to the next.
     */
    JobPortalStub stub;
    /**
     * Null unless replaceStandIn ran in the current test.
     */
    HttpServer replacement;

    @Before
    public void startStandIn() throws Exception {
        // Relative to the working directory, so tests must run from the folder holding stubs.
        stub = JobPortalStub.start(new File("stubs"));
    }

    @After
    public void stopStandIn() {
        stub.stop();
        if (replacement != null) {
            replacement.stop(0);
        }
    }

    /** Puts a server that answers every API call with this status and body in the stand-in's place. */
    AtomicInteger replaceStandIn(int status, String body) throws IOException {
        // Stopped first because the replacement binds the same port.
        stub.stop();
        AtomicInteger calls = new AtomicInteger();
        // Encoded once; every call to any /api/ path gets the same status and bytes, and calls
        // counts them so a test can check how many requests were made.
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        replacement = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), JobPortalStub.PORT), 0);
        replacement.createContext("/api/", exchange -> {
            calls.incrementAndGet();
            // For an empty body the length is 0, which HttpServer treats as a chunked response
            // rather than no body; closing the exchange still ends it.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        replacement.start();
        return calls;
    }

    /** Runs the main looper for this many milliseconds of its clock. */
    static void runFor(long millis) {
        // This is Robolectric's looper clock, which each waitFor pass advances by 50 ms;
        // runFor(120) takes three passes and ends at 150 ms.
        long end = android.os.SystemClock.uptimeMillis() + millis;
        waitFor(millis + " ms", () -> android.os.SystemClock.uptimeMillis() >= end);
    }

    /** Runs the main looper until the condition holds, for 15 seconds at most. */
    static void waitFor(String what, BooleanSupplier condition) {
        // Wall-clock deadline, unlike runFor's looper clock, giving slow replies up to 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                // The real sleep lets the server and background threads deliver replies before the
                // looper runs what they posted.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    static void waitForToast(String text) {
        // Only the latest toast counts; a match already replaced by a later toast is missed.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static int itemCount(RecyclerView recyclerView) {
        return recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
    }

    /** Lays out the list and returns its row at the position. */
    static android.view.View row(RecyclerView recyclerView, int position) {
        // measure with 0 specs is UNSPECIFIED; the 1080 by 1920 bounds decide which rows get
        // created, and findViewByPosition gives null for a row outside them.
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 1080, 1920);
        return recyclerView.getLayoutManager().findViewByPosition(position);
    }

    static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static void logIn() {
        // commit writes synchronously, so an activity built right after sees the logged-in state.
        preferences().edit().putBoolean("loggedIn", true).putString("userId", "1")
                .putString("username", "jdoe").putString("name", "Jane Doe").commit();
    }

    /** Starts the screen that the activity asked for last. */
    static <T extends Activity> T openNext(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so each call moves on to the
        // next one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + type.getSimpleName() + " to start, got " + intent,
                intent != null && type.getName().equals(intent.getComponent().getClassName()));
        // Built from the same intent so its extras reach the new activity.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
