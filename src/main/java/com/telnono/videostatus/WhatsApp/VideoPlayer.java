package com.telnono.videostatus.WhatsApp;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the video whose URI is the extra "video".
 */
public class VideoPlayer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        play(this, Uri.parse(getIntent().getStringExtra("video")));
    }

    /**
     * Fills the activity with a video view that plays uri, with the usual playback controls.
     */
    static void play(Activity activity, Uri uri) {
        VideoView videoView = new VideoView(activity);
        activity.setContentView(videoView);
        videoView.setMediaController(new MediaController(activity));
        videoView.setVideoURI(uri);
        videoView.start();
    }
}
