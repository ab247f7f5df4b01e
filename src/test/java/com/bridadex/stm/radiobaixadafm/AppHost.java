package com.bridadex.stm.radiobaixadafm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.net.BindException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StationServer;

/**
 * The host's part under Robolectric, as Android would do it: the station stand-in, the config in
 * the cache, the RadioService that PlayerActivity binds and starts, and the main looper.
 */
class AppHost {

    ServiceController<RadioService> service;
    ActivityController<PlayerActivity> activity;

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    // Starts the stand-in once per JVM and downloads the config and its images into the cache.
    static void station() throws Exception {
        try {
            StationServer.start(Paths.get("stubs/station"), 18080);
        } catch (BindException alreadyRunning) {
            // Started by an earlier test in this JVM.
        }
        NetworkClient client = new NetworkClient(app());
        client.downloadUrlFile();
        client.downloadFeedMedia();
    }

    // Launches PlayerActivity as the launcher does, creating the service it binds and starts.
    PlayerActivity launch() {
        Application app = app();
        Intent bind = new Intent(app, RadioService.class).putExtra("Radio", new XmlConfigReader(app).loadSettings());
        service = Robolectric.buildService(RadioService.class, bind).create().bind();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, RadioService.class), service.get().binder);
        activity = Robolectric.buildActivity(PlayerActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        return activity.get();
    }

    // Runs the main looper (and ExoPlayer's thread, which waits on its clock) until done or timeout.
    static boolean waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        for (long i = 0; i < millis / 20 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }
}
