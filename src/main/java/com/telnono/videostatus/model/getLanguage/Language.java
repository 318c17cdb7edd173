/*
 * One language as parsed from the response: its id and display name.
 */
package com.telnono.videostatus.model.getLanguage;

public class Language {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
