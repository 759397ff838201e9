/*
 * Holds the game options and the level progress for each difficulty in one shared instance, and
 * copies them to and from SharedPreferences. readPreperences uses the current field values as
 * defaults for missing keys, and savePreferences writes the same keys back with commit. The level
 * getters and setters act on the slot for the current difficulty.
 */
package com.sytevan.landscapepuzzle;

import android.content.Context;
import android.content.SharedPreferences;

public class Settings {
	static final String PREFS_STORE = "catspuzzle";
	static final String DIFFICULTY = "Dificulty";
	static final String BACKGROUND = "Background";
	static final String GLUED_EDGES = "GluedEdges";
	static final String LAST_PLAYED_LEVEL = "LastPlayedLevel";
	static final String UNLOCKED_LEVEL = "UnlockedLevel";
	static final String SOUND = "Sound";
	static final String VIBRATIONS = "Vibrations";
	static final String PITCH_ZOOM = "PitchZoom";
	static final String SHADOWS = "Shadows";

	/**
	 * There are five slots, so a difficulty outside 0 to 4 makes the level accessors throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public int unlockedLevels[] = { 1, 1, 1, 1, 1 };
	public int lastPlayedLevels[] = { 1, 1, 1, 1, 1 };
	public boolean enableSound = true;
	public boolean enableVibrations = true;
	/**
	 * Neither read from nor saved to preferences.
	 */
	public boolean showAdOnTitleScreen = false;

	public int difficulty = 2;
	public int background = 0;
	public int shadows = 0;
	public boolean gluedEdges = false;
	public boolean pitchZoom = true;

	/**
	 * Stores the level in the slot of the current difficulty.
	 */
	public void setLastPlayedLevel(int level) {
		lastPlayedLevels[this.difficulty] = level;
	}

	public void setUnlockedLevel(int level) {
		unlockedLevels[this.difficulty] = level;
	}

	public int getLastPlayedLevel() {
		return lastPlayedLevels[this.difficulty];
	}

	public int getUnlockedLevel() {
		return unlockedLevels[this.difficulty];
	}

	public void readPreperences(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_STORE, 0);

		difficulty = prefs.getInt(DIFFICULTY, difficulty);
		background = prefs.getInt(BACKGROUND, background);

		enableSound = prefs.getBoolean(SOUND, enableSound);
		enableVibrations = prefs.getBoolean(VIBRATIONS, enableVibrations);
		gluedEdges = prefs.getBoolean(GLUED_EDGES, gluedEdges);
		shadows = prefs.getInt(SHADOWS, shadows);
		pitchZoom = prefs.getBoolean(PITCH_ZOOM, pitchZoom);
		// Each key has its slot index appended, so slot 3 is stored under "UnlockedLevel3".
		for (int i = 0; i < unlockedLevels.length; i++) {
			unlockedLevels[i] = prefs.getInt(UNLOCKED_LEVEL + i,
					unlockedLevels[i]);
		}
		for (int i = 0; i < lastPlayedLevels.length; i++) {
			// A missing last-played level defaults to the unlocked level of the same slot, just
			// read above, not to 1.
			lastPlayedLevels[i] = prefs.getInt(LAST_PLAYED_LEVEL + i,
					unlockedLevels[i]);
		}

	}

	// Commit the edits!
	public void savePreferences(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_STORE, 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(DIFFICULTY, difficulty);
		editor.putInt(BACKGROUND, background);
		editor.putBoolean(SOUND, enableSound);
		editor.putBoolean(VIBRATIONS, enableVibrations);
		editor.putBoolean(GLUED_EDGES, gluedEdges);
		editor.putBoolean(PITCH_ZOOM, pitchZoom);

		editor.putInt(SHADOWS, shadows);
		for (int i = 0; i < unlockedLevels.length; i++) {
			editor.putInt(UNLOCKED_LEVEL + i, unlockedLevels[i]);
		}
		for (int i = 0; i < lastPlayedLevels.length; i++) {
			editor.putInt(LAST_PLAYED_LEVEL + i, lastPlayedLevels[i]);
		}

		// commit writes synchronously and returns a success flag, which is ignored here.
		editor.commit();
	}

	/**
	 * Created on the first call to getInstance. Its fields hold the defaults until readPreperences
	 * is called.
	 */
	static Settings instance;

	public static Settings getInstance() {
		if (instance == null) {
			instance = new Settings();
		}
		return instance;
	}
}
