/*
 * Robolectric test that finishing the last level and asking for the next one leaves the game for
 * the Congratulations screen. It checks that screen's text and picture, and that a touch closes
 * it.
 */
package com.sytevan.landscapepuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CongratulationsTest {

	@Before
	public void newProcess() throws Exception {
		GameTestSupport.newProcess();
	}

	@Test
	public void nextLevelAfterTheLastSolvedLevelShowsTheWinScreen() throws Exception {
		// Preference keys end in the difficulty index; slot 2 is the one the game started from the
		// title reads, as the level assertion below confirms.
		GameTestSupport.prefs().edit()
				.putInt(Settings.LAST_PLAYED_LEVEL + 2, Constants.NUM_LEVELS).commit();
		GameActivity game = GameTestSupport.startGame().get();
		assertEquals(Constants.NUM_LEVELS, Game.getInstance().getLevel());

		GameTestSupport.solve(game);
		assertTrue(Game.getInstance().isSolved());
		// With no level after NUM_LEVELS, Next level finishes the game and starts the win screen
		// instead of another level.
		shadowOf(game).clickMenuItem(GameActivity.MENU_NEXT_LEVEL);
		assertTrue(game.isFinishing());

		Congratulations win = GameTestSupport.follow(game, Congratulations.class).get();
		TextView text = (TextView) win.findViewById(R.id.TextView02);
		assertTrue(text.getText().toString().startsWith("Congratulations"));
		ImageView picture = (ImageView) win.findViewById(R.id.ImageView01);
		assertEquals(R.drawable.win, shadowOf(picture.getDrawable()).getCreatedFromResId());

		// A single ACTION_DOWN at (5, 5) is enough for the layout's listener to close the screen.
		GameTestSupport.touch(win.findViewById(R.id.winscreen_layout), MotionEvent.ACTION_DOWN, 5, 5);
		assertTrue(win.isFinishing());
	}
}
