package com.bridadex.stm.radiobaixadafm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import server.StationServer;

/**
 * The host's part under Robolectric, as Android would do it: the station stand-in, the config in
 * the cache, the RadioService that PlayerActivity binds and starts, and the main looper.
 */
class AppHost {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    // Serves a copy of stubs/station, with each (old, new) pair replaced in its radio.xml, and
    // downloads the config and its images into the cache. The stand-in starts once per JVM.
    static void station(String... replacements) throws Exception {
        // Files.walk lists a directory before its contents and copying a directory creates it
        // empty, so directories exist before their files; existing ones are skipped because
        // replacing a non-empty directory throws.
        Path stubs = Paths.get("stubs/station"), served = Paths.get("target/station");
        try (Stream<Path> files = Files.walk(stubs)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path copy = served.resolve(stubs.relativize(file).toString());
                if (!Files.isDirectory(copy)) {
                    Files.copy(file, copy, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // Edits start from the stub each call, so replacements from an earlier call do not carry
        // over.
        String config = new String(Files.readAllBytes(stubs.resolve("radio.xml")), StandardCharsets.UTF_8);
        // Arguments come in (old, new) pairs; replace changes every occurrence, so "locutor.png"
        // to "sem-foto.png" renames all of them.
        for (int i = 0; i < replacements.length; i += 2) {
            config = config.replace(replacements[i], replacements[i + 1]);
        }
        Files.write(served.resolve("radio.xml"), config.getBytes(StandardCharsets.UTF_8));
        try {
            // Port 18080 matches the addresses the config holds.
            StationServer.start(served, 18080);
        } catch (BindException alreadyRunning) {
            // Started by an earlier test in this JVM.
        }
        NetworkClient client = new NetworkClient(app());
        // Must come first: downloadFeedMedia reads the config from the cache.
        client.downloadUrlFile();
        client.downloadFeedMedia();
    }

    // Launches PlayerActivity as the launcher does. Robolectric creates no bound service, so the
    // host creates the RadioService that the activity binds and starts, and hands on its binder.
    static PlayerActivity launch() {
        Application app = app();
        // The service gets the same settings the app reads from the cached config.
        Intent bind = new Intent(app, RadioService.class).putExtra("Radio", new XmlConfigReader(app).loadSettings());
        ServiceController<RadioService> service = Robolectric.buildService(RadioService.class, bind).create().bind();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, RadioService.class), service.get().binder);
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // Runs only after setup, because the activity's start request is what produces this
        // intent.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        return activity;
    }

    // Runs the main looper, and ExoPlayer's thread that waits on its clock, for up to millis of
    // fake time, until done.
    static boolean waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        // The check comes after the pending tasks run and before the clock moves on, so a state
        // that lasts one step of the player is still seen.
        for (long i = 0; i < millis / 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // Fake time alone does not move ExoPlayer's thread, so a real sleep gives it room to
            // act.
            Thread.sleep(10);
        }
        // One last check after the loop; with millis under 10 the loop never runs and only this
        // check does.
        return done.getAsBoolean();
    }
}
