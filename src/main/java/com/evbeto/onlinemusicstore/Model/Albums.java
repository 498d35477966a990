package com.evbeto.onlinemusicstore.Model;

public class Albums {
    private String albumID;
    private String name;
    private String songurl;

    public void setAlbumID(String albumID) {
        this.albumID = albumID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSongurl(String songurl) {
        this.songurl = songurl;
    }

    public String getName() {
        return name;
    }

    public String getSongUrl() {
        return songurl;
    }

    // The ring tone code ordered by SMS is the song's AlbumDetailId.
    public String getCode() {
        return albumID;
    }
}
