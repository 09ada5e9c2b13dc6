package com.zopim.android.sdk.model;

import java.net.URL;

/**
 * Stand-in for the chat service SDK's attachment: a file an agent sends, as a thumbnail and a full-size address.
 */
public class Attachment {
    private URL thumbnail;
    private URL url;

    public Attachment() {
    }

    public Attachment(URL thumbnail, URL url) {
        this.thumbnail = thumbnail;
        this.url = url;
    }

    public URL getThumbnail() { return thumbnail; }

    public URL getUrl() { return url; }
}
