/*
 * Records video from the back camera into a timestamped MP4 in the public DCIM directory and hands
 * that path back as the activity result. onCreate reads size and duration limits from resources,
 * picks the output file, and builds the recorder before the layout exists. Recording starts only
 * once the preview surface is created. surfaceDestroyed releases the recorder and camera and nulls
 * them, so the next surfaceCreated rebuilds them. Tapping the preview scales the publish button
 * and bottom bar in or out, and clicking stop or publish finishes the screen with the file path.
 */
package com.dradador.cy.module.clusereport;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.dradador.cy.R;

import java.io.File;

public class RecordVideoUi extends Activity implements SurfaceHolder.Callback,
		MediaRecorder.OnInfoListener, View.OnTouchListener, View.OnClickListener{
	/**
	 * These defaults (20 * 1024 * 1024 = 20,971,520 bytes, and 600000 ms = 10 minutes) are
	 * replaced in onCreate by the resource values before initRecord reads them.
	 */
	public long RECORD_FILE_MAXSIZE = 20 * 1024 * 1024;
	// 默认录像时长(10分)
	public int DURATION_MS = 600000;
	/**
	 * Stays null until onCreate finds mounted external storage, and it must be set before
	 * initRecord passes it to setOutputFile.
	 */
	public String RECORD_FILE_PATH = null;
	private SurfaceView surfaceView;
	private SurfaceHolder holder;
	private Button btnpublish;
	private FrameLayout bottomlayout;
	private ImageView stop;
	private MediaRecorder mediaRecorder;
	/**
	 * True while the recorder runs: surfaceCreated uses it to choose between start and stop, and
	 * surfaceDestroyed stops the recorder only when it is set.
	 */
	private boolean recording = false;
	private Camera camera;
	/**
	 * pre and tar are the start and end scale of the next show/hide animation, and they swap on
	 * each tap so the views alternate between 1 and 0.
	 */
	private int pre = 0;
	private int tar = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RECORD_FILE_MAXSIZE = getResources().getInteger(R.integer.record_max_bytes);
		DURATION_MS = getResources().getInteger(R.integer.record_duration_ms);
		// The early return matters, because without it initRecord would run with a null output
		// path.
		File recordFile = getRecordFile();
		if (recordFile == null) {
			Toast.makeText(this, "存储卡不可用，无法录制视频", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		RECORD_FILE_PATH = recordFile.getAbsolutePath();
		// The recorder is configured here before any surface exists, and it only receives its
		// preview display later, in surfaceCreated.
		initRecord();
		setContentView(R.layout.videolayout);
		
		surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
		holder = surfaceView.getHolder();
		holder.addCallback(this);
		holder.setKeepScreenOn(true);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);// 内容由其他元素推送。它们拥有自己的缓冲区，所以自己不需要管理缓冲区。
		
		btnpublish = (Button) findViewById(R.id.btnpublish);
		bottomlayout = (FrameLayout) findViewById(R.id.bottomlayout);
		stop = (ImageView) findViewById(R.id.stop);
		surfaceView.setOnTouchListener(this);
		// Returning true consumes every touch on the bottom bar, so those touches are not
		// dispatched further.
		bottomlayout.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		stop.setOnClickListener(this);
		btnpublish.setOnClickListener(this);
	}

	/**
	 * Returns null when external storage is not mounted. Otherwise it returns a File named record_
	 * plus System.currentTimeMillis() and .mp4, which is only a path at this point.
	 */
	public File getRecordFile() {
		File file = null;
		/* 获取外部储存状态 */
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			/* 获取外部存储的 DCIM 目录 */
			File sdCardDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
			file = new File(sdCardDir.getAbsoluteFile() + "/record_" + System.currentTimeMillis() + ".mp4");
		}

		return file;
	}

	// 初始化 录制视频
	private void initRecord() {
		mediaRecorder = new MediaRecorder();
		camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);// 获取相机
		if (camera != null) {
			// Rotates the preview 90 degrees to match the 90-degree orientation hint given to the
			// recorder below.
			camera.setDisplayOrientation(90);
			// The camera must be unlocked before setCamera so the recorder can take it over.
			camera.unlock();// 解锁相机
			mediaRecorder.setCamera(camera);
		}
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);// 设置音频录入源
		mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);// 设置视频图像的录入源视频图片的来源CAMERA，DEFAULT
		// 设置录制视频文件的格式
		CamcorderProfile cProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
		// setProfile fixes the output format, encoders and frame size, so it must follow both
		// setAudioSource and setVideoSource. The channel count and frame rate set after it
		// override the profile's values.
		mediaRecorder.setProfile(cProfile);
		mediaRecorder.setAudioChannels(1);// 设置录制的音频通道数1单声道,2立体声
		mediaRecorder.setVideoFrameRate(30);
		// 指定录制文件保存的位路径
		mediaRecorder.setOutputFile(RECORD_FILE_PATH);
		// 设置录像时长
		mediaRecorder.setMaxDuration(DURATION_MS);
		// 设置录像最大文件大小
		mediaRecorder.setMaxFileSize(RECORD_FILE_MAXSIZE);
		// onInfo receives the recorder's limit events, and only the file-size event is acted on
		// there.
		mediaRecorder.setOnInfoListener(this);
		// 设置影片方向
		mediaRecorder.setOrientationHint(90);
		// 错误监听
		mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {

			@Override
			public void onError(MediaRecorder mr, int what, int extra) {
				Toast.makeText(RecordVideoUi.this, "抱歉，视频录制出现错误！", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Back from the background, surfaceDestroyed has released the recorder: a new one records.
		if (mediaRecorder == null) {
			// Adopting the new holder is required, since surfaceDestroyed set the field to null.
			this.holder = holder;
			initRecord();
		}
		// prepare runs on every surface creation and must precede start. Any exception from
		// prepare, start or stop is only logged, so the screen stays open.
		try {
			// 将mediaRecorder的录制视频的输出绑定到surfaceView上
			mediaRecorder.setPreviewDisplay(this.holder.getSurface());
			// 准备开始录制视频
			mediaRecorder.prepare();
			// 开始录制视频
			if (recording) {
				// With recording already true, this callback stops instead of starting, so the
				// same method toggles the recorder.
				mediaRecorder.stop();
				recording = false;
			} else {
				recording = true;
				mediaRecorder.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Stops only while recording, and recording is cleared even if stop throws.
		if (recording) {
			try {
				mediaRecorder.stop(); // stop();方法会抛出运行时异常
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			recording = false;
		}
		// The recorder is released before the camera it was given through setCamera.
		mediaRecorder.release();
		if (camera != null) {
			camera.release();
			camera = null;
		}
		surfaceView = null;
		this.holder = null;
		// A null recorder is the signal surfaceCreated checks to build a fresh one.
		mediaRecorder = null;
	}

	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {
		// 当录制的文件大小到达最大时
		if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
			Toast.makeText(this, "文件大小已经超过了最大限额", Toast.LENGTH_SHORT).show();
			// After stop, the recorder must be prepared again before it can record. Clearing
			// recording keeps surfaceDestroyed from calling stop a second time.
			try {
				mediaRecorder.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			recording = false;
		}
	}

	@SuppressLint("ClickableViewAccessibility") @Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_UP toggles, so one tap gives one animation, and returning true for every
		// action keeps the rest of the gesture coming here.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// For example, on the first tap pre is 0, so pre becomes 1 and tar becomes 0,
			// shrinking both views from 1 to 0. The next tap grows them from 0 back to 1.
			if (pre == 1) {
				pre = 0;
				tar = 1;
			} else {
				pre = 1;
				tar = 0;
			}
			PropertyValuesHolder scaleXValues = PropertyValuesHolder.ofFloat("scaleX", pre, tar);
			PropertyValuesHolder scaleYValues = PropertyValuesHolder.ofFloat("scaleY", pre, tar);
			// Both animators share the same scale holders and run for 1000 ms with ease-in-out
			// timing.
			ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(btnpublish, scaleXValues, scaleYValues).setDuration(1000);
			ObjectAnimator animator2 = ObjectAnimator.ofPropertyValuesHolder(bottomlayout, scaleXValues, scaleYValues).setDuration(1000);
			animator.setInterpolator(new AccelerateDecelerateInterpolator());
			animator2.setInterpolator(new AccelerateDecelerateInterpolator());
			animator.start();
			animator2.start();
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		// Only the stop button stops the recorder here, and any clicked view, including publish,
		// then returns the path.
		switch (v.getId()) {
		case R.id.stop:
			try {
				mediaRecorder.stop();
				recording = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
		// The result carries the path under "filepath", the same key PlayVideoActivity reads.
		Intent data =new Intent();
		data.putExtra("filepath", RECORD_FILE_PATH);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Any exception from stop or release is only logged.
		try {
			mediaRecorder.stop();
			recording = false;
			mediaRecorder.release();
			if (camera != null) {
				camera.release();
				camera = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
