package com.bridadex.stm.radiobaixadafm;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Downloads the config XML named by R.string.url, and the images it names, into the cache
 * directory under the last path segment of each address, where XmlConfigReader reads them. A
 * failed download leaves the file already there.
 */
public class NetworkClient {

    private Context context;

    public NetworkClient(Context context) {
        this.context = context;
    }

    // Baixa o XML de configuração da rádio.
    public void downloadUrlFile() {
        download(context.getString(R.string.url));
    }

    // Baixa a foto do locutor, o logo do desenvolvedor e a foto de cada notícia do XML em cache.
    public void downloadFeedMedia() {
        try {
            // Same cache name as download gives the config: the last path segment of R.string.url,
            // so an address ending in radio.xml is read from cacheDir/radio.xml.
            File config = new File(context.getCacheDir(), Uri.parse(context.getString(R.string.url)).getLastPathSegment());
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(config);
            // Every occurrence of each tag is fetched, so a feed with n news items gives n "foto"
            // downloads.
            for (String tag : new String[]{"fotolocutor", "logodev", "foto"}) {
                NodeList nodes = document.getElementsByTagName(tag);
                for (int i = 0; i < nodes.getLength(); i++) {
                    // trim drops the whitespace around the address in the element text.
                    download(nodes.item(i).getTextContent().trim());
                }
            }
        } catch (Exception e) {
            // Any failure, including a missing or unparsable config, stops the remaining
            // downloads; files already fetched stay.
            e.printStackTrace();
        }
    }

    // The body goes to a temporary file first and replaces the cached file only when complete.
    private void download(String address) {
        // Addresses ending in the same segment share one cache file, and the later download wins.
        File target = new File(context.getCacheDir(), Uri.parse(address).getLastPathSegment());
        File part = new File(target.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            // Milliseconds: 5 s to connect, 10 s of silence between reads.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            // Only a final 200 is accepted; any other status leaves the cached file as it was.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + address);
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            // renameTo reports failure by returning false, so it is turned into an IOException to
            // reach the same cleanup.
            if (!part.renameTo(target)) {
                throw new IOException("could not replace " + target);
            }
        } catch (IOException e) {
            // A partial body is removed; the previous complete file is left in place.
            part.delete();
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
