/*
 * Holds the developer's email, site and logo image read from the cached config;
 * XmlConfigReader.loadDeveloperInfo fills it through the setters and leaves fields null when a tag
 * is absent.
 */
package com.bridadex.stm.radiobaixadafm;

import android.graphics.Bitmap;

import java.io.Serializable;

public class DeveloperInfo implements Serializable {

    private String email;
    private String site;
    /**
     * Null when the cached image file is missing or cannot be decoded, since it comes from
     * BitmapFactory.decodeFile.
     */
    private Bitmap logo;


    public String getEmail() {
        return email;
    }

    public Bitmap getLogo() {
        return logo;
    }

    public String getSite() {
        return site;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLogo(Bitmap logo) {
        this.logo = logo;
    }

    public void setSite(String site) {
        this.site = site;
    }

}
