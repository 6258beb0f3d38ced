/*
 * Plays a local video file whose path arrives in the "filepath" intent extra, with a media
 * controller for playback.
 */
package com.dradador.cy.module.clusereport;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dradador.cy.R;

import java.io.File;

public class PlayVideoActivity extends Activity {
	
	@Bind(R.id.videoview)
	VideoView videoView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_video_layout);
		// Binding must come after setContentView, because the binder looks up videoview in the
		// inflated layout.
		ButterKnife.bind(this);
		MediaController mediaco = new MediaController(this);
		String path = getIntent().getStringExtra("filepath");
		File file = new File(path);
		// If no file exists at that path, nothing is played and the screen stays empty.
		if(file.exists()){
			videoView.setVideoPath(file.getAbsolutePath());
			videoView.setMediaController(mediaco);
			mediaco.setMediaPlayer(videoView);
			videoView.requestFocus();
			videoView.start();
		}
	}
}
