package com.telnono.videostatus.constant;

public class StrConstants {
    /**
     * Type a status list starts with: "latest" or "random" pick that type; anything else keeps
     * "popular".
     */
    public static String show_text_default_type = "popular";
    /**
     * Every third back press from a status list shows an interstitial.
     */
    public static int show_back_full_screen_ads = 3;
    /**
     * Back presses counted so far; starts at 1 and returns to 1 once the interstitial shows.
     */
    public static int show_back_full_screen_ads_count = 1;
}
