package com.sytevan.landscapepuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TitleActivityTest {

	@Before
	public void newProcess() throws Exception {
		GameTestSupport.newProcess();
	}

	@Test
	public void launchShowsTitleButtonsAndStartGameCutsTheLevel() throws Exception {
		TitleActivity title = GameTestSupport.launchTitle();
		TitleView view = title.mView;
		assertEquals("Start game", view.buttons[TitleView.BTN_START_GAME].text);
		assertEquals("Settings", view.buttons[TitleView.BTN_SETTINGS].text);
		assertEquals("About", view.buttons[TitleView.BTN_ABOUT].text);
		assertEquals("Exit", view.buttons[TitleView.BTN_EXIT].text);
		assertEquals(title.getString(R.string.difficulty3), view.buttons[view.difficultyBtn].text);

		GameTestSupport.pressTitleButton(view, TitleView.BTN_START_GAME);
		GameActivity game = GameTestSupport.follow(title, GameActivity.class).get();

		Settings settings = Settings.getInstance();
		Game g = Game.getInstance();
		assertEquals(settings.getLastPlayedLevel(), g.getLevel());
		PuzzlePiece[] pieces = GameTestSupport.sortedPieces(g.getBoard());
		assertEquals(LevelFactory.getDivision(1, settings.difficulty), pieces.length);
		assertFalse(g.isSolved());
		assertTrue(game.mView.isPreviewVisible());
		assertEquals(1, shadowOf(game).getNextStartedActivity().getIntExtra("level", 0));
	}
}
