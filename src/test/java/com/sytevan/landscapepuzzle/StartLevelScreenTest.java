/*
 * Opens a game and follows it to the start-of-level screen to check that screen's level label and
 * the inputs that close it. It then moves the game on a level with a key and checks the next start
 * screen.
 */
package com.sytevan.landscapepuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartLevelScreenTest {

	@Before
	public void newProcess() throws Exception {
		GameTestSupport.newProcess();
	}

	@Test
	public void showsTheLevelAndClosesOnAReleasedFingerOrKey() throws Exception {
		GameActivity game = GameTestSupport.startGame().get();
		StartLevelScreen screen = GameTestSupport.follow(game, StartLevelScreen.class).get();
		assertEquals("Level 1", screen.level.getText().toString());

		// A touch press on its own must leave the screen open; only the matching release finishes
		// it.
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertFalse(screen.isFinishing());
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		assertTrue(screen.isFinishing());

		// Releasing a shifted K in the game moves it on a level, which opens a new start screen
		// labelled Level 2.
		game.onKeyUp(KeyEvent.KEYCODE_K, new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_K, 0,
				KeyEvent.META_SHIFT_ON));
		StartLevelScreen next = GameTestSupport.follow(game, StartLevelScreen.class).get();
		assertEquals("Level 2", next.level.getText().toString());
		next.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
		assertTrue(next.isFinishing());
	}
}
