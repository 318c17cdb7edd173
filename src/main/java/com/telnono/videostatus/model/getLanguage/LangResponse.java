package com.telnono.videostatus.model.getLanguage;

import java.util.List;

/**
 * The languages api/getLanguages answers; the first, with id 0, stands for all languages.
 */
public class LangResponse {
    private List<Language> data;

    public List<Language> getData() {
        return data;
    }
}
