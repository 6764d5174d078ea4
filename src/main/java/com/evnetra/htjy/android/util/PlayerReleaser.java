/*
 * Completion listener that stops and then releases a MediaPlayer once playback ends, freeing the
 * player that playSoundEffect started.
 */
package com.evnetra.htjy.android.util;

import android.media.MediaPlayer;

final class PlayerReleaser implements MediaPlayer.OnCompletionListener {

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mp != null) {
			mp.stop();
			mp.release();
		}
	}

}
