package com.telnono.videostatus.WhatsApp.model;

/**
 * One file in the save folder, and the package of the app its status came from.
 */
public class SavedModel {
    private final String full_path;
    private final String pack;

    public SavedModel(String full_path, String pack) {
        this.full_path = full_path;
        this.pack = pack;
    }

    public String getFull_path() {
        return full_path;
    }

    public String getPack() {
        return pack;
    }
}
