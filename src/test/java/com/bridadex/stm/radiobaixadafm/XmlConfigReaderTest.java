/*
 * Tests XmlConfigReader against the station sample that AppHost prepares. After station(), each
 * loader returns the sample's settings, program, developer, news and request URL, including
 * decoded images. Without it, every loader comes back with null fields or an empty list. With a
 * config holding only a widget tag, the title is an empty string and the stream URL is null.
 */
package com.bridadex.stm.radiobaixadafm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XmlConfigReaderTest {

    /**
     * JUnit builds a new instance per test, so each test has its own reader. Because it is built
     * before station() runs yet still sees the sample, the loaders read the config when called
     * rather than when the reader is constructed.
     */
    private final XmlConfigReader reader = new XmlConfigReader(AppHost.app());

    @Test
    public void downloadedConfigGivesTheSampleValues() throws Exception {
        AppHost.station();

        RadioStation station = reader.loadSettings();
        assertEquals("Rádio Baixada FM - a sua rádio de todos os dias", station.getTitle());
        assertEquals("http://127.0.0.1:18080/radio.wav", station.getStreamUrl());
        assertEquals("http://127.0.0.1:18080/video/index.m3u8", station.getVideoStreamUrl());
        assertEquals("contato@example.com", station.getContactEmail());

        ProgramInfo program = reader.loadStationInfo();
        assertEquals("programacao", program.getDisplayMode());
        assertEquals("Manhã na Baixada", program.getProgramName());
        // The announcer photo, and the developer logo and news image below, come back as decoded
        // images. For example, the logo's width is 32 px.
        assertNotNull(program.getAnnouncerPhoto());

        DeveloperInfo developer = reader.loadDeveloperInfo();
        assertEquals("dev@example.com", developer.getEmail());
        assertEquals(32, developer.getLogo().getWidth());

        List<NewsItem> news = reader.loadNews();
        assertEquals(2, news.size());
        assertEquals("Primeira notícia", news.get(0).getTitle());
        assertEquals("http://127.0.0.1:18080/noticia/2", news.get(1).getUrl());
        assertNotNull(news.get(1).getImage());

        assertEquals("http://127.0.0.1:18080/pedir", reader.loadRequestUrl());
    }

    @Test
    public void withNoCachedConfigTheLoadersComeBackEmpty() {
        // Nothing is prepared in this test, so each loader returns an object whose fields are null
        // rather than null itself, and the news loader returns an empty list.
        assertNull(reader.loadSettings().getTitle());
        assertNull(reader.loadStationInfo().getDisplayMode());
        assertNull(reader.loadDeveloperInfo().getEmail());
        assertTrue(reader.loadNews().isEmpty());
        assertNull(reader.loadRequestUrl());
    }

    @Test
    public void configLackingATagGivesAnEmptyTitle() throws Exception {
        // With no title tag in the config, the title is an empty string rather than null, while
        // the stream URL stays null.
        AppHost.station("<widget>http://127.0.0.1:18080/widget</widget>", "");
        RadioStation station = reader.loadSettings();
        assertEquals("", station.getTitle());
        assertNull(station.getWidget());
        assertNull(station.getStreamUrl());
    }
}
