/*
 * Keeps one shared language list for the process: onCreate stores the application object in a
 * static field that getInstance returns, and the list starts empty until setSLanguages replaces
 * it.
 */
package com.telnono.videostatus.app;

import android.app.Application;

import com.telnono.videostatus.model.getLanguage.Language;

import java.util.ArrayList;
import java.util.List;

/**
 * The application; holds the languages loaded at start for every screen's language tags.
 */
public class AppController extends Application {
    private static AppController instance;
    private List<Language> sLanguages = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null before this has run.
        instance = this;
    }

    public static AppController getInstance() {
        return instance;
    }

    public List<Language> getSLanguages() {
        return sLanguages;
    }

    public void setSLanguages(List<Language> sLanguages) {
        this.sLanguages = sLanguages;
    }
}
