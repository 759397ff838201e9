/*
 * Robolectric test of the level list opened from the game menu: it must show only the unlocked
 * levels, and a pick must start that level, save it as last played and show the preview when the
 * game resumes.
 */
package com.sytevan.landscapepuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SelectLevelTest {

	@Before
	public void newProcess() throws Exception {
		GameTestSupport.newProcess();
	}

	@Test
	public void menuListsUnlockedLevelsAndPickingOneStartsIt() throws Exception {
		// Three levels unlocked for difficulty 2, the slot the game uses here.
		GameTestSupport.prefs().edit()
				.putInt(Settings.UNLOCKED_LEVEL + 2, 3).commit();
		ActivityController<GameActivity> game = GameTestSupport.startGame();

		shadowOf(game.get()).clickMenuItem(GameActivity.MENU_SELECT_LEVEL);
		// The pause stands in for the game going behind the list.
		game.pause();
		SelectLevel select = GameTestSupport.follow(game.get(), SelectLevel.class).get();
		ListView list = select.getListView();
		assertEquals(3, list.getAdapter().getCount());

		// Position 2 is level 3.
		list.performItemClick(null, 2, 3);
		assertTrue(select.isFinishing());
		assertEquals(3, Game.getInstance().getLevel());
		PuzzleBoard board = Game.getInstance().getBoard();
		assertEquals(R.drawable.level_03, shadowOf(board.getImage()).getCreatedFromResId());
		// level 3 at difficulty 2 asks for 23 pieces: 5 columns of 4 rows on a 3:2 picture
		assertEquals(20, GameTestSupport.sortedPieces(board).length);
		assertEquals(3, GameTestSupport.prefs()
				.getInt(Settings.LAST_PLAYED_LEVEL + 2, 0));

		// Resuming the game shows the freshly started level's preview.
		game.resume();
		assertTrue(game.get().mView.isPreviewVisible());
	}
}
