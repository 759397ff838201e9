package com.sytevan.landscapepuzzle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Shared steps of the tests: a fresh process, the activities the game opens, and touches.
 */
final class GameTestSupport {
	private GameTestSupport() {
	}

	/** Drops the singletons, as a new process would have them. */
	static void newProcess() throws Exception {
		setStatic(Game.class, "mInstance");
		setStatic(AdProvider.class, "instance");
		Settings.instance = null;
		SoundManager.instance = null;
		VibrationManager.instance = null;
	}

	/** The preferences Settings keeps, which a test fills before the game starts. */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(Settings.PREFS_STORE, 0);
	}

	private static void setStatic(Class<?> cls, String name) throws Exception {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, null);
	}

	static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	static PuzzlePiece[] sortedPieces(PuzzleBoard board) throws Exception {
		return (PuzzlePiece[]) field(board, "mPiecesSorted");
	}

	static ActivityController<TitleActivity> launchTitle() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		return Robolectric.buildActivity(TitleActivity.class, launcher).setup();
	}

	/** Follows the intent that the activity started last, as Android would. */
	static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !expected.getName().equals(next.getComponent().getClassName()))
			throw new AssertionError("expected " + expected.getSimpleName() + ", got " + next);
		return Robolectric.buildActivity(expected, next).setup();
	}

	/** A game started from the title screen's Start game button. */
	static ActivityController<GameActivity> startGame() throws Exception {
		TitleActivity title = launchTitle().get();
		pressTitleButton(title.mView, TitleView.BTN_START_GAME);
		return follow(title, GameActivity.class);
	}

	/** Waits for the buttons to slide in, then taps the button in its place. */
	static void pressTitleButton(TitleView view, int id) throws InterruptedException {
		while (TitleView.interpolatorsHost.hasRegisteredInterpolators()) {
			Thread.sleep(20);
			TitleView.interpolatorsHost.calculateAllInterpolators();
		}
		Rect r = view.buttons[id].getBounds();
		touch(view, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
		touch(view, MotionEvent.ACTION_UP, r.centerX(), r.centerY());
	}

	/** Drags a piece with one finger on the game view; board and screen agree until a pan or zoom. */
	static void drag(GameView view, PuzzlePiece p, float toX, float toY) {
		touch(view, MotionEvent.ACTION_DOWN, p.getCurrentX(), p.getCurrentY());
		touch(view, MotionEvent.ACTION_MOVE, toX, toY);
		touch(view, MotionEvent.ACTION_UP, toX, toY);
	}

	/** Sends the current board's pieces far apart and out of view, so that none glues by chance. */
	static PuzzlePiece[] scatter() throws Exception {
		PuzzlePiece[] pieces = sortedPieces(Game.getInstance().getBoard());
		for (int i = 0; i < pieces.length; i++) {
			pieces[i].setCurrentX(-5000 - 1000 * i);
			pieces[i].setCurrentY(-5000);
		}
		return pieces;
	}

	/**
	 * Lays every piece but the last at its place, then drags the last one home, so the board's
	 * own drop solves it.
	 */
	static void solve(GameActivity game) throws Exception {
		PuzzlePiece[] pieces = scatter();
		PuzzlePiece last = pieces[pieces.length - 1];
		for (PuzzlePiece p : pieces) {
			if (p != last) {
				p.setCurrentX(p.baseX);
				p.setCurrentY(p.baseY);
			}
		}
		drag(game.mView, last, last.baseX + 3, last.baseY - 3);
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}
}
