/*
 * Robolectric tests for the player activity. Each test calls AppHost.station() and then
 * AppHost.launch(). The first test checks that the play button, toolbar and bottom navigation are
 * visible and that the announcer photo gets a drawable. The second test records the Timer threads
 * started by the launch. It then checks that destroying the activity releases its wake lock and
 * leaves one of the two timers running, and that the service's own onDestroy ends the other.
 */
package com.bridadex.stm.radiobaixadafm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.PowerManager;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.Set;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    @Test
    public void launcherOpensPlayerWithItsViews() throws Exception {
        AppHost.station();
        PlayerActivity activity = AppHost.launch();
        assertTrue(activity.findViewById(R.id.btnPlayPause).isShown());
        assertTrue(activity.findViewById(R.id.toolbar).isShown());
        assertTrue(activity.findViewById(R.id.nav_view).isShown());
        // The announcer photo stays set when a stream report that the player may send later hides
        // it and replaces the status lines.
        assertTrue(AppHost.waitFor(() -> ((ImageView) activity.findViewById(R.id.imgProg)).getDrawable() != null, 3000));
    }

    /**
     * Picks out live threads named with the "Timer-" prefix, which java.util.Timer gives its
     * thread by default. Each call returns a new set, so the caller may change it.
     */
    private static Set<Thread> timers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).collect(Collectors.toSet());
    }

    @Test
    public void destroyReleasesTheLocksAndEndsTheTimers() throws Exception {
        AppHost.station();
        // Taken before the launch so that timer threads from other code or earlier tests are not
        // counted. The removeAll below keeps only the threads this launch started.
        Set<Thread> before = timers();
        PlayerActivity activity = AppHost.launch();
        // Robolectric's most recently created wake lock, read right after the launch, so it is the
        // one the activity acquired.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        Set<Thread> started = timers();
        started.removeAll(before);
        // The activity's info timer and the service's update timer.
        assertEquals(2, started.size());
        assertTrue(wakeLock.isHeld());
        // The service is waited for and kept in a local so that its onDestroy can still be called
        // after the activity is gone.
        assertTrue(AppHost.waitFor(() -> activity.radioService != null, 1000));
        RadioService service = activity.radioService;

        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
        assertFalse(wakeLock.isHeld());
        // After the activity's destroy, exactly one of the two new timers must still be alive. The
        // check polls for up to 2 s because a thread ends on its own schedule.
        assertTrue(AppHost.waitFor(() -> started.stream().filter(Thread::isAlive).count() == 1, 2000));
        // callActivityOnDestroy touches only the activity, so the service is destroyed by hand.
        // After that, none of the started timers may stay alive.
        service.onDestroy();
        assertTrue(AppHost.waitFor(() -> started.stream().noneMatch(Thread::isAlive), 2000));
    }
}
