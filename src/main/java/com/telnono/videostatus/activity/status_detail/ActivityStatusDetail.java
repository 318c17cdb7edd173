/*
 * Shows one text status: the serialized Statusitem extra fills the text view, the category name
 * becomes the toolbar title, and the up arrow goes back.
 */
package com.telnono.videostatus.activity.status_detail;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.telnono.videostatus.R;
import com.telnono.videostatus.model.status_list.Statusitem;

/**
 * Shows the status handed over as "StatusListData", titled with "CategoryName".
 */
public class ActivityStatusDetail extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was just installed as the
        // action bar.
        getSupportActionBar().setTitle(getIntent().getStringExtra("CategoryName"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Statusitem item = (Statusitem) getIntent().getSerializableExtra("StatusListData");
        TextView txtStatus = findViewById(R.id.txtStatus);
        txtStatus.setText(item.getStatus());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home id is the toolbar's up arrow; pressing it behaves like the back button.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
