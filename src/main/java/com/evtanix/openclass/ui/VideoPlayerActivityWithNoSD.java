/*
 * Full-screen video player built on the Vitamio library; it plays a local file or an http stream
 * named in the starting intent. The activity listens to the player for buffering, completion,
 * error and info events. For online sources it also registers with the playback manager as a
 * progress listener so it can react to network changes. Touch gestures, through a gesture
 * listener, drive the static volume and brightness helpers, which share start values that reset to
 * -1 when the finger lifts. Completion, back, or a network stop all leave the player for the
 * screen recorded by the playback manager.
 */
package com.evtanix.openclass.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.evtanix.openclass.R;
import com.evtanix.openclass.core.PlaybackManager;
import com.evtanix.openclass.core.receiver.ProgressListener;
import com.umeng.analytics.MobclickAgent;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnBufferingUpdateListener;
import io.vov.vitamio.MediaPlayer.OnCompletionListener;
import io.vov.vitamio.MediaPlayer.OnErrorListener;
import io.vov.vitamio.MediaPlayer.OnInfoListener;
import io.vov.vitamio.MediaPlayer.OnPreparedListener;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

/**
 * 视频播放界面
 * 
 * 支持断网、暂停、继续播放
 * 
 */
public class VideoPlayerActivityWithNoSD extends Activity implements ProgressListener, OnBufferingUpdateListener, OnCompletionListener, OnErrorListener, OnInfoListener, OnPreparedListener {

	/**
	 * Source-type values; only an online source registers with the playback manager for network
	 * events.
	 */
	static final int VIDEO_LOCAL = 1;
	static final int VIDEO_ONLINE = 0;

	VideoView videoView;

	private String videoUrl;
	private String videoTitle;
	private int sourceType;

	View gestureOverlay;
	ImageView gestureIcon;
	ImageView gestureProgress;

	AudioManager audioManager;
	int maxVolume;

	private GestureDetector gestureDetector;

	/* 媒体控制器对象 */
	private MediaController mediaController;

	/* 缓冲动画view */
	private View loadingView;

	/**
	 * -1 means no gesture is in progress; the first adjust call of a drag captures the current
	 * volume or brightness as the base.
	 */
	int startVolume = -1;
	float startBrightness = -1f;
	int dragMode = 3;

	/**
	 * Position saved on pause; 0 means there is nothing to seek back to on resume.
	 */
	private long savedPosition = 0;

	private Handler hideHandler = new VideoHideHandler(this);

	/**
	 * 返回首页
	 */
	final void returnToMain() {
		// The player is finished first. Then the screen recorded as current by the playback
		// manager is started, or the main activity when none is recorded.
		this.finish();

		Class clazz = PlaybackManager.getInstance().getCurrentClass();
		Intent i = null;
		if (clazz != null) {
			i = new Intent(this, clazz);
		} else {
			i = new Intent(this, MainFragmentActivity.class);
		}

		VideoPlayerActivityWithNoSD.this.startActivity(i);
	}

	/**
	 * 按手势调节音量, 并更新进度条
	 */
	static void adjustVolume(VideoPlayerActivityWithNoSD activity, float percent) {
		// The first call of a gesture reads the current stream volume as the base and shows the
		// overlay with the volume icon; later calls reuse that base.
		if (activity.startVolume == -1) {
			activity.startVolume = activity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (activity.startVolume < 0) {
				activity.startVolume = 0;
			}

			activity.gestureIcon.setImageResource(R.drawable.video_volume_bg);
			activity.gestureOverlay.setVisibility(View.VISIBLE);
		}

		// Example: maxVolume 15, startVolume 5 and percent 0.2 give 3 + 5 = 8; percent -0.5 gives
		// -7 + 5 = -2, which is clamped to 0.
		int volume = (int) (activity.maxVolume * percent) + activity.startVolume;
		if (volume > activity.maxVolume) {
			volume = activity.maxVolume;
		} else if (volume < 0) {
			volume = 0;
		}

		activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);

