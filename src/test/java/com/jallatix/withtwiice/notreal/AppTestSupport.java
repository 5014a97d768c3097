package com.jallatix.withtwiice.notreal;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import app.rate.RateDialog;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's setup for the app's tests: the device is offline (so the promo tasks read only their
 * caches), the raw media can play, Picasso's provider is up, and a local server can stand in for
 * the JSON servers, serving stubs/server or given bodies.
 */
public abstract class AppTestSupport {
    public static final int STUB_PORT = 8089;
    public Application app;
    public HttpServer server;

    @Before
    public void hostSetup() {
        app = RuntimeEnvironment.getApplication();
        // process-wide state that outlives one test's application
        RateDialog.instance = null;
        KpopChambrechatting.messageCounter = 0;
        shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (int raw : new int[] {R.raw.ring, R.raw.ring_video, R.raw.hero_voice}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + raw),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        // Robolectric creates manifest providers on first use; Picasso.get() needs its own
        app.getContentResolver().acquireContentProviderClient(app.getPackageName() + ".com.squareup.picasso").close();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Serves stubs/server on 127.0.0.1:port, each path in bodies answered with its text instead. */
    public String serve(int port, Map<String, String> bodies) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            File file = new File("stubs/server" + path);
            byte[] body = bodies.containsKey(path) ? bodies.get(path).getBytes(StandardCharsets.UTF_8)
                    : file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Runs the main looper until done holds: background work (AsyncTask, Volley) posts back to it. */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    public Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    public static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public void writeCache(String name, String json) throws IOException {
        Files.write(new File(app.getFilesDir(), name).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    public static String sample(String name) throws IOException {
        return new String(Files.readAllBytes(new File("stubs/server/" + name).toPath()), StandardCharsets.UTF_8);
    }
}
