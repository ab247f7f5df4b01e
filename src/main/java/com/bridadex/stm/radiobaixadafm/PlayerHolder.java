package com.bridadex.stm.radiobaixadafm;

import android.content.Context;
import android.net.Uri;

import d.a.a.a.f0;
import d.a.a.a.s0.z;

/**
 * Holds one player at a time. restoreVolume and release need createPlayer to have run first.
 */
public class PlayerHolder {
    private f0 player;

    public void restoreVolume(){

        float volume = player.d0();

        // The comparison is exact: only a value of exactly 0 becomes 3, and any other value
        // becomes 0.
        if (volume == 0) {
            player.i0(3);
        } else {
            player.i0(0);
        }
    }

    /**
     * Each call builds a new player and overwrites the field without releasing the previous one.
     */
    public f0 createPlayer(Context context, String url) {

        Uri streamUri = Uri.parse(url);
        player = d.a.a.a.j.a(context, new d.a.a.a.q0.b_2());

        d.a.a.a.r0.l mediaDataSourceFactory = new d.a.a.a.r0.l(context, z.z(context, context.getString(R.string.app_name)));


        d.a.a.a.o0.w.j mediaSource = new d.a.a.a.o0.w.j.b_2(mediaDataSourceFactory).a(streamUri);


        player.e0(mediaSource);
        player.e(true);

        return player;
    }

    public void release() {
        player.a();
        player = null;
    }
}
