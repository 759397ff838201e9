/*
 * Launches the title screen and presses its buttons as a player would, following each press to the
 * activity, dialog or process kill it causes. Afterwards it checks the Game and Settings
 * singletons and the stored preferences. Every test first calls GameTestSupport.newProcess in its
 * @Before method.
 */
package com.sytevan.landscapepuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class TitleActivityTest {

	@Before
	public void newProcess() throws Exception {
		GameTestSupport.newProcess();
	}

	@Test
	public void launchShowsTitleButtonsAndStartGameCutsTheLevel() throws Exception {
		TitleActivity title = GameTestSupport.launchTitle().get();
		TitleView view = title.mView;
		assertEquals("Start game", view.buttons[TitleView.BTN_START_GAME].text);
		assertEquals("Settings", view.buttons[TitleView.BTN_SETTINGS].text);
		assertEquals("About", view.buttons[TitleView.BTN_ABOUT].text);
		assertEquals("Exit", view.buttons[TitleView.BTN_EXIT].text);
		// The difficulty button's text is the string for the setting index plus one, as the
		// difficulty test shows: setting 3 reads difficulty4.
		assertEquals(title.getString(R.string.difficulty3), view.buttons[view.difficultyBtn].text);

		GameTestSupport.pressTitleButton(view, TitleView.BTN_START_GAME);
		GameActivity game = GameTestSupport.follow(title, GameActivity.class).get();

		Settings settings = Settings.getInstance();
		Game g = Game.getInstance();
		// Starting the game loads the last played level, cut into as many pieces as
		// LevelFactory.getDivision(1, difficulty) gives, unsolved and with the preview showing.
		assertEquals(settings.getLastPlayedLevel(), g.getLevel());
		PuzzlePiece[] pieces = GameTestSupport.sortedPieces(g.getBoard());
		assertEquals(LevelFactory.getDivision(1, settings.difficulty), pieces.length);
		assertFalse(g.isSolved());
		assertTrue(game.mView.isPreviewVisible());
		// The game also starts the start-of-level screen, passing 1 in its level extra.
		assertEquals(1, shadowOf(game).getNextStartedActivity().getIntExtra("level", 0));
	}

	@Test
	public void dpadCentreStartsTheGame() {
		TitleActivity title = GameTestSupport.launchTitle().get();
		title.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER,
				new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
		// This test has no assertion of its own; it relies on follow reaching a GameActivity from
		// the title.
		GameTestSupport.follow(title, GameActivity.class);
	}

	@Test
	public void difficultyButtonCyclesSavesAndStopsTheRunningGame() throws Exception {
		TitleActivity title = GameTestSupport.launchTitle().get();
		GameTestSupport.pressTitleButton(title.mView, TitleView.BTN_START_GAME);
		GameTestSupport.follow(title, GameActivity.class);
		assertTrue(Game.getInstance().isGameStarted());

		// Pressing the difficulty button while a game is running moves the setting to 3, saves it
		// under Settings.DIFFICULTY and stops the running game.
		GameTestSupport.pressTitleButton(title.mView, title.mView.difficultyBtn);
		assertEquals(3, Settings.getInstance().difficulty);
		assertEquals(title.getString(R.string.difficulty4),
				title.mView.buttons[title.mView.difficultyBtn].text);
		assertEquals(3, GameTestSupport.prefs().getInt(Settings.DIFFICULTY, -1));
		assertFalse(Game.getInstance().isGameStarted());

		// These two presses go straight to the handler rather than through the view, and they
		// leave the difficulty at 0 with the difficulty1 label.
		title.onTitleScreenButtonPressed(TitleView.BTN_DIFFICULTY1);
		title.onTitleScreenButtonPressed(TitleView.BTN_DIFFICULTY2);
		assertEquals(0, Settings.getInstance().difficulty);
		assertEquals(title.getString(R.string.difficulty1),
				title.mView.buttons[title.mView.difficultyBtn].text);

		// A game started after the change is cut using difficulty 0.
		GameTestSupport.pressTitleButton(title.mView, TitleView.BTN_START_GAME);
		GameTestSupport.follow(title, GameActivity.class);
		assertEquals(LevelFactory.getDivision(1, 0),
				GameTestSupport.sortedPieces(Game.getInstance().getBoard()).length);
	}

	@Test
	public void aboutShowsTheManifestVersion() throws Exception {
		TitleActivity title = GameTestSupport.launchTitle().get();
		GameTestSupport.pressTitleButton(title.mView, TitleView.BTN_ABOUT);
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		assertEquals("1.0", ((TextView) about.findViewById(R.id.version_number)).getText().toString());
	}

	@Test
	public void exitKillsTheProcess() throws Exception {
		TitleActivity title = GameTestSupport.launchTitle().get();
		GameTestSupport.pressTitleButton(title.mView, TitleView.BTN_EXIT);
		// Robolectric records the kill rather than ending the test JVM, so wasKilled can check it.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
