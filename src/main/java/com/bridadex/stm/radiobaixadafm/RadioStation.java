/*
 * Plain holder of station strings, with one private field and setter per config entry and a getter
 * for most of them. MenuActionHandler reads the address fields to build drawer intents, and
 * VideoFragment reads the video stream address. Nothing is checked or derived here, so any value
 * that is set is handed on as it is.
 */
package com.bridadex.stm.radiobaixadafm;

import java.io.Serializable;

/**
 * Station settings read by XmlConfigReader.loadSettings. It is Serializable because it travels in
 * the service intent, the "Radio" bundle and the navigation argument.
 */
public class RadioStation implements Serializable {

    /**
     * Opened by the drawer's site item with ACTION_VIEW; each link field below is handled the same
     * way by its own item.
     */
    private String websiteUrl;
    private String facebookUrl;
    private String facebookName;
    /**
     * MenuTest empties the twitter tag and expects the drawer's twitter item hidden while facebook
     * stays visible.
     */
    private String twitterUrl;
    private String instagramUrl;
    private String instagramName;
    private String whatsappUrl;
    private String whatsappName;
    private String messengerUrl;
    private String messengerName;
    /**
     * Passed whole as the tel scheme-specific part, so the dialer receives it exactly as stored.
     */
    private String phone;
    /**
     * Becomes the part after mailto: in the drawer's sendto intent.
     */
    private String contactEmail;
    /**
     * Used as the view address by the drawer's maps item.
     */
    private String location;
    private String widget;
    private String streamUrl;
    /**
     * Handed to the video player by VideoFragment; MenuTest empties the streamvideo tag and
     * expects the bottom video tab hidden.
     */
    private String videoStreamUrl;
    private String requestSong;
    private String title;

    public String getWebsiteUrl() {
        return websiteUrl;
    }

    public void setWebsiteUrl(String websiteUrl) {
        this.websiteUrl = websiteUrl;
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public void setFacebookUrl(String facebookUrl) {
        this.facebookUrl = facebookUrl;
    }

    public void setFacebookName(String facebookName) {
        this.facebookName = facebookName;
    }

    public String getTwitterUrl() {
        return twitterUrl;
    }

    public void setTwitterUrl(String twitterUrl) {
        this.twitterUrl = twitterUrl;
    }

    public String getInstagramUrl() {
        return instagramUrl;
    }

    public void setInstagramUrl(String instagramUrl) {
        this.instagramUrl = instagramUrl;
    }

    public void setInstagramName(String instagramName) {
        this.instagramName = instagramName;
    }

    public String getWhatsappUrl() {
        return whatsappUrl;
    }

    public void setWhatsappUrl(String whatsappUrl) {
        this.whatsappUrl = whatsappUrl;
    }

    public void setWhatsappName(String whatsappName) {
        this.whatsappName = whatsappName;
    }

    public String getMessengerUrl() {
        return messengerUrl;
    }

    public void setMessengerUrl(String messengerUrl) {
        this.messengerUrl = messengerUrl;
    }

    public void setMessengerName(String messengerName) {
        this.messengerName = messengerName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getWidget() {
        return widget;
    }

    public void setWidget(String widget) {
        this.widget = widget;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public String getVideoStreamUrl() {
        return videoStreamUrl;
    }

    public void setVideoStreamUrl(String videoStreamUrl) {
        this.videoStreamUrl = videoStreamUrl;
    }

    public String getRequestSong() {
        return requestSong;
    }

    public void setRequestSong(String requestSong) {
        this.requestSong = requestSong;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
