/*
 * Robolectric tests of the game screen, driven through real touch, key and menu events on GameView
 * and GameActivity. Each test starts from a fresh process and a game launched from the title. It
 * scatters the pieces when needed, so nothing glues by chance, then checks gluing feedback,
 * panning, pinch zoom, the zoom menu, level changes and saving. Interpolated values are advanced
 * by sleeping and then calling calculateAllInterpolators, so the sleeps must cover the animation
 * being waited on.
 */
package com.sytevan.landscapepuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	@Before
	public void newProcess() throws Exception {
		GameTestSupport.newProcess();
	}

	@Test
	public void droppedPiecesGlueWithSoundAndVibrationAndGlueingAllSolves() throws Exception {
		GameActivity game = GameTestSupport.startGame().get();
		PuzzlePiece[] pieces = GameTestSupport.scatter();
		ShadowSoundPool sound = shadowOf(SoundManager.getInstance().sndPool);
		ShadowVibrator vibrator = shadowOf(VibrationManager.getInstance().vibrator);

		pieces[0].setCurrentX(100);
		pieces[0].setCurrentY(100);
		// rightX is where piece 1 sits exactly to the right of piece 0: 100 plus the gap between
		// their home positions.
		float rightX = 100 + pieces[1].baseX - pieces[0].baseX;
		// Dropped 4 px right and 3 px up of that spot, piece 1 is close enough to glue, and the
		// asserts below show it snapped to exactly (rightX, 100).
		GameTestSupport.drag(game.mView, pieces[1], rightX + 4, 97);
		assertTrue(pieces[0].glued[PuzzlePiece.RIGHT]);
		assertEquals(rightX, pieces[1].getCurrentX(), 0.01f);
		assertEquals(100, pieces[1].getCurrentY(), 0.01f);
		assertTrue(sound.wasResourcePlayed(R.raw.glued));
		assertTrue(vibrator.isVibrating());
		assertEquals(10, vibrator.getMilliseconds());

		// The records are reset and both feedback settings turned off, so the next glue must make
		// neither sound nor vibration.
		sound.clearPlayed();
		VibrationManager.getInstance().vibrator.cancel();
		Settings.getInstance().enableSound = false;
		Settings.getInstance().enableVibrations = false;
		// 2 * rightX - 100 equals 100 plus two home gaps, the spot exactly right of piece 1.
		GameTestSupport.drag(game.mView, pieces[2], 2 * rightX - 100, 100);
		assertTrue(pieces[1].glued[PuzzlePiece.RIGHT]);
		assertFalse(sound.wasResourcePlayed(R.raw.glued));
		assertFalse(vibrator.isVibrating());

		// Sound is turned back on so that the solved sound can be recorded; vibration stays off.
		Settings.getInstance().enableSound = true;
		GameTestSupport.solve(game);
		assertTrue(Game.getInstance().isSolved());
		assertEquals(game.getString(R.string.use_next_level_option_from_menu_to_continue_),
				ShadowToast.getTextOfLatestToast());
		assertTrue(sound.wasResourcePlayed(R.raw.solved));
	}

	@Test
	public void draggingEmptySpacePansTheView() throws Exception {
		GameActivity game = GameTestSupport.startGame().get();
		GameTestSupport.scatter();
		float x0 = (Float) GameTestSupport.field(game.mView, "mXOffset");
		float y0 = (Float) GameTestSupport.field(game.mView, "mYOffset");
		// The pieces were sent to -5000, so (50, 50) hits empty space and the drag by (30, 20)
		// moves both view offsets by that much.
		GameTestSupport.touch(game.mView, MotionEvent.ACTION_DOWN, 50, 50);
		GameTestSupport.touch(game.mView, MotionEvent.ACTION_MOVE, 80, 70);
		GameTestSupport.touch(game.mView, MotionEvent.ACTION_UP, 80, 70);
		assertEquals(x0 + 30, (Float) GameTestSupport.field(game.mView, "mXOffset"), 0.01f);
		assertEquals(y0 + 20, (Float) GameTestSupport.field(game.mView, "mYOffset"), 0.01f);
	}

	@Test
	public void twoFingersZoomOnlyWhenPinchZoomIsOn() throws Exception {
		GameActivity game = GameTestSupport.startGame().get();
		GameTestSupport.scatter();
		// With pinch zoom off, a two-finger spread must leave the scale at 1.
		Settings.getInstance().pitchZoom = false;
		pinch(game.mView);
		assertEquals(1f, game.mView.getScale(), 0.001f);

		Settings.getInstance().pitchZoom = true;
		pinch(game.mView);
		// Fingers going from 100 px to 200 px apart double the scale.
		assertEquals(2f, game.mView.getScale(), 0.001f);
	}

	@Test
	public void liftingOneFingerEndsTheZoomAndTheOtherFingerMovesOn() throws Exception {
		GameActivity game = GameTestSupport.startGame().get();
		GameTestSupport.scatter();
		Settings.getInstance().pitchZoom = true;
		GameTestSupport.touch(game.mView, MotionEvent.ACTION_DOWN, 100, 100);
		// The high bits of the action name pointer index 1 as the finger going down.
		twoFingers(game.mView, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200);
		twoFingers(game.mView, MotionEvent.ACTION_MOVE, 300);
		// After the second finger lifts, the first finger moves 20 px; the scale must stay at 2,
		// so that move is not taken as more zoom.
		twoFingers(game.mView, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300);
		GameTestSupport.touch(game.mView, MotionEvent.ACTION_MOVE, 120, 100);
		GameTestSupport.touch(game.mView, MotionEvent.ACTION_UP, 120, 100);
		// The pause lets the scale interpolator's time run before calculateAllInterpolators
		// applies it.
		Thread.sleep(30);
		game.mView.calculateAllInterpolators();
		assertEquals(2f, game.mView.getScale(), 0.001f);
	}

	/** Two fingers 100 px apart spread to 200 px. */
	private static void pinch(GameView view) throws InterruptedException {
		GameTestSupport.touch(view, MotionEvent.ACTION_DOWN, 100, 100);
		twoFingers(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200);
		twoFingers(view, MotionEvent.ACTION_MOVE, 300);
		GameTestSupport.touch(view, MotionEvent.ACTION_UP, 100, 100);
		// The pause lets the scale's interpolation reach its end before it is read.
		Thread.sleep(30);
		view.calculateAllInterpolators();
	}

	/**
	 * Builds one event with two pointers, ids 0 and 1: the first held at (100, 100) and the second
	 * at (secondX, 100), so the finger distance is secondX - 100.
	 */
	private static void twoFingers(GameView view, int action, float secondX) {
		PointerCoords first = new PointerCoords();
		first.x = 100;
		first.y = 100;
		PointerCoords second = new PointerCoords();
		second.x = secondX;
		second.y = 100;
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, 2, new int[] { 0, 1 },
				new PointerCoords[] { first, second }, 0, 1, 1, 0, 0, 0, 0);
		view.dispatchTouchEvent(e);
		// The event came from obtain's pool, so it goes back once the view has handled it.
		e.recycle();
	}

	@Test
	public void zoomMenuStepsWithinTheBoundsAndResets() throws Exception {
		GameActivity game = GameTestSupport.startGame().get();
		// The view's scale interpolator is read through reflection so that resetToValue can place
		// the scale near a limit without animating.
		ValueInterpolator scale = (ValueInterpolator) GameTestSupport.field(game.mView, "viewScale");
		Menu menu = new RoboMenu(RuntimeEnvironment.getApplication());
		// The menu is created here so that onPrepareOptionsMenu can show and hide its items.
		game.onCreateOptionsMenu(menu);

		// From 2.9 one zoom-in gives 2.9 * 1.3333, about 3.87; a second is refused, and the
		// zoom-in item is then hidden while reset stays visible.
		scale.resetToValue(2.9f);
		zoom(game, GameActivity.MENU_ZOOM_IN);
		assertEquals(2.9f * 1.3333f, game.mView.getScale(), 0.001f);
		zoom(game, GameActivity.MENU_ZOOM_IN);
		assertEquals(2.9f * 1.3333f, game.mView.getScale(), 0.001f);
		game.onPrepareOptionsMenu(menu);
		assertFalse(menu.findItem(GameActivity.MENU_ZOOM_IN).isVisible());
		assertTrue(menu.findItem(GameActivity.MENU_ZOOM_RESET).isVisible());

		// From 0.31 one zoom-out gives 0.31 * 0.75, about 0.23; a second is refused and the
		// zoom-out item is hidden.
		scale.resetToValue(0.31f);
		zoom(game, GameActivity.MENU_ZOOM_OUT);
		assertEquals(0.31f * 0.75f, game.mView.getScale(), 0.001f);
		zoom(game, GameActivity.MENU_ZOOM_OUT);
		assertEquals(0.31f * 0.75f, game.mView.getScale(), 0.001f);
		game.onPrepareOptionsMenu(menu);
		assertFalse(menu.findItem(GameActivity.MENU_ZOOM_OUT).isVisible());

		zoom(game, GameActivity.MENU_ZOOM_RESET);
		assertEquals(Constants.DEFAULT_ZOOM, game.mView.getScale(), 0.001f);
	}

	private static void zoom(GameActivity game, int item) throws InterruptedException {
		shadowOf(game).clickMenuItem(item);
		// The sleep has to outlast the menu's zoom animation, or the exact scale checks would read
		// a value still moving.
		Thread.sleep(520);
		game.mView.calculateAllInterpolators();
	}

	@Test
	public void nextLevelWaitsForTheSolvedBoard() throws Exception {
		GameActivity game = GameTestSupport.startGame().get();
		PuzzleBoard first = Game.getInstance().getBoard();
		// On an unsolved board, Next level only shows a hint and stays on level 1.
		shadowOf(game).clickMenuItem(GameActivity.MENU_NEXT_LEVEL);
		assertEquals(game.getString(R.string.please_solve_this_level_first),
				ShadowToast.getTextOfLatestToast());
		assertEquals(1, Game.getInstance().getLevel());

		GameTestSupport.solve(game);
		shadowOf(game).clickMenuItem(GameActivity.MENU_NEXT_LEVEL);
		assertEquals(2, Game.getInstance().getLevel());
		assertNotSame(first, Game.getInstance().getBoard());
		// The start screen for the next level gets it in the "level" extra.
		assertEquals(2, GameTestSupport.follow(game, StartLevelScreen.class).get()
				.getIntent().getIntExtra("level", 0));
		// Moving on unlocks level 2 for difficulty 2 and saves it at once.
		assertEquals(2, GameTestSupport.prefs().getInt(Settings.UNLOCKED_LEVEL + 2, 0));
	}

	@Test
	public void backHidesThePreviewAndShiftKSkipsALevel() throws Exception {
		GameActivity game = GameTestSupport.startGame().get();
		assertTrue(game.mView.isPreviewVisible());
		// Back is consumed by hiding the preview, so the activity keeps running.
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(game.mView.isPreviewVisible());
		assertFalse(game.isFinishing());

		// K alone does nothing; only K with shift held skips to the next level.
		game.onKeyUp(KeyEvent.KEYCODE_K, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_K));
		assertEquals(1, Game.getInstance().getLevel());
		game.onKeyUp(KeyEvent.KEYCODE_K, new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_K, 0,
				KeyEvent.META_SHIFT_ON));
		assertEquals(2, Game.getInstance().getLevel());
	}

	@Test
	public void leavingTheGameStoresItAndANewProcessResumesIt() throws Exception {
		// Difficulty 1 with level 4 is stored before launch, so the game starts there rather than
		// at its default.
		GameTestSupport.prefs().edit().putInt(Settings.DIFFICULTY, 1)
				.putInt(Settings.LAST_PLAYED_LEVEL + 1, 4).commit();
		ActivityController<GameActivity> game = GameTestSupport.startGame();
		PuzzlePiece[] before = GameTestSupport.scatter();
		// Quarters and halves are exact in float, so the restored positions can be compared
		// tightly.
		before[0].setCurrentX(123.25f);
		before[0].setCurrentY(-45.5f);
		// Leaving the activity must save the board, since the next process rebuilds everything
		// from storage.
		game.pause().stop().destroy();

		// Dropping the singletons makes the game restore from what was saved, not from memory.
		GameTestSupport.newProcess();
		GameTestSupport.startGame();
		Game restored = Game.getInstance();
		assertEquals(4, restored.getLevel());
		assertEquals(1, restored.mDifficulty);
		// Pieces are compared index by index, which relies on the sorted array keeping the same
		// order after a restore.
		PuzzlePiece[] after = GameTestSupport.sortedPieces(restored.getBoard());
		assertEquals(before.length, after.length);
		for (int i = 0; i < after.length; i++) {
			assertEquals(before[i].getCurrentX(), after[i].getCurrentX(), 0.001f);
			assertEquals(before[i].getCurrentY(), after[i].getCurrentY(), 0.001f);
		}
	}
}
