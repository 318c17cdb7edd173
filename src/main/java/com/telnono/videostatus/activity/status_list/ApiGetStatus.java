/*
 * Sends status-list requests through one shared instance: setListener stores the listener and
 * query values, and start sends them asynchronously through Retrofit. The reply body, or null on
 * failure, is passed to the stored listener.
 */
package com.telnono.videostatus.activity.status_list;

import com.telnono.videostatus.model.status_list.StatusListlModel;
import com.telnono.videostatus.webapi.ApiClient;
import com.telnono.videostatus.webapi.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiGetStatus {
    static ApiGetStatus instance;
    private OnGetStatus callback;
    private int category;
    private String search, type, default_lang;
    private int page;

    public static ApiGetStatus getInstance() {
        // Created on first use and reused for every later request.
        if (instance == null) {
            instance = new ApiGetStatus();
        }
        return instance;
    }

    public void setListener(OnGetStatus callback, int category, String type, String search, int page, String default_lang) {
        this.callback = callback;
        this.category = category;
        this.type = type;
        this.search = search;
        this.page = page;
        this.default_lang = default_lang;
        // start reads these fields while it builds the call, so each request carries the values
        // just stored.
        start();
    }

    public void start() {
        Call<StatusListlModel> call = ApiClient.getClient().create(ApiInterface.class)
                .getStatus("YOUR_APP_SECRET_KEY", "YOUR_APP_PACKAGE_NAME", category, page, search, type, default_lang);
        // The callback field is read when a response arrives, so it goes to the listener set most
        // recently. On failure the listener gets a null model.
        call.enqueue(new Callback<StatusListlModel>() {
            @Override
            public void onResponse(Call<StatusListlModel> call, Response<StatusListlModel> response) {
                try {
                    // Retrofit gives a null body for a non-2xx status, so such replies also reach
                    // the listener as null; an exception thrown by the listener is printed and
                    // dropped.
                    callback.onGetStausList(response.body());

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<StatusListlModel> call, Throwable t) {
                t.printStackTrace();
                callback.onGetStausList(null);
            }
        });
    }
}
