package com.bridadex.stm.radiobaixadafm;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

/**
 * Wraps the player created in the constructor and reports its state through broadcasts. Their
 * actions are plain strings that StatusReceiver matches exactly.
 */
public class StreamPlayer {
    private SimpleExoPlayer player;
    private Context context;

    public StreamPlayer(Context context) {
        this.context = context;

        player = new SimpleExoPlayer.Builder(context).setTrackSelector(new DefaultTrackSelector(context)).build();
        // Registered once, before any prepare: the player reports the buffering state during
        // prepare itself, and each start reuses this player.
        registerPlayerListener();
    }

    private void registerPlayerListener() {
        player.addListener(new Player.EventListener() {

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // Only buffering and ready send a broadcast. Buffering falls through into ready, so
                // a loading notice is always followed by a playing or paused broadcast, and a break
                // there would drop it.
                switch (playbackState) {

                    //Carregando: avisa e também envia o estado de reprodução
                    case Player.STATE_BUFFERING:
                        context.sendBroadcast(new Intent("Carregando..."));
                    //Pronto: envia tocando ou pausado
                    case Player.STATE_READY:
                        context.sendBroadcast(playWhenReady ? new Intent("Tocando") : new Intent("Pausado"));
                }
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onSeekProcessed() {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {

                //Verifica se tem conexão com a internet
                ConnectionChecker checkConnection = new ConnectionChecker(context);

                //Se não tiver conexão
                if (!checkConnection.isConnected()) {

                    checkConnection.handleNoConnection();

                    //Com conexão, avisa que a stream caiu
                } else {

                    // With a connection present, any player error is reported as the
                    // unavailable-stream action.
                    context.sendBroadcast(new Intent("Stream indispon\u00edvel"));

                }
            }

        });
    }

    private void startStream(String stream) {
        try {

            Uri streamUri = Uri.parse(stream);

            DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, context.getString(R.string.app_name)));

            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(mediaDataSourceFactory).createMediaSource(streamUri);
            player.prepare(mediaSource);
            player.setPlayWhenReady(true);
        } catch (NullPointerException e) {
            e.printStackTrace();

            context.sendBroadcast(new Intent("Stream indispon\u00edvel"));

        }
    }

    /**
     * startStream runs only when player.getPlayWhenReady() returns false. Otherwise the stream
     * argument is ignored and the current player is returned.
     */
    public SimpleExoPlayer getOrStartPlayer(String stream) {
        if (!player.getPlayWhenReady()) {
            startStream(stream);
        }

        return player;
    }

    /**
     * After this the field is null, so any further call on this object throws.
     */
    public void release() {
        player.release();
        player = null;
    }

    public void pause() {
        player.setPlayWhenReady(false);
        player.stop();
    }

}
