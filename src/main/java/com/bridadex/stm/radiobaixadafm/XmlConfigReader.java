/*
 * Reads the station's XML config from a file in the app cache directory, parsing it again on each
 * call and copying tag text into news, program, developer or settings objects. The file name is
 * the last path segment of the R.string.url resource, so the file must already be in the cache.
 * Image tags hold URLs whose last segment names an image file in the same directory. Parser and
 * I/O errors are printed, and the object built so far is returned.
 */
package com.bridadex.stm.radiobaixadafm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlConfigReader {

    /**
     * Used for the cache directory path and string resources.
     */
    Context context;
    /**
     * Set on each loadSettings call so its NullPointerException handler can still mark the title
     * on the same object.
     */
    private RadioStation settings;

    public XmlConfigReader(Context context){
        this.context = context;
    }

    private Bitmap loadCachedImage(String urlString) {
        return BitmapFactory.decodeFile(context.getCacheDir().getAbsolutePath() + File.separator + Uri.parse(urlString).getLastPathSegment());
    }

    /**
     * Returns one NewsItem per vernoticia element, in document order; the list is empty if the
     * file has none or cannot be parsed.
     */
    protected List<NewsItem> loadNews(){

        DocumentBuilderFactory dbf;
        DocumentBuilder db;

        //ArrayList of news items
        ArrayList<NewsItem> newsList = new ArrayList<>();

        try {

            dbf = DocumentBuilderFactory.newInstance();
            db = dbf.newDocumentBuilder();

            // Path is cacheDir plus separator plus the last segment of the configured URL, the
            // same path every loader here uses.
            Document document = db.parse(new File(context.getCacheDir().getAbsolutePath() + File.separator + Uri.parse(context.getString(R.string.url)).getLastPathSegment()));

            //Get each news item from the cached file
            NodeList nodeList = document.getElementsByTagName("vernoticia");

            //Loop for each item
            for (int i = 0; i < nodeList.getLength(); i++) {

                Node node = nodeList.item(i);
                // Child nodes include whitespace text nodes; their names match none of the tags
                // below and are skipped.
                NodeList list = node.getChildNodes();

                //News item built from the child tags
                NewsItem newsItem = new NewsItem();

                //Verify elements inside each item
                for (int j = 0; j < list.getLength(); j++) {

                    // If a tag repeats inside one item, the later value overwrites the earlier
                    // one.
                    Node tag = list.item(j);

                    //Add information to news item
                    if (tag.getNodeName().equals("titulo")) {
                        newsItem.setTitle(tag.getTextContent());
                    }

                    if (tag.getNodeName().equals("foto")) {
                        Bitmap image = loadCachedImage(tag.getTextContent());
                        newsItem.setImage(image);
                    }
                    if (tag.getNodeName().equals("data")) {

                        newsItem.setDate(tag.getTextContent());

                    }
                    if (tag.getNodeName().equals("link")) {

                        // The text of the link tag is stored as the description, while linknoticia
                        // below becomes the URL.
                        newsItem.setDescription(tag.getTextContent());


                    }
                    if (tag.getNodeName().equals("linknoticia")) {
                        newsItem.setUrl(tag.getTextContent());
                    }

                }


                //Add news item to the arrayList
                newsList.add(newsItem);


            }

        } catch (IOException | ParserConfigurationException e) {
            // Only parse can throw here, and it runs before the loop, so a failure returns an
            // empty list.
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

        return newsList;

    }

    /**
     * Takes the first element of each tag anywhere in the document. A missing tag makes item(0)
     * null, and that NullPointerException is not caught here, so it reaches the caller.
     */
    protected ProgramInfo loadStationInfo(){

        DocumentBuilderFactory dbf;
        DocumentBuilder db;

        ProgramInfo programInfo = new ProgramInfo();

        try
        {
            dbf = DocumentBuilderFactory.newInstance();
            db = dbf.newDocumentBuilder();

            Document document = db.parse(new File(context.getCacheDir().getAbsolutePath() + File.separator + Uri.parse(context.getString(R.string.url)).getLastPathSegment()));

            Node nodeDisplayMode = document.getElementsByTagName("display").item(0);
            // The display tag's text is stored unchanged as the display mode.
            programInfo.setDisplayMode(nodeDisplayMode.getTextContent());

            Node nodeCurrentSong = document.getElementsByTagName("musicaatual").item(0);
            programInfo.setCurrentSong(nodeCurrentSong.getTextContent());

            Node nodeProgramName = document.getElementsByTagName("nomeprograma").item(0);
            programInfo.setProgramName(nodeProgramName.getTextContent());

            Node nodeAnnouncerName = document.getElementsByTagName("nomelocutor").item(0);
            String announcerName = nodeAnnouncerName.getTextContent();
            programInfo.setAnnouncerName(announcerName);

            Node nodeAnnouncerPhoto = document.getElementsByTagName("fotolocutor").item(0);
            // The announcer photo tag holds a URL; the picture itself comes from the cached file
            // it names.
            Bitmap announcerPhoto = loadCachedImage(nodeAnnouncerPhoto.getTextContent());
            programInfo.setAnnouncerPhoto(announcerPhoto);

            Node nodeSiteName = document.getElementsByTagName("nomedosite").item(0);
            programInfo.setSiteName(nodeSiteName.getTextContent());

            Node nodeSiteSlogan = document.getElementsByTagName("slogandosite").item(0);
            programInfo.setSiteSlogan(nodeSiteSlogan.getTextContent());



        } catch (ParserConfigurationException | IOException | SAXException e) {
            // On a parse failure no setter has run, so a ProgramInfo with no fields set is
            // returned.
            e.printStackTrace();
        }

        return programInfo;

    }

    /**
     * Reads the emaildev, sitedev and logodev tags; like loadStationInfo it does not catch a
     * missing tag.
     */
    protected DeveloperInfo loadDeveloperInfo() {

        DocumentBuilderFactory dbf;
        DocumentBuilder db;

        DeveloperInfo developerInfo = new DeveloperInfo();

        try
        {
            dbf = DocumentBuilderFactory.newInstance();
            db = dbf.newDocumentBuilder();

            Document document = db.parse(new File(context.getCacheDir().getAbsolutePath() + File.separator + Uri.parse(context.getString(R.string.url)).getLastPathSegment()));

            Node nodeEmail = document.getElementsByTagName("emaildev").item(0);
            String email = nodeEmail.getTextContent();
            developerInfo.setEmail(email);

            Node nodeSite = document.getElementsByTagName("sitedev").item(0);
            String site = nodeSite.getTextContent();
            developerInfo.setSite(site);

            Node nodeLogo = document.getElementsByTagName("logodev").item(0);
            Bitmap logo = loadCachedImage(nodeLogo.getTextContent());
            developerInfo.setLogo(logo);

        } catch (ParserConfigurationException | IOException | SAXException e) {
            e.printStackTrace();
        }

        // On a parse failure the DeveloperInfo comes back with all three fields null.
        return developerInfo;
    }

    /**
     * Unlike the other loaders, a missing tag is caught: setters stop at that tag, fields set
     * before it keep their values and the title is set to "". E.g. with no twitter tag, website
     * and both facebook fields are set and the title is "".
     */
    protected RadioStation loadSettings() {

        DocumentBuilderFactory dbf;
        DocumentBuilder db;

        settings = new RadioStation();

        try
        {
            dbf = DocumentBuilderFactory.newInstance();
            db = dbf.newDocumentBuilder();

            Document document = db.parse(new File(context.getCacheDir().getAbsolutePath() + File.separator + Uri.parse(context.getString(R.string.url)).getLastPathSegment()));

            // Order matters: a missing tag stops every read after it, so tags further down are
            // lost first.
            Node site = document.getElementsByTagName("site").item(0);
            settings.setWebsiteUrl(site.getTextContent());

            Node facebook = document.getElementsByTagName("facebook").item(0);
            settings.setFacebookUrl(facebook.getTextContent());

            Node facebookName = document.getElementsByTagName("facebookalt").item(0);
            settings.setFacebookName(facebookName.getTextContent());

            Node twitter = document.getElementsByTagName("twitter").item(0);
            settings.setTwitterUrl(twitter.getTextContent());

            Node instagram = document.getElementsByTagName("instagram").item(0);
            settings.setInstagramUrl(instagram.getTextContent());

            Node instagramName = document.getElementsByTagName("instagramalt").item(0);
            settings.setInstagramName(instagramName.getTextContent());

            Node whatsapp = document.getElementsByTagName("whatsapp").item(0);
            settings.setWhatsappUrl(whatsapp.getTextContent());

            Node whatsappName = document.getElementsByTagName("whatsappalt").item(0);
            settings.setWhatsappName(whatsappName.getTextContent());

            Node messenger = document.getElementsByTagName("messenger").item(0);
            settings.setMessengerUrl(messenger.getTextContent());

            Node messengerName = document.getElementsByTagName("messengeralt").item(0);
            settings.setMessengerName(messengerName.getTextContent());

            Node phone = document.getElementsByTagName("telefone").item(0);
            settings.setPhone(phone.getTextContent());

            Node contact = document.getElementsByTagName("contato").item(0);
            settings.setContactEmail(contact.getTextContent());

            Node location = document.getElementsByTagName("location").item(0);
            settings.setLocation(location.getTextContent());

            Node widget = document.getElementsByTagName("widget").item(0);
            settings.setWidget(widget.getTextContent());

            Node streamUrl = document.getElementsByTagName("stream").item(0);
            settings.setStreamUrl(streamUrl.getTextContent());

            Node streamVideo = document.getElementsByTagName("streamvideo").item(0);
            settings.setVideoStreamUrl(streamVideo.getTextContent());

            Node requestSong = document.getElementsByTagName("pedirmusica").item(0);
            settings.setRequestSong(requestSong.getTextContent());

            Node title = document.getElementsByTagName("titulo").item(0);
            // getElementsByTagName searches the whole document in order, so a titulo inside a news
            // item counts too if it comes first.
            settings.setTitle(title.getTextContent());
        } catch (ParserConfigurationException | IOException | SAXException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            // Empty title marks that the settings were only partly read.
            settings.setTitle("");
        }

        return settings;
    }

    /**
     * Returns the text of the first urlpedir tag, or null when the file cannot be parsed.
     */
    public String loadRequestUrl(){

        String url = null;
        DocumentBuilderFactory dbf;
        DocumentBuilder db;

        try {
            dbf = DocumentBuilderFactory.newInstance();
            db = dbf.newDocumentBuilder();

            Document document = db.parse(new File(context.getCacheDir().getAbsolutePath() + File.separator + Uri.parse(context.getString(R.string.url)).getLastPathSegment()));

            Node requestUrl = document.getElementsByTagName("urlpedir").item(0);
            // A missing urlpedir tag makes item(0) null, and this NullPointerException is not
            // caught here.
            url = requestUrl.getTextContent();


        } catch (ParserConfigurationException | IOException | SAXException e) {
            e.printStackTrace();
        }

        return url;
    }


}
