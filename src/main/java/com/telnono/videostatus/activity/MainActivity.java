/*
 * Builds the category list from two chained Retrofit calls. When a network is up, getLanguages
 * stores the languages in AppController, and only after its reply does getCategories append each
 * category. Each category goes into two lists kept side by side: the models for the click handler
 * and their names for the ListView adapter, so a row's position picks the matching model. Without
 * a network the API client is never made and only the alert is shown.
 */
package com.telnono.videostatus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telnono.videostatus.BaseActivity;
import com.telnono.videostatus.R;
import com.telnono.videostatus.WhatsApp.Wapp;
import com.telnono.videostatus.activity.status_list.ActivityStatusList;
import com.telnono.videostatus.app.AppController;
import com.telnono.videostatus.model.category_model.CategoryModel;
import com.telnono.videostatus.model.getLanguage.LangResponse;
import com.telnono.videostatus.webapi.ApiClient;
import com.telnono.videostatus.webapi.ApiInterface;
import com.telnono.videostatus.webapi.ApiUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The start: loads the languages into AppController, then lists the text categories; a tap opens
 * that category's statuses. The button opens the WhatsApp status saver.
 */
public class MainActivity extends BaseActivity {
    private final List<CategoryModel.Category> categories = new ArrayList<>();
    private ArrayAdapter<String> categoryNames;
    private ApiInterface api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        categoryNames = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView listCategories = findViewById(R.id.listCategories);
        listCategories.setAdapter(categoryNames);
        listCategories.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, ActivityStatusList.class);
            // Position indexes categories directly; this holds because every add to categories is
            // paired with an add to categoryNames in the same order.
            intent.putExtra("CategoryId", categories.get(position).getId());
            intent.putExtra("CategoryName", categories.get(position).getName());
            startActivity(intent);
        });
        findViewById(R.id.btnWapp).setOnClickListener(v -> startActivity(new Intent(this, Wapp.class)));
        if (isInternetOn()) {
            api = ApiClient.getClient().create(ApiInterface.class);
            getLanguages();
        } else {
            showNetworkAlert();
        }
    }

    /**
     * The categories are asked for once the languages are in, so a status list always has its tags.
     */
    private void getLanguages() {
        api.getLanguages("YOUR_APP_SECRET_KEY", ApiUtil.package_name).enqueue(new Callback<LangResponse>() {
            @Override
            public void onResponse(Call<LangResponse> call, Response<LangResponse> response) {
                // A reply with no body, as an HTTP error gives, or with no data leaves the stored
                // languages as they were, but categories are still requested.
                if (response.body() != null && response.body().getData() != null) {
                    AppController.getInstance().setSLanguages(response.body().getData());
                }
                getCategories();
            }

            @Override
            public void onFailure(Call<LangResponse> call, Throwable t) {
                // On failure getCategories is never called, so the list stays empty and only a
                // toast with the error message appears.
                showToast(t.getMessage());
            }
        });
    }

    private void getCategories() {
        api.getTextCategories("YOUR_APP_SECRET_KEY", ApiUtil.package_name, ApiUtil.TYPE, "").enqueue(new Callback<CategoryModel>() {
            @Override
            public void onResponse(Call<CategoryModel> call, Response<CategoryModel> response) {
                // Retrofit delivers these callbacks on the main thread, so the adapter can be
                // changed here; each add notifies the ListView by default.
                if (response.body() != null && response.body().getData() != null) {
                    for (CategoryModel.Category category : response.body().getData()) {
                        categories.add(category);
                        categoryNames.add(category.getName());
                    }
                }
            }

            @Override
            public void onFailure(Call<CategoryModel> call, Throwable t) {
                showToast(t.getMessage());
            }
        });
    }
}
