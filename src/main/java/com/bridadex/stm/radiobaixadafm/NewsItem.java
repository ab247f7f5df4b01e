/*
 * Mutable holder for one news entry, whose getters NewsFragment reads to fill a row's image,
 * title, date and text.
 */
package com.bridadex.stm.radiobaixadafm;

import android.graphics.Bitmap;

// Uma notícia ("vernoticia") lida por XmlConfigReader.loadNews.
public class NewsItem {

    private String title;
    /**
     * Holds the decoded picture itself, which the row sets directly with setImageBitmap.
     */
    private Bitmap image;
    private String date;
    private String description;
    /**
     * Parsed with Uri.parse and opened with ACTION_VIEW when the row is tapped.
     */
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
