package com.bridadex.stm.radiobaixadafm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

// Classe que carrega a página de pedido de música ("urlpedir" do XML).
public class RequestSongFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root is the WebView itself, so it is cast and returned as is.
        WebView webView = (WebView) inflater.inflate(R.layout.pedir_musica_fragment, container, false);
        // Links of the page open inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        // The address is read from the cached XML at each view creation, not from the "Radio"
        // argument.
        webView.loadUrl(new XmlConfigReader(getContext()).loadRequestUrl());
        return webView;
    }
}