		ViewGroup.LayoutParams params = activity.gestureProgress.getLayoutParams();
		// The bar width scales with volume: volume 8 of 15 on a background 300 wide gives 8 * 300
		// / 15 = 160. Multiplying before dividing keeps integer division from cutting the result
		// to zero.
		params.width = volume * activity.findViewById(R.id.video_gesture_progress_bg).getLayoutParams().width / activity.maxVolume;
		activity.gestureProgress.setLayoutParams(params);
	}

	/**
	 * 按手势调节亮度, 并更新进度条
	 */
	static void adjustBrightness(VideoPlayerActivityWithNoSD activity, float percent) {
		if (activity.startBrightness < 0.0f) {
			// A window brightness of 0 or below means no override is set, so 0.5 is used as the
			// base; any positive base is raised to at least 0.01.
			activity.startBrightness = activity.getWindow().getAttributes().screenBrightness;
			if (activity.startBrightness <= 0.0f) {
				activity.startBrightness = 0.5f;
			}
			if (activity.startBrightness < 0.01f) {
				activity.startBrightness = 0.01f;
			}

			activity.gestureIcon.setImageResource(R.drawable.video_brightness_bg);
			activity.gestureOverlay.setVisibility(View.VISIBLE);
		}

		WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
		// Example: base 0.5 and percent 0.3 give 0.8; base 0.9 and percent 0.3 give 1.2, which is
		// clamped to 1.0.
		attributes.screenBrightness = activity.startBrightness + percent;
		if (attributes.screenBrightness > 1.0f) {
			attributes.screenBrightness = 1.0f;
		} else if (attributes.screenBrightness < 0.01f) {
			attributes.screenBrightness = 0.01f;
		}
		activity.getWindow().setAttributes(attributes);

		ViewGroup.LayoutParams params = activity.gestureProgress.getLayoutParams();
		float fullWidth = activity.findViewById(R.id.video_gesture_progress_bg).getLayoutParams().width;
		// The bar shows the brightness as a fraction of the full width; for example, 0.8 of 300
		// gives 240.
		params.width = (int) (attributes.screenBrightness * fullWidth);
		activity.gestureProgress.setLayoutParams(params);
	}

	@Override
	public final void onProgress(int status) {
		// Status 3 stops playback and leaves the player. Status 2 pauses and shows a dialog whose
		// positive button resumes and whose negative button stops.
		switch (status) {
		case 3:
			if (this.videoView != null) {
				this.videoView.stopPlayback();
			}

			returnToMain();
			break;
		case 2:
			if (videoView != null) {
				videoView.pause();

				AlertDialog.Builder exit = new AlertDialog.Builder(this);
				exit.setTitle(R.string.alert_release_video);
				exit.setMessage(R.string.alert_tips_mobile_network);
				exit.setPositiveButton(R.string.station_stay_video, new VideoResumeClickListener(this));
				exit.setNegativeButton(R.string.station_exit, new VideoStopClickListener(this));

				AlertDialog dialog = exit.create();
				dialog.show();
			}

			break;
		default:
			break;
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes the activity; returnToMain then opens the return
		// screen.
		super.onBackPressed();

		returnToMain();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * io.vov.vitamio.MediaPlayer.OnBufferingUpdateListener#onBufferingUpdate
	 * (io.vov.vitamio.MediaPlayer, int)
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * io.vov.vitamio.MediaPlayer.OnCompletionListener#onCompletion(io.vov.vitamio
	 * .MediaPlayer)
	 */
	@Override
	public void onCompletion(MediaPlayer player) {
		// Reaching the end of the video always leaves the player for the return screen.
		VideoPlayerActivityWithNoSD.this.returnToMain();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * android.app.Activity#onConfigurationChanged(android.content.res.Configuration
	 * )
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// If the Vitamio native libraries are not ready, the method returns before any view or
		// field is set up.
		if (!LibsChecker.checkVitamioLibs(this)) {
			return;
		}

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Intent intent = this.getIntent();
		this.videoUrl = intent.getStringExtra("url");
		this.videoTitle = intent.getStringExtra("title");
		// An empty url extra falls back to a fixed file path on external storage; otherwise a data
		// URI on the intent, if there is one, replaces the extra.
		if (TextUtils.isEmpty(this.videoUrl)) {
			this.videoUrl = Environment.getExternalStorageDirectory() + "/video/no.flv";
		} else if (intent.getData() != null) {
			this.videoUrl = intent.getData().toString();
		}
		setContentView(R.layout.video_player);

		videoView = (VideoView) findViewById(R.id.video_view);

		gestureOverlay = findViewById(R.id.video_gesture_overlay);
		gestureIcon = (ImageView) this.findViewById(R.id.video_gesture_icon);
		gestureProgress = (ImageView) this.findViewById(R.id.video_mobile_progress);

		loadingView = VideoPlayerActivityWithNoSD.this.findViewById(R.id.video_loading_view);

		audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		// Only the exact prefix "http:" counts as online, so an "https:" address is treated as
		// local.
		if (this.videoUrl.startsWith("http:")) {
			this.sourceType = VIDEO_ONLINE;
		} else {
			this.sourceType = VIDEO_LOCAL;
		}

		videoView.setVideoPath(this.videoUrl);
		videoView.setOnCompletionListener(this);
		videoView.setOnBufferingUpdateListener(this);
		videoView.setOnInfoListener(this);
		videoView.setOnErrorListener(this);

		mediaController = new MediaController(this);
		mediaController.setFileName(videoTitle);

		mediaController.setInstantSeeking(true);

		videoView.setMediaController(mediaController);

		videoView.requestFocus();
		videoView.setOnPreparedListener(this);

		// 创建手势监听
		gestureDetector = new GestureDetector(this, new VideoGestureListener(this));

		/* 在线播放时注册状态监听 */
		if (this.sourceType == VIDEO_ONLINE) {
			// The receiver is added here and removed in onDestroy only for online sources, so both
			// places must test the same sourceType.
			PlaybackManager.getInstance().addReceiver(this);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (this.videoView != null) {
			videoView.stopPlayback();
			videoView = null;
		}

		// 释放资源
		this.audioManager = null;
		this.gestureIcon = null;
		this.gestureProgress = null;
		this.gestureOverlay = null;

		this.gestureDetector = null;
		if (this.sourceType == VIDEO_ONLINE) {
			PlaybackManager.getInstance().removeReceiver(this);
		}
	}

	@Override
	public boolean onError(MediaPlayer player, int err_type, int what) {
		final int errMsg;
		// Error type 200 gives the generic message; any other type picks the network or the disk
		// message according to the source type.
		if (err_type == 200) {
			errMsg = R.string.unknown_error;
		} else {
			if (this.sourceType == VIDEO_ONLINE) {
				errMsg = R.string.video_play_failure_http;
			} else {
				errMsg = R.string.video_play_failure_disk;
			}
		}

		AlertDialog.Builder exit = new AlertDialog.Builder(this);

		// The dialog cannot be cancelled, so its confirm button is the only way out; returning
		// true reports the error as handled.
		exit.setTitle(R.string.play_failure_title).setMessage(errMsg).setPositiveButton(R.string.confirm, new VideoExitClickListener(this)).setCancelable(false).show();

		return true;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * io.vov.vitamio.MediaPlayer.OnInfoListener#onInfo(io.vov.vitamio.MediaPlayer
	 * , int, int)
	 */
	@Override
	public boolean onInfo(MediaPlayer player, int what, int extra) {
		switch (what) {
			case MediaPlayer.MEDIA_INFO_BUFFERING_START:
				// Buffering start pauses a playing video and shows the loading view; buffering end
				// starts playback again whether or not it was playing before.
				boolean isPlaying = (videoView != null && videoView.isPlaying());
				if (isPlaying && videoView != null) {
					videoView.pause();
				}
				loadingView.setVisibility(View.VISIBLE);
				break;
			case MediaPlayer.MEDIA_INFO_BUFFERING_END:
				if (videoView != null) {
					videoView.start();
				}
				loadingView.setVisibility(View.GONE);
				break;
		}
		return true;
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);

		// Network receiving is turned off while paused and turned back on in onResume, for online
		// sources only.
		if (this.sourceType == VIDEO_ONLINE) {
			PlaybackManager.getInstance().setNetworkReceiverEnabled(this, false);
		}

		if (videoView != null) {
			videoView.pause();
			// The position is read after pausing so onResume can seek back to it.
			savedPosition = videoView.getCurrentPosition();
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * io.vov.vitamio.MediaPlayer.OnPreparedListener#onPrepared(io.vov.vitamio
	 * .MediaPlayer)
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.setPlaybackSpeed(1.0f);
	}

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);

		if (this.sourceType == VIDEO_ONLINE) {
			PlaybackManager.getInstance().setNetworkReceiverEnabled(this, true);
		}

		// A saved position of 0 causes no seek.
		if (this.savedPosition != 0) {
			videoView.seekTo(this.savedPosition);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events the detector consumes stop here; all other events fall through to the
		// end-of-gesture handling.
		if (gestureDetector.onTouchEvent(event)) {
			return true;
		}

		// 处理手势结束
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_UP:
				// Lifting the finger resets both bases to -1 so the next drag reads fresh values,
				// and it sends message 0 to the hide handler after 500 ms.
				startVolume = -1;
				startBrightness = -1f;

				hideHandler.sendEmptyMessageDelayed(0, 500);
				break;
		}

		return super.onTouchEvent(event);
	}
}
