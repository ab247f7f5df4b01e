/*
 * Robolectric tests for the four bottom-navigation tabs, each run on a freshly launched activity
 * fed the station sample. The open helper selects a tab and waits for that tab's view, returning
 * it as whatever view type the caller expects. The tests check the scrolling station title, the
 * HLS video with its mute toggle, the request web page URL, and the news list rows and the links
 * they open.
 */
package com.bridadex.stm.radiobaixadafm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    private PlayerActivity activity;

    /**
     * Runs before every test, so each test gets its own newly launched activity.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.station();
        activity = AppHost.launch();
    }

    /**
     * T is inferred from the assignment, or given explicitly as in this.<PlayerView>open when the
     * result is used in a chained call. The helper polls up to 1 s because the tab's view may not
     * exist right after selection. If it never appears, the assertion fails.
     */
    private <T extends View> T open(int tab, int view) throws Exception {
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(tab);
        assertTrue(AppHost.waitFor(() -> activity.findViewById(view) != null, 1000));
        return activity.findViewById(view);
    }

    @Test
    public void radioTabScrollsTheStationTitle() {
        TextView message = activity.findViewById(R.id.msgrolando);
        assertEquals("Rádio Baixada FM - a sua rádio de todos os dias", message.getText().toString());
        // A TextView with marquee ellipsizing scrolls only while selected, so the selected state
        // is what makes the title move.
        assertTrue(message.isSelected());
    }

    @Test
    public void videoTabPlaysTheHlsStreamAndMutes() throws Exception {
        Player player = this.<PlayerView>open(R.id.navigation_video, R.id.videoView).getPlayer();
        // The player loads the manifest asynchronously. The base URI then matches the video URL
        // that XmlConfigReaderTest reads from the same sample config.
        assertTrue(AppHost.waitFor(() -> player.getCurrentManifest() instanceof HlsManifest, 5000));
        assertEquals("http://127.0.0.1:18080/video/index.m3u8", ((HlsManifest) player.getCurrentManifest()).mediaPlaylist.baseUri);

        View mute = activity.findViewById(R.id.btnMute);
        // The first click should bring the volume to 0 and the second back to 1. Both are polled
        // because the change need not be immediate.
        mute.performClick();
        assertTrue(AppHost.waitFor(() -> player.getVolume() == 0f, 1000));
        mute.performClick();
        assertTrue(AppHost.waitFor(() -> player.getVolume() == 1f, 1000));
    }

    @Test
    public void requestTabLoadsTheRequestPage() throws Exception {
        WebView page = open(R.id.navigation_pedir_musica, R.id.webPedir);
        // Robolectric's last loaded URL is the one passed to loadUrl. It equals the request URL
        // the reader gives for the sample.
        assertEquals("http://127.0.0.1:18080/pedir", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void newsTabListsTheItemsAndOpensTheirLinks() throws Exception {
        ListView list = open(R.id.navigation_noticias, R.id.listNoticias);
        // The sample has two news items. getView(1, null, list) builds the second row from
        // scratch, with no recycled view.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Segunda notícia", ((TextView) row.findViewById(R.id.tvTituloNoticia)).getText().toString());
        assertEquals("02/12/2026", ((TextView) row.findViewById(R.id.tvDataNoticia)).getText().toString());
        assertEquals("Texto da segunda notícia.", ((TextView) row.findViewById(R.id.tvTextoNoticia)).getText().toString());

        // Clicks position 1 with id 1. The click should start an ACTION_VIEW intent for that
        // item's URL, which Robolectric records and hands back once through
        // getNextStartedActivity.
        list.performItemClick(row, 1, 1);
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://127.0.0.1:18080/noticia/2", link.getDataString());
    }
}
