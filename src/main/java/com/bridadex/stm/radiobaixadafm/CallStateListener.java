package com.bridadex.stm.radiobaixadafm;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Pauses the radio while the phone rings or is off hook, and remembers whether it was playing at
 * that moment.
 */
class CallStateListener extends PhoneStateListener {

    private boolean wasPlayingBeforeCall = false;
    private PlayerActivity activity;

    public CallStateListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {

        //Verifica se o Telefone esta recebendo uma ligação
        if (state == TelephonyManager.CALL_STATE_RINGING) {

            //Verifica se estava tocando
            if (activity.refreshPlaying()) {
                // Read before pausing, so the flag reflects the state at the moment the call
                // arrived.
                wasPlayingBeforeCall = true;

            }

            //Pausa a musica
            activity.radioService.stopPlayback();

        }

        //Verifica se o Telefone parou de mandar ou receber uma chamada, após atender ou recusar
        if (state == TelephonyManager.CALL_STATE_IDLE) {

            // When the call ends playback resumes, only if it was seen active during ringing or
            // off hook, and the flag is cleared for the next call.
            if (wasPlayingBeforeCall) {

                activity.radioService.startPlayback();
                wasPlayingBeforeCall = false;

            }

        }

        //Verifica se o Telefone está em uma chamada
        if (state == TelephonyManager.CALL_STATE_OFFHOOK) {

            //Verifica se estava tocando
            if (activity.refreshPlaying()) {
                wasPlayingBeforeCall = true;

            }

            //Pausa a musica
            activity.radioService.stopPlayback();

        }

        // The base implementation runs after this handling, for every state.
        super.onCallStateChanged(state, incomingNumber);

    }
}
