package com.bridadex.stm.radiobaixadafm;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.ui.PlayerView;

// Classe que carrega o fragment do vídeo ao vivo da rádio.
public class VideoFragment extends Fragment {

    /**
     * One holder per fragment instance; its player is released in onDestroyView.
     */
    private PlayerHolder playerHolder = new PlayerHolder();
    private StatusReceiver muteReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The station comes from the "Radio" argument, as in RadioFragment.
        RadioStation radioInfo = (RadioStation) getArguments().getSerializable("Radio");

        View rootView = inflater.inflate(R.layout.video_fragment, container, false);
        PlayerView playerView = rootView.findViewById(R.id.videoView);
        playerView.setPlayer(playerHolder.createPlayer(getContext(), radioInfo.getVideoStreamUrl()));

        // O botão de mudo envia o aviso "MUTE", que o StatusReceiver entrega a toggleMute.
        muteReceiver = new StatusReceiver(this);
        // Paired with the unregister in onDestroyView; moving either side breaks the pairing.
        requireContext().registerReceiver(muteReceiver, new IntentFilter("MUTE"));
        // Any "MUTE" broadcast reaching the receiver toggles mute, not only this button.
        rootView.findViewById(R.id.btnMute).setOnClickListener(v -> requireContext().sendBroadcast(new Intent("MUTE")));

        return rootView;
    }

    public void toggleMute() {
        playerHolder.toggleMute();
    }

    @Override
    public void onDestroyView() {
        // Unregistering before release means no "MUTE" reaches a released player.
        requireContext().unregisterReceiver(muteReceiver);
        playerHolder.release();
        super.onDestroyView();
    }
}
