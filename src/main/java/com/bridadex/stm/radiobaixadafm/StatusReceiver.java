package com.bridadex.stm.radiobaixadafm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Each constructor sets only one target and leaves the other null. A receiver built with the
 * activity can handle every action except "MUTE", and one built with the fragment can handle only
 * "MUTE". Action strings must match the senders exactly, including the escaped accents.
 */
class StatusReceiver extends BroadcastReceiver {

    private PlayerActivity activity;
    private VideoFragment fragment;

    StatusReceiver(PlayerActivity activity) {
        this.activity = activity;
    }

    StatusReceiver(VideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {

        //Atualiza o Botão de play para pause
        if (intent.getAction().equals("Conectando...")) {

            activity.updatePlayButton(true);

        }

        //Atualiza o Botão de play para pause
        if (intent.getAction().equals("Carregando...")) {

            activity.updatePlayButton(true);

        }

        //Atualiza o Botão de play para pause
        if (intent.getAction().equals("Tocando")) {

            activity.updatePlayButton(true);

        }

        //Verifica se o Play foi clicado
        if (intent.getAction().equals("play")) {

            //Fica pausado se estiver tocando ou fica tocando
            activity.togglePlayback();
            activity.updatePlayButton(true);

        }

        //Verifica se o usuario parou a Radio
        if (intent.getAction().equals("Parado")) {

            //Atualiza o botao para Play e pausa o player
            activity.updatePlayButton(false);
            activity.radioService.stopPlayback();

        }

        //Verifica se a radio esta pausada
        if (intent.getAction().equals("Pausado")) {

            //Atualiza o botao de play para Play
            activity.updatePlayButton(false);

        }

        //Verifica se foi mutado ou demutado
        if (intent.getAction().equals("MUTE")) {
            fragment.toggleMute();
        }

        //Verifica se a stream caiu
        if (intent.getAction().equals("Stream indispon\u00edvel")) {

            //Atualiza o botao e mostra o aviso
            activity.updatePlayButton(false);
            activity.updateNowPlaying(null, "Stream indispon\u00edvel", null);

        }

        //Verifica se o Celular conectou em alguma rede
        if (intent.getAction().equals("conectado")) {

            //Atualiza o botao de play para pause
            activity.updatePlayButton(true);

        }

        //Verifica se o Celular esta sem conexao
        if (intent.getAction().equals("Sem conex\u00e3o")) {

            //Pausa o player e mostra o aviso
            activity.radioService.stopPlayback();
            activity.updateNowPlaying(null, "Sem conex\u00e3o", null);

        }

    }

}
