package com.bridadex.stm.radiobaixadafm;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

// Verifica se o aparelho tem conexão com a internet e avisa a UI quando não tem.
public class ConnectionChecker {

    /**
     * Held for the life of this object; every check and broadcast goes through it.
     */
    private Context context;

    public ConnectionChecker(Context context) {
        this.context = context;
    }

    // True only when the active network exists and is connected.
    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active.
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    // Envia o aviso "Sem conexão", que o StatusReceiver trata.
    public void handleNoConnection() {
        // The action string is the message text itself, so a receiver has to register for exactly
        // "Sem conexão".
        context.sendBroadcast(new Intent("Sem conex\u00e3o"));
    }
}
