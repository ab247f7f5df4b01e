/*
 * Builds the player's start screen from the "Radio" station passed in the fragment arguments,
 * putting the station title into a text view that is set to selected.
 */
package com.bridadex.stm.radiobaixadafm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

// Classe que carrega o fragment para a tela inicial do player.
public class RadioFragment extends Fragment {

    private View rootView;
    private RadioStation radioInfo;
    private Bundle extras;
    private TextView messageView;


    // Método para inflar o layout do fragment
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // PlayerActivity sets both the graph's start bundle and a default argument under "Radio";
        // without either, extras or radioInfo is null and the following lines throw.
        extras = getArguments();
        radioInfo = (RadioStation) extras.getSerializable("Radio");

        rootView = inflater.inflate(R.layout.radio_fragment, container, false);
        messageView = rootView.findViewById(R.id.msgrolando);
        messageView.setSelected(true);
        messageView.setText(radioInfo.getTitle());

        return rootView;
    }


}
