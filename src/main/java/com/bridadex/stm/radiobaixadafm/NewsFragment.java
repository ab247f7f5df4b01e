/*
 * Shows the news read from the cached config, one inflated row per item, and opens an item's
 * address when its row is tapped. The list is loaded once per view creation and shared by the
 * adapter and the click listener, so a position means the same item in both.
 */
package com.bridadex.stm.radiobaixadafm;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;

// Classe que lista as notícias do XML; um toque abre o link da notícia.
public class NewsFragment extends Fragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final List<NewsItem> news = new XmlConfigReader(getContext()).loadNews();

        ListView listView = (ListView) inflater.inflate(R.layout.noticias_fragment, container, false);
        // Resource id 0 is never used, because getView inflates noticia_item itself instead of
        // relying on the default row.
        listView.setAdapter(new ArrayAdapter<NewsItem>(getContext(), 0, news) {
            @Override
            public View getView(int position, View row, ViewGroup parent) {
                // A recycled row is reused and only refilled; a new one is inflated only when the
                // list has none to give.
                if (row == null) {
                    row = inflater.inflate(R.layout.noticia_item, parent, false);
                }
                NewsItem item = getItem(position);
                ((ImageView) row.findViewById(R.id.imgNoticia)).setImageBitmap(item.getImage());
                ((TextView) row.findViewById(R.id.tvTituloNoticia)).setText(item.getTitle());
                ((TextView) row.findViewById(R.id.tvDataNoticia)).setText(item.getDate());
                ((TextView) row.findViewById(R.id.tvTextoNoticia)).setText(item.getDescription());
                return row;
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(news.get(position).getUrl()))));
        return listView;
    }
}
