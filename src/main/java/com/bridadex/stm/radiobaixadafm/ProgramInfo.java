/*
 * Mutable holder for the now-playing details, with one getter and setter pair per field and no
 * logic of its own.
 */
package com.bridadex.stm.radiobaixadafm;

import android.graphics.Bitmap;

// Dados da programação atual lidos por XmlConfigReader.loadStationInfo.
public class ProgramInfo {

    /**
     * PlaybackTest switches the config's display tag between programacao, site and musica and sees
     * the status lines change between announcer and program, site name and slogan, and the current
     * song.
     */
    private String displayMode;
    private String currentSong;
    private String programName;
    private String announcerName;
    /**
     * A decoded Bitmap; with native graphics a missing photo file yields null, and PlaybackTest
     * then expects the photo view hidden.
     */
    private Bitmap announcerPhoto;
    private String siteName;
    private String siteSlogan;

    public String getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(String displayMode) {
        this.displayMode = displayMode;
    }

    public String getCurrentSong() {
        return currentSong;
    }

    public void setCurrentSong(String currentSong) {
        this.currentSong = currentSong;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getAnnouncerName() {
        return announcerName;
    }

    public void setAnnouncerName(String announcerName) {
        this.announcerName = announcerName;
    }

    public Bitmap getAnnouncerPhoto() {
        return announcerPhoto;
    }

    public void setAnnouncerPhoto(Bitmap announcerPhoto) {
        this.announcerPhoto = announcerPhoto;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getSiteSlogan() {
        return siteSlogan;
    }

    public void setSiteSlogan(String siteSlogan) {
        this.siteSlogan = siteSlogan;
    }
}
