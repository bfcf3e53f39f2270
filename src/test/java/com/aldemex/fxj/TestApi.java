package com.aldemex.fxj;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import apiserver.ApiServer;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/**
 * Test support: the API server stand-in on 127.0.0.1 with the test's own data (the app reads its
 * API base from the system property fxj.api.host), and waiting for the app's answers, which arrive
 * on the main looper.
 */
public final class TestApi {
    private static ApiServer server;

    /**
     * Starts the stand-in (once per sandbox), points the app at it and loads the given data. Also
     * gives the test a fresh EventBus: screens of earlier tests in the sandbox stay registered on
     * the old one and would answer this test's events.
     */
    public static synchronized ApiServer start(String dataJson) throws IOException {
        try {
            // Clears the field behind EventBus.getDefault(), so the next call builds a new bus. If
            // the library renames the field, every test fails here with an AssertionError.
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        if (server == null) {
            // Port 0 lets the system pick a free port, and baseUrl() carries that port. The
            // property is set only once, since the server lives for the whole sandbox and later
            // tests only swap its data.
            server = ApiServer.start(0, dataJson);
            System.setProperty("fxj.api.host", server.baseUrl());
        } else {
            server.load(dataJson);
        }
        return server;
    }

    /** The text of a data file, relative to the project, e.g. "src/test/data/home.json". */
    public static String data(String path) throws IOException {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before running the looper, so a condition that already holds
        // returns at once.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not get there in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The pause leaves the server threads time to answer between looper runs.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private TestApi() {
    }
}
