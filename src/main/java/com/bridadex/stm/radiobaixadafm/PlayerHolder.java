/*
 * Builds an ExoPlayer for an HLS stream URL, starts it at once and keeps it in one field so
 * toggleMute and release can act on it later. createPlayer must run before either of them.
 */
package com.bridadex.stm.radiobaixadafm;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

/**
 * Holds one player at a time. toggleMute and release need createPlayer to have run first.
 */
public class PlayerHolder {
    private SimpleExoPlayer player;

    public void toggleMute(){

        // A volume of exactly 0 counts as muted; any other value is muted to 0, and muted is
        // raised to 3.
        float volume = player.getVolume();

        if (volume == 0) {
            player.setVolume(3);
        } else {
            player.setVolume(0);
        }
    }

    public SimpleExoPlayer createPlayer(Context context, String url) {

        Uri streamUri = Uri.parse(url);
        // Each call builds a new player and replaces the held one in the field.
        player = new SimpleExoPlayer.Builder(context).setTrackSelector(new DefaultTrackSelector(context)).build();

        DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, context.getString(R.string.app_name)));


        // The stream is read as HLS, and the data source sends a user agent built from the
        // app_name string.
        HlsMediaSource mediaSource = new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(streamUri);


        player.prepare(mediaSource);
        // Playback starts as soon as preparation finishes, with no separate start call.
        player.setPlayWhenReady(true);

        return player;
    }

    public void release() {
        player.release();
        // After this, toggleMute and release fail on the null field until createPlayer runs again.
        player = null;
    }
}
