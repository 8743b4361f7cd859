/*
 * Stand-in for io.vov.vitamio.widget.VideoView of the Vitamio player library, which no registry
 * serves. Only the members the app calls. It holds an android.widget.VideoView that does the
 * playing (Vitamio's returns long positions, which a subclass of android's cannot), starts playing
 * once prepared as Vitamio's does, and sizes that view for the four layout modes.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends FrameLayout {

	public static final int VIDEO_LAYOUT_ORIGIN = 0;
	public static final int VIDEO_LAYOUT_SCALE = 1;
	public static final int VIDEO_LAYOUT_STRETCH = 2;
	public static final int VIDEO_LAYOUT_ZOOM = 3;

	private final android.widget.VideoView player;
	private MediaPlayer mediaPlayer;
	private android.media.MediaPlayer wrappedPlayer;
	private MediaPlayer.OnPreparedListener preparedListener;
	private MediaPlayer.OnBufferingUpdateListener bufferingListener;
	private int bufferPercent;
	private int videoWidth;
	private int videoHeight;
	private boolean sizedByLayout;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		player = new android.widget.VideoView(context) {
			@Override
			protected void onMeasure(int widthSpec, int heightSpec) {
				if (sizedByLayout) {
					setMeasuredDimension(MeasureSpec.getSize(widthSpec), MeasureSpec.getSize(heightSpec));
				} else {
					super.onMeasure(widthSpec, heightSpec);
				}
			}

			@Override
			public int getBufferPercentage() {
				return bufferPercent;
			}
		};
		addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
		player.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(android.media.MediaPlayer mp) {
				videoWidth = mp.getVideoWidth();
				videoHeight = mp.getVideoHeight();
				mp.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
					@Override
					public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
						bufferPercent = percent;
						if (bufferingListener != null) {
							bufferingListener.onBufferingUpdate(wrap(mp), percent);
						}
					}
				});
				if (preparedListener != null) {
					preparedListener.onPrepared(wrap(mp));
				}
				player.start();
			}
		});
	}

	private MediaPlayer wrap(android.media.MediaPlayer mp) {
		if (mediaPlayer == null || wrappedPlayer != mp) {
			wrappedPlayer = mp;
			mediaPlayer = new MediaPlayer(mp);
		}
		return mediaPlayer;
	}

	public void setVideoPath(String path) {
		player.setVideoPath(path);
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		preparedListener = l;
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
		bufferingListener = l;
	}

	public void setOnCompletionListener(final MediaPlayer.OnCompletionListener l) {
		player.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(android.media.MediaPlayer mp) {
				l.onCompletion(wrap(mp));
			}
		});
	}

	public void setOnErrorListener(final MediaPlayer.OnErrorListener l) {
		player.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
				return l.onError(wrap(mp), what, extra);
			}
		});
	}

	public void setOnInfoListener(final MediaPlayer.OnInfoListener l) {
		player.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
				return l.onInfo(wrap(mp), what, extra);
			}
		});
	}

	public void setMediaController(MediaController controller) {
		player.setMediaController(controller);
	}

	public void start() {
		player.start();
	}

	public void pause() {
		player.pause();
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}

	public void stopPlayback() {
		player.stopPlayback();
	}

	public long getCurrentPosition() {
		return player.getCurrentPosition();
	}

	public void seekTo(long msec) {
		player.seekTo((int) msec);
	}

	/**
	 * Origin keeps the video's own size when it fits, scale fits it in the view keeping its
	 * shape, stretch fills the view, zoom fills the view keeping its shape and crops. An aspect
	 * ratio of 0 means the video's own. Before the video's size is known nothing is changed.
	 */
	public void setVideoLayout(int layout, float aspectRatio) {
		int width = getWidth();
		int height = getHeight();
		if (videoWidth <= 0 || videoHeight <= 0 || width <= 0 || height <= 0) {
			return;
		}
		float videoRatio = aspectRatio <= 0.01f ? (float) videoWidth / videoHeight : aspectRatio;
		float viewRatio = (float) width / height;
		LayoutParams params = (LayoutParams) player.getLayoutParams();
		if (layout == VIDEO_LAYOUT_ORIGIN && videoWidth < width && videoHeight < height) {
			params.width = (int) (videoHeight * videoRatio);
			params.height = videoHeight;
		} else if (layout == VIDEO_LAYOUT_ZOOM) {
			params.width = viewRatio > videoRatio ? width : (int) (videoRatio * height);
			params.height = viewRatio < videoRatio ? height : (int) (width / videoRatio);
		} else {
			boolean stretch = layout == VIDEO_LAYOUT_STRETCH;
			params.width = (stretch || viewRatio < videoRatio) ? width : (int) (videoRatio * height);
			params.height = (stretch || viewRatio > videoRatio) ? height : (int) (width / videoRatio);
		}
		sizedByLayout = true;
		player.setLayoutParams(params);
	}
}
