/*
 * Main play screen: a full-screen GameView plus the options menu, key handling and game-event
 * callbacks. On creation it gives Game its context and registers vibration, sound and itself as
 * listeners. It then starts the last played level, or keeps the running one if it still matches
 * Settings. The activity's listener is removed on pause and stop and re-added on resume; state is
 * stored on pause.
 */
package com.sytevan.landscapepuzzle;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.Random;

public class GameActivity extends Activity implements GameEventsListener {

	/**
	 * The IDs only need to be distinct; menu order follows the add calls because every item uses
	 * order 0.
	 */
	static final int MENU_ZOOM_IN = Menu.FIRST;
	static final int MENU_ZOOM_OUT = Menu.FIRST + 1;
	static final int MENU_ZOOM_RESET = Menu.FIRST + 2;
	static final int MENU_ZOOM_SHOW_ALL = Menu.FIRST + 3;
	static final int MENU_PREFERENCES = Menu.FIRST + 4;
	static final int MENU_NEXT_LEVEL = Menu.FIRST + 6;
	static final int MENU_PREVIEW = Menu.FIRST + 7;
	static final int MENU_SELECT_LEVEL = Menu.FIRST + 5;

	MenuItem miSettings;
	MenuItem miNextLevel;
	MenuItem miPreview;
	MenuItem miSelectLevel;

	MenuItem miZoomIn;
	MenuItem miZoomOut;
	MenuItem miZoomReset;

	LinearLayout mLayout;
	GameView mView;
	PuzzleBoard mBoard;
	Random rnd = new Random();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		mLayout = new LinearLayout(this);

		mView = new GameView(this);

		mLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		mView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		mLayout.addView(mView);

		setContentView(mLayout);

		VibrationManager.getInstance().setContext(this);
		SoundManager.getInstance().initialize(this);

		// Passing the activity lets the first getInstance call restore the saved game from
		// storage.
		Game game = Game.getInstance(this);
		game.addListener(VibrationManager.getInstance());
		game.addListener(SoundManager.getInstance());
		game.addListener(this);

		if (!game.isGameStarted()) {
			game.startLevel(this, Settings.getInstance().getLastPlayedLevel(),
					Settings.getInstance().difficulty);
		} else {
			// Restarts only when Settings names a different level or difficulty than the running
			// game; otherwise the current board and progress are kept.
			game.verifyStartedLevel(this, Settings.getInstance()
					.getLastPlayedLevel(), Settings.getInstance().difficulty);
		}
		Settings.getInstance().showAdOnTitleScreen = true;

