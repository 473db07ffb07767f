package com.quamelor.puzzlegame.data;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.quamelor.puzzlegame.R;

/**
 * Plays the background music in a loop while it runs. GameActivity starts it when the "bag"
 * setting is on and stops it on clear or on leaving the game.
 */
public class BackGroundMusicService extends Service {
	private MediaPlayer mPlayer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mPlayer = MediaPlayer.create(this, R.raw.bgm);
		mPlayer.setLooping(true);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		mPlayer.start();
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mPlayer.stop();
		mPlayer.release();
	}
}
