/*
 * Takes two intent extras, shows the title in the layout's title fragment and plays the url in the
 * layout's VideoView. Playback is requested right away in onCreate; the MediaController gives the
 * user pause and seek.
 */
package com.garsalia.ydw.f_movie.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.garsalia.activity.R;
import com.garsalia.frame.JYActivity;
import com.garsalia.ydw.main.TitleFragment;

/**
 * Plays the "url" extra in a VideoView with the system playback controls, under a title bar showing
 * the "title" extra.
 */
public class VideoPlayActivity extends JYActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_play);
		// The title bar is a fragment declared in the layout, so it exists once setContentView
		// returns.
		TitleFragment titleFragment = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.video_title);
		titleFragment.setTitleText(getIntent().getStringExtra("title"));
		VideoView videoView = findViewById(R.id.video_view);
		videoView.setMediaController(new MediaController(this));
		// The url extra must be present, since Uri.parse does not accept null.
		videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
		// May come before the video is prepared; VideoView begins playback once it is.
		videoView.start();
	}
}
