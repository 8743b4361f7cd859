/*
 * Stand-in for io.vov.vitamio.LibsChecker of the Vitamio player library, which no registry serves.
 * Only the member the app calls. Vitamio unpacks its native decoders before the first playback;
 * this stand-in plays through android.media.MediaPlayer, which needs nothing unpacked.
 */
package io.vov.vitamio;

import android.app.Activity;

public final class LibsChecker {

	private LibsChecker() {
	}

	/** True when the player can be used at once; android's own player always can. */
	public static boolean checkVitamioLibs(Activity context) {
		return true;
	}
}
