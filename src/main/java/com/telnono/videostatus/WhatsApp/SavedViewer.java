package com.telnono.videostatus.WhatsApp;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

/**
 * Shows a saved file: the extra "path", as an image when "type" is "image", else as a video.
 */
public class SavedViewer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("path");
        if ("image".equals(getIntent().getStringExtra("type"))) {
            FullViewAactivity.showImage(this, path);
        } else {
            VideoPlayer.play(this, Uri.fromFile(new File(path)));
        }
    }
}
