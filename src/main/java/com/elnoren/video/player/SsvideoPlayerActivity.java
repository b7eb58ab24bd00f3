/*
 * Plays the media at the intent's data URI in a full-screen VideoView with standard playback
 * controls, starting playback as soon as the activity is created.
 */
package com.elnoren.video.player;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.elnoren.core.BaseActivity;

/**
 * The player: plays the video or audio file in the intent's data.
 */
public class SsvideoPlayerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        videoView.setMediaController(new MediaController(this));
        setContentView(videoView);
        // VideoView holds a start asked for before the media is prepared and begins playback once
        // preparation ends.
        videoView.setVideoURI(getIntent().getData());
        videoView.start();
    }
}
