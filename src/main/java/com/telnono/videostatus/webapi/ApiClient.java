/*
 * Builds and caches three Retrofit instances, one for each base URL. Each getter creates its
 * instance on its first call and returns that same object on later calls. Each instance gets its
 * own OkHttpClient with 100-second connect, read and write timeouts, plus a Gson converter that
 * decodes JSON response bodies into model objects.
 */
package com.telnono.videostatus.webapi;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /**
     * The system property videostatus.api.url points the app at another server, such as a local
     * stand-in.
     */
    public static final String BASE_URL = System.getProperty("videostatus.api.url", "https://api.example/");
    /**
     * Ends with a slash because Retrofit rejects a base URL whose path does not end in "/". A
     * relative path such as Top-V-Status.json then resolves inside the 3-top-v-s-json directory.
     */
    public static final String BASE_URL_STATUS = "https://status.example/3-top-v-s-json/";
    /**
     * Same string as BASE_URL's default, but it keeps its own Retrofit and OkHttp instances.
     */
    public static final String BASE_URL_Video = "https://api.example/";
    /**
     * Stays null until getClient first runs, and from then on holds the one shared instance for
     * BASE_URL.
     */
    private static Retrofit retrofit = null;
    private static Retrofit retrofit_status = null;
    private static Retrofit retrofit_video = null;


    /**
     * BASE_URL is read once, when the class initialises, so setting the system property after
     * ApiClient has loaded does not change where this client points.
     */
    public static Retrofit getClient() {
        if (retrofit == null) {
            final OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            // Each limit applies separately: connecting, waiting for each read and each write may
            // each take up to 100 seconds before the call fails.
            httpClient.connectTimeout(100, TimeUnit.SECONDS);
            httpClient.readTimeout(100, TimeUnit.SECONDS);
            httpClient.writeTimeout(100, TimeUnit.SECONDS);

            OkHttpClient client = httpClient.build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }


    /**
     * Same lazy build as getClient, but it is cached in retrofit_status and resolves paths against
     * BASE_URL_STATUS.
     */
    public static Retrofit getClientStatus() {
        if (retrofit_status == null) {
            final OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            httpClient.connectTimeout(100, TimeUnit.SECONDS);
            httpClient.readTimeout(100, TimeUnit.SECONDS);
            httpClient.writeTimeout(100, TimeUnit.SECONDS);

            OkHttpClient client = httpClient.build();
            retrofit_status = new Retrofit.Builder()
                    .baseUrl(BASE_URL_STATUS)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit_status;
    }

    /**
     * Same lazy build again, cached in retrofit_video. Its base URL is fixed and does not follow
     * the system property.
     */
    public static Retrofit getClientVideo() {
        if (retrofit_video == null) {
            final OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            httpClient.connectTimeout(100, TimeUnit.SECONDS);
            httpClient.readTimeout(100, TimeUnit.SECONDS);
            httpClient.writeTimeout(100, TimeUnit.SECONDS);

            OkHttpClient client = httpClient.build();
            retrofit_video = new Retrofit.Builder()
                    .baseUrl(BASE_URL_Video)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit_video;
    }
}
