/*
 * Holds the parsed metadata of one opened item as plain string fields, plus the item's res nodes
 * in the order they were found. Each field is filled through its own setter and stays null until
 * set, so readers must allow for any of them missing. Res nodes are only appended, through
 * addCurrentResInf, never replaced. The class is Serializable so that a whole instance can ride in
 * an Intent extra, which is how the tests read it back from a SetURLAction.
 */
package com.selnelor.dlna.dmr.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Metadata of the item a controller opened, parsed from its DIDL-Lite by DMRFileHandler. It
 * travels to the player inside the actions.
 */
public class DMRFileInfo implements Serializable {
    private String title;
    private String creator;
    private String date;
    private String album;
    private String genre;
    private String artist;
    private String albumURI;
    private String upnpClass;
    /**
     * Kept as the text it arrived in, such as 0:03:25 or a plain 205; nothing here parses or
     * checks it.
     */
    private String duration;
    /**
     * Null until the first res node is added.
     */
    private List<ResNode> currentResInfs;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbumURI() {
        return albumURI;
    }

    public void setAlbumURI(String albumURI) {
        this.albumURI = albumURI;
    }

    public String getUpnpClass() {
        return upnpClass;
    }

    public void setUpnpClass(String upnpClass) {
        this.upnpClass = upnpClass;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Returns the live list rather than a copy, and null when no res node was ever added, so
     * callers must check for null before indexing.
     */
    public List<ResNode> getCurrentResInfs() {
        return currentResInfs;
    }

    /**
     * Creates the list lazily on the first add. Nodes keep their add order, and duplicates and
     * null are stored as given.
     */
    public void addCurrentResInf(ResNode resNode) {
        if (currentResInfs == null) {
            currentResInfs = new ArrayList<ResNode>();
        }
        currentResInfs.add(resNode);
    }
}
