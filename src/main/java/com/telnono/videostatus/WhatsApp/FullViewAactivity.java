package com.telnono.videostatus.WhatsApp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

/**
 * Shows the image whose URI is the extra "image".
 */
public class FullViewAactivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showImage(this, getIntent().getStringExtra("image"));
    }

    /**
     * Fills the activity with the image at source (a URI or a file path).
     */
    static void showImage(Activity activity, String source) {
        ImageView imageView = new ImageView(activity);
        activity.setContentView(imageView);
        Glide.with(activity).load(source).into(imageView);
    }
}
