package com.quamelor.puzzlegame.data;

import android.content.Context;

/**
 * GameActivity only constructs this with its Context; the background music itself is played by
 * BackGroundMusicService.
 */
public class BackgroundSound {

	public BackgroundSound(Context context) {
	}
}
