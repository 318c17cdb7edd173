package com.telnono.videostatus.WhatsApp.model;

import android.net.Uri;

/**
 * One status found in the WhatsApp status folder: a file before Android 10, a document of the
 * granted tree from Android 10 on.
 */
public class WhatsappStatusModel {
    private String name;
    private Uri uri;
    private String path;
    private String filename;
    private String pack;

    public void setName(String name) {
        this.name = name;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getPack() {
        return pack;
    }

    public void setPack(String pack) {
        this.pack = pack;
    }
}
