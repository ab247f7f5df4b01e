/*
 * Robolectric tests for playback through PlayerActivity and RadioService: status broadcasts, the
 * notification, the play button, the now-playing lines, stream and connection failures, phone
 * calls, unbinding and exit. Each test serves the stub station through AppHost, sometimes with
 * radio.xml text replaced, and launches the activity. It then runs the looper with AppHost.waitFor
 * until the expected state appears or the fake-time budget runs out.
 */
package com.bridadex.stm.radiobaixadafm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    /**
     * Set by each test before the helpers below read it.
     */
    private PlayerActivity activity;

    /**
     * Compares by the resource id the button's drawable was created from, so R.mipmap.play is the
     * paused look and R.mipmap.pause the playing one.
     */
    private int buttonIcon() {
        return shadowOf(((ImageView) activity.findViewById(R.id.btnPlayPause)).getDrawable()).getCreatedFromResId();
    }

    private String line(int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    /**
     * True if any broadcast sent so far in this test had the action, whatever the order.
     */
    private boolean broadcast(String action) {
        return shadowOf(AppHost.app()).getBroadcastIntents().stream().anyMatch(i -> action.equals(i.getAction()));
    }

    private void play() throws Exception {
        AppHost.station();
        activity = AppHost.launch();
        // Passes as soon as refreshPlaying returns true within 5000 ms of fake time.
        assertTrue(AppHost.waitFor(() -> activity.refreshPlaying(), 5000));
    }

    @Test
    public void bindingPlaysTheStreamWithItsNotification() throws Exception {
        play();
        assertTrue(AppHost.waitFor(() -> broadcast("Carregando...") && broadcast("Tocando"), 2000));
        assertEquals(R.mipmap.pause, buttonIcon());

        // Takes the first posted notification; its content intent must lead back to
        // PlayerActivity.
        Notification notification = shadowOf((NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Rádio Baixada FM", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Rádio Baixada FM - a sua rádio de todos os dias", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        notification.contentIntent.send();
        assertEquals(PlayerActivity.class.getName(), shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void playButtonPausesAndPlaysAgain() throws Exception {
        play();
        View button = activity.findViewById(R.id.btnPlayPause);
        button.performClick();
        assertTrue(AppHost.waitFor(() -> buttonIcon() == R.mipmap.play, 3000));
        // The icon is checked first, then the service itself, so both the view and the player must
        // agree.
        assertFalse(activity.radioService.isPlaying());
        button.performClick();
        assertTrue(AppHost.waitFor(() -> buttonIcon() == R.mipmap.pause && activity.radioService.isPlaying(), 5000));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the cached photo for real: a missing one is null
    public void nowPlayingLinesFollowTheDisplayMode() throws Exception {
        AppHost.station();
        activity = AppHost.launch();
        assertTrue(AppHost.waitFor(() -> line(R.id.textostatus2).equals("Locutor: João da Silva"), 3000));
        assertEquals("Programa: Manhã na Baixada", line(R.id.textostatus1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgProg).getVisibility());

        // Replacing the display tag, downloading again and rescheduling the updates makes the
        // activity pick up the new mode from the cache.
        AppHost.station("<display>programacao", "<display>site");
        activity.scheduleInfoUpdates();
        assertTrue(AppHost.waitFor(() -> line(R.id.textostatus2).equals("A rádio que toca você"), 3000));
        assertEquals("Baixada FM Online", line(R.id.textostatus1));

        // The photo name is replaced so the cached file is missing, and the photo view is then
        // expected GONE.
        AppHost.station("<display>programacao", "<display>musica", "locutor.png", "sem-foto.png");
        activity.scheduleInfoUpdates();
        assertTrue(AppHost.waitFor(() -> line(R.id.textostatus1).equals("Tocando agora: Canção de teste"), 3000));
        assertEquals("", line(R.id.textostatus2));
        assertEquals(View.GONE, activity.findViewById(R.id.imgProg).getVisibility());
    }

    @Test
    public void failingStreamShowsUnavailableOrNoConnection() throws Exception {
        // A display mode outside the four cases leaves the status lines to the player's reports.
        AppHost.station("radio.wav</stream>", "nada.wav</stream>", "<display>programacao", "<display>nenhum");
        activity = AppHost.launch();
        assertTrue(AppHost.waitFor(() -> line(R.id.textostatus1).equals("Stream indisponível"), 5000));
        assertEquals(R.mipmap.play, buttonIcon());

        // With no active network the checker reports no connection, and a fresh launch must show
        // Sem conexão.
        shadowOf((ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity = AppHost.launch();
        assertTrue(AppHost.waitFor(() -> line(R.id.textostatus1).equals("Sem conexão"), 5000));
    }

    @Test
    public void callPausesAndItsEndResumesOnlyWhatWasPlaying() throws Exception {
        play();
        TelephonyManager telephony = (TelephonyManager) AppHost.app().getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing while playing must pause, and the return to idle must resume.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(AppHost.waitFor(() -> buttonIcon() == R.mipmap.play, 3000));
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(AppHost.waitFor(() -> activity.refreshPlaying(), 5000));

        // Second half: the user pauses before the call, so the call's end must leave playback
        // paused.
        activity.findViewById(R.id.btnPlayPause).performClick();
        assertTrue(AppHost.waitFor(() -> buttonIcon() == R.mipmap.play, 3000));
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // A condition that is never true makes waitFor a plain 500 ms run of the looper.
        AppHost.waitFor(() -> false, 500);
        assertEquals(R.mipmap.play, buttonIcon());
    }

    @Test
    public void serviceThatWasOnlyBoundStopsCleanly() throws Exception {
        AppHost.station();
        Intent bind = new Intent(AppHost.app(), RadioService.class).putExtra("Radio", new XmlConfigReader(AppHost.app()).loadSettings());
        // Bound but never started: create, bind, unbind and destroy must run without throwing.
        Robolectric.buildService(RadioService.class, bind).create().bind().unbind().destroy();
    }

    @Test
    public void exitShowsTheMessageThenStopsEverything() throws Exception {
        play();
        // A fake menu item stands in for the exit entry of the options menu.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_btn_sair));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.msg_saida), shadowOf(dialog).getMessage().toString());
        // Runs the looper for 3200 ms so the exit that follows the message has time to happen.
        AppHost.waitFor(() -> false, 3200);
        assertTrue(activity.isFinishing());
        assertFalse(activity.radioService.isPlaying());
        // Checks the stop request the activity sent for RadioService, as recorded by Robolectric.
        assertEquals(RadioService.class.getName(), shadowOf(AppHost.app()).getNextStoppedService().getComponent().getClassName());
    }
}
