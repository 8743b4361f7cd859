/*
 * Stand-in for io.vov.vitamio.MediaPlayer of the Vitamio player library, which no registry serves.
 * Only the members the app calls: the buffering info codes, the listener interfaces and
 * setPlaybackSpeed, handed on to the android.media.MediaPlayer that the stand-in VideoView plays with.
 */
package io.vov.vitamio;

import android.media.PlaybackParams;

public class MediaPlayer {

	/** Same codes as android.media.MediaPlayer's. */
	public static final int MEDIA_INFO_BUFFERING_START = 701;
	public static final int MEDIA_INFO_BUFFERING_END = 702;

	final android.media.MediaPlayer player;

	public MediaPlayer(android.media.MediaPlayer player) {
		this.player = player;
	}

	public void setPlaybackSpeed(float speed) {
		player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	public interface OnInfoListener {
		boolean onInfo(MediaPlayer mp, int what, int extra);
	}

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}
}
