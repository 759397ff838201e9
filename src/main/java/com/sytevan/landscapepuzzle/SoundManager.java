/*
 * Plays the short sounds for the glued and level solved game events, and only while
 * Settings.enableSound is true. The shared instance comes from getInstance. initialize must be
 * called with a Context before any event arrives, because sndPool stays null until then.
 */
package com.sytevan.landscapepuzzle;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundManager implements GameEventsListener {
	static final int SND_GLUED = 0;
	static final int SND_SOLVED = 1;
	static final int NUM_OF_SOUNDS = 2;
	
	static SoundManager instance;
	public static SoundManager getInstance() {
		if ( instance == null )
			instance = new SoundManager();
		return instance;
	}
	
	SoundPool sndPool;
	int[] sndIds = new int[NUM_OF_SOUNDS];
	
	public void initialize(Context context){
		// Allows up to two sounds at once on the music stream. That is the same stream the
		// settings volume bar controls.
		sndPool = new SoundPool(NUM_OF_SOUNDS,AudioManager.STREAM_MUSIC,0);
		
		sndIds[SND_SOLVED] = sndPool.load(context, R.raw.solved, 1);
		sndIds[SND_GLUED] = sndPool.load(context, R.raw.glued, 1);
	}
	
	@Override
	public void onBeforeStartNewLevel(int level) {
	}

	@Override
	public void onGlued() {
		if ( Settings.getInstance().enableSound )
			sndPool.play(sndIds[SND_GLUED], 1.0f, 1.0f, 2, 0, 1.0f);

	}

	@Override
	public void onLevelSolved() {
		if ( Settings.getInstance().enableSound )
			sndPool.play(sndIds[SND_SOLVED], 1.0f, 1.0f, 2, 0, 1.0f);

	}

	@Override
	public void onWinAll() {
	}

}