		mView.invalidate();
	}

	@Override
	protected void onStop() {
		// avoid storing state by this method
		Game.getInstance(this).removeListener(this);
		super.onStop();
	}

	@Override
	protected void onPause() {
		// store state by this method
		Game.getInstance(this).removeListener(this);
		Game.getInstance(this).storeState();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// addListener ignores duplicates, so a resume without a matching pause does not register
		// the activity twice.
		Game.getInstance(this).addListener(this);
		setupOrientation();
		mView.showPreview();
		super.onResume();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_ZOOM_IN:
			// The bound is checked before multiplying, so the scale can end just past it: from 1.0
			// the steps are 1.333, 1.778, 2.370, 3.160, and then zooming stops.
			if (mView.getScale() < Constants.MAX_ZOOM) {
				mView.setScale(mView.getScale() * 1.3333f);
				mView.invalidate();
			}
			return true;
		case MENU_ZOOM_OUT:
			if (mView.getScale() > Constants.MIN_ZOOM) {
				// 0.75 is the reciprocal of 1.3333, so zooming in and then out returns to about
				// the same scale. From 1.0 the steps are 0.75, 0.563, 0.422, 0.316, 0.237, and
				// then zooming stops.
				mView.setScale(mView.getScale() * 0.75f);
				mView.invalidate();
			}
			return true;
		case MENU_ZOOM_RESET:
			mView.setScale(Constants.DEFAULT_ZOOM);
			mView.invalidate();
			return true;
		case MENU_PREVIEW:
			mView.showPreview();
			// These cases break instead of returning, so the superclass handler still runs for
			// them.
			break;
		case MENU_SELECT_LEVEL: {
			Intent intent = new Intent(this, SelectLevel.class);
			startActivity(intent);
			break;
		}
		case MENU_NEXT_LEVEL: {
			// Advancing is allowed only on a solved board; after the new level is built, the view
			// is reset and redrawn.
			if (Game.getInstance().isSolved()) {
				Game.getInstance().startNextLevel(this);
				mView.resetView();
				mView.invalidate();
			} else {
				Toast.makeText(this,
						R.string.please_solve_this_level_first,
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
		case MENU_PREFERENCES: {
			Intent intent = new Intent(this, SettingsUI.class);
			startActivity(intent);
			break;
		}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		miZoomIn = menu.add(0, MENU_ZOOM_IN, 0, R.string.zoom_in).setIcon(
				R.drawable.ic_menu_zoom_in);
		miZoomOut = menu.add(0, MENU_ZOOM_OUT, 0, R.string.zoom_out).setIcon(
				R.drawable.ic_menu_zoom_out);
		miZoomReset = menu.add(0, MENU_ZOOM_RESET, 0, R.string.zoom_reset)
				.setIcon(R.drawable.ic_menu_zoom_reset);
		miNextLevel = menu.add(0, MENU_NEXT_LEVEL, 0, R.string.next_level)
		.setIcon(R.drawable.ic_menu_next);
		miPreview = menu.add(0, MENU_PREVIEW, 0, R.string.preview)
		.setIcon(R.drawable.ic_menu_view);
		miSettings = menu.add(0, MENU_PREFERENCES, 0, R.string.settings)
		.setIcon(R.drawable.ic_menu_preferences);
		miSelectLevel = menu.add(0, MENU_SELECT_LEVEL, 0,
				R.string.select_level).setIcon(R.drawable.ic_menu_gallery);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// A solved board offers only Next level besides zooming; an unsolved one offers level
		// selection, settings and preview instead.
		if (Game.getInstance().isSolved()) {
			miSelectLevel.setVisible(false);
			miSelectLevel.setEnabled(false);
			miSettings.setVisible(false);
			miSettings.setEnabled(false);
			miNextLevel.setVisible(true);
			miNextLevel.setEnabled(true);
			miPreview.setVisible(false);
			miPreview.setEnabled(false);
		} else {
			miSelectLevel.setVisible(true);
			miSelectLevel.setEnabled(true);
			miSettings.setVisible(true);
			miSettings.setEnabled(true);
			miNextLevel.setVisible(false);
			miNextLevel.setEnabled(false);
			miPreview.setVisible(true);
			miPreview.setEnabled(true);			
		}
		miZoomOut.setVisible(mView.getScale() > Constants.MIN_ZOOM);
		miZoomIn.setVisible(mView.getScale() < Constants.MAX_ZOOM);
		// The tolerance is needed because zoom steps rarely land exactly on 1.0; for example, 1.0
		// × 1.3333 × 0.75 gives 0.99998.
		miZoomReset.setVisible(Math.abs(mView.getScale()
				- Constants.DEFAULT_ZOOM) > 0.01);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {

		case KeyEvent.KEYCODE_K:
			// Shift+K skips to the next level without solving it, then falls through to the
			// default case to redraw the view.
			if (event.isShiftPressed()) {
				Game.getInstance().startNextLevel(this);
			}
		default:
			mView.invalidate();
		}

		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back closes an open preview instead of leaving the screen.
			if (mView.isPreviewVisible()) {
				mView.hidePreview();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onGlued() {
	}

	public void onLevelSolved() {
		Toast.makeText(this,
				R.string.use_next_level_option_from_menu_to_continue_,
				Toast.LENGTH_SHORT).show();
	}

	public void onWinAll() {
		// Finishing after opening the congratulations screen means Back does not return to the
		// finished game.
		Intent intent = new Intent(this, Congratulations.class);
		startActivity(intent);
		finish();
	}

	public void onBeforeStartNewLevel(int level) {
		setupOrientation();
		mView.showPreview();
		// The level intro screen opens over this activity and receives the level number as the
		// extra "level".
		Intent intent = new Intent(this, StartLevelScreen.class);
		intent.putExtra("level", level);
		startActivity(intent);
	}

	public void setupOrientation() {
		Drawable img = getResources().getDrawable(
				LevelFactory.getResIdForLevel(Game.getInstance().getLevel()));
		// Example: an image 480 high and 320 wide locks portrait; an image with equal sides leaves
		// orientation to the sensor.
		if (img.getIntrinsicHeight() > img.getIntrinsicWidth()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (img.getIntrinsicHeight() < img.getIntrinsicWidth()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
	}
}
