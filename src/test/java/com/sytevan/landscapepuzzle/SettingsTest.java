/*
 * Robolectric tests of Settings: levels kept per difficulty, writing and reading them in the
 * preferences store under keys ending in the difficulty index, the fallback for a missing
 * last-played level, and how Game's next level moves the unlocked level.
 */
package com.sytevan.landscapepuzzle;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void newProcess() throws Exception {
		GameTestSupport.newProcess();
	}

	@Test
	public void levelsAreKeptPerDifficultyAndSavedPerSlot() {
		Settings settings = Settings.getInstance();
		// Levels are stored per difficulty, so switching to 3 shows its own default of 1 and
		// leaves slot 1 untouched.
		settings.difficulty = 1;
		settings.setUnlockedLevel(6);
		settings.setLastPlayedLevel(5);
		settings.difficulty = 3;
		assertEquals(1, settings.getUnlockedLevel());
		assertEquals(1, settings.getLastPlayedLevel());
		settings.savePreferences(context);

		// A fresh instance reads back the saved difficulty and slot 1's values.
		Settings read = new Settings();
		read.readPreperences(context);
		assertEquals(3, read.difficulty);
		assertEquals(6, read.unlockedLevels[1]);
		assertEquals(5, read.lastPlayedLevels[1]);
		assertEquals(6, GameTestSupport.prefs().getInt(Settings.UNLOCKED_LEVEL + 1, 0));
	}

	@Test
	public void missingLastPlayedLevelFallsBackToTheUnlockedOne() {
		// Slot 2 has only an unlocked level, so its last played level falls back to 7; slot 0 has
		// neither and gets 1.
		GameTestSupport.prefs().edit().putInt(Settings.UNLOCKED_LEVEL + 2, 7).commit();
		Settings read = new Settings();
		read.readPreperences(context);
		assertEquals(7, read.lastPlayedLevels[2]);
		assertEquals(1, read.lastPlayedLevels[0]);
	}

	@Test
	public void nextLevelRaisesButNeverLowersTheUnlockedLevel() {
		Settings settings = Settings.getInstance();
		// Going on from level 2 makes 3 the last played level but keeps the unlocked level at 5.
		settings.setUnlockedLevel(5);
		Game game = Game.getInstance(context);
		game.startLevel(context, 2, settings.difficulty);
		game.startNextLevel(context);
		assertEquals(3, settings.getLastPlayedLevel());
		assertEquals(5, settings.getUnlockedLevel());

		// Going on from level 5, the highest unlocked, raises it to 6 and saves it under slot 2.
		game.startLevel(context, 5, settings.difficulty);
		game.startNextLevel(context);
		assertEquals(6, settings.getUnlockedLevel());
		assertEquals(6, GameTestSupport.prefs().getInt(Settings.UNLOCKED_LEVEL + 2, 0));
	}
}
