package com.bridadex.stm.radiobaixadafm;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import d.a.a.a.f0;
import d.a.a.a.g0;
import d.a.a.a.o0.s;
import d.a.a.a.s0.z;
import d.a.a.a.w;
import d.a.a.a.y;

/**
 * Wraps the player created in the constructor and reports its state through broadcasts. Their
 * actions are plain strings that StatusReceiver matches exactly.
 */
public class StreamPlayer {
    private f0 player;
    private Context context;

    public StreamPlayer(Context context) {
        this.context = context;

        player = d.a.a.a.j.a(context, new d.a.a.a.q0.b_2());
    }

    private void registerPlayerListener() {
        player.i(new y.b_2() {

            @Override
            public void e(boolean playWhenReady, int playbackState) {
                // Only states 2 and 3 send a broadcast. Case 2 falls through into case 3, so a
                // loading notice is always followed by a playing or paused broadcast, and a break
                // there would drop it.
                switch (playbackState) {

                    //Carregando: avisa e também envia o estado de reprodução
                    case 2:
                        context.sendBroadcast(new Intent("Carregando..."));
                    //Pronto: envia tocando ou pausado
                    case 3:
                        context.sendBroadcast(playWhenReady ? new Intent("Tocando") : new Intent("Pausado"));
                }
            }

            @Override
            public void b(w playbackParameters) {

            }

            @Override
            public void p(s trackGroups, d.a.a.a.q0.f trackSelections) {

            }

            @Override
            public void u(g0 timeline, Object manifest, int reason) {

            }

            @Override
            public void h(boolean isLoading) {

            }

            @Override
            public void j(int repeatMode) {

            }

            @Override
            public void s(boolean shuffleModeEnabled) {

            }

            @Override
            public void d(int reason) {

            }

            @Override
            public void y() {

            }

            @Override
            public void w(d.a.a.a.h error) {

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

            d.a.a.a.r0.l mediaDataSourceFactory = new d.a.a.a.r0.l(context, z.z(context, context.getString(R.string.app_name)));

            d.a.a.a.o0.i mediaSource = new d.a.a.a.o0.i.b_2(mediaDataSourceFactory).a(streamUri);
            player.e0(mediaSource);
            player.e(true);
        } catch (NullPointerException e) {
            e.printStackTrace();

            context.sendBroadcast(new Intent("Stream indispon\u00edvel"));

        }
        registerPlayerListener();
    }

    /**
     * startStream runs only when player.t() returns false. Otherwise the stream argument is
     * ignored and the current player is returned.
     */
    public f0 getOrStartPlayer(String stream) {
        if (!player.t()) {
            startStream(stream);
        }

        return player;
    }

    /**
     * After this the field is null, so any further call on this object throws.
     */
    public void release() {
        player.a();
        player = null;
    }

    public void pause() {
        player.e(false);
        player.j0();
    }

}
