/*
 * Reaches the settings list the way a player does, through the title screen's Settings button.
 * Each row is checked by clicking it and then rebuilding that row's view to read what it now
 * shows. The tests read and set the Settings singleton directly, and they read saved values back
 * through a fresh Settings loaded from the same preferences.
 */
package com.sytevan.landscapepuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.admob.android.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsUITest {
	private SettingsUI ui;
	private ListView list;

	@Before
	public void openSettingsFromTheTitle() throws Exception {
		GameTestSupport.newProcess();
		TitleActivity title = GameTestSupport.launchTitle().get();
		GameTestSupport.pressTitleButton(title.mView, TitleView.BTN_SETTINGS);
		ui = GameTestSupport.follow(title, SettingsUI.class).get();
		list = ui.getListView();
	}

	/**
	 * Clicks the row, then asks the adapter for a new view of it with no view to recycle, so the
	 * returned row is built from the setting as it stands after the click.
	 */
	private ViewGroup click(int row) {
		list.performItemClick(null, row, row);
		return (ViewGroup) list.getAdapter().getView(row, null, list);
	}

	/**
	 * Returns the resource id the child image was loaded from, read through Robolectric's shadow
	 * of its drawable, so it can be compared with R.drawable ids.
	 */
	private static int image(ViewGroup row, int child) {
		return shadowOf(((ImageView) row.getChildAt(child)).getDrawable()).getCreatedFromResId();
	}

	private static String text(ViewGroup row, int child) {
		return ((TextView) row.getChildAt(child)).getText().toString();
	}

	@Test
	public void rowsChangeTheirSettingAndEveryClickSaves() {
		Settings settings = Settings.getInstance();
		assertEquals(SettingsUI.SETTING_NUM_OF, list.getAdapter().getCount());
		assertTrue(list.getAdapter().getView(SettingsUI.SETTING_AD, null, list) instanceof AdView);

		// The background row's image is child 1 and shows background(n+1) for setting n. The first
		// click shows background2, three more reach background5, the next shows background6, and
		// the one after that wraps to background1 with the setting back at 0.
		assertEquals(R.drawable.background2, image(click(SettingsUI.SETTING_BACKGROUND), 1));
		for (int i = 0; i < 3; i++)
			click(SettingsUI.SETTING_BACKGROUND);
		assertEquals(R.drawable.background6, image(click(SettingsUI.SETTING_BACKGROUND), 1));
		assertEquals(R.drawable.background1, image(click(SettingsUI.SETTING_BACKGROUND), 1));
		assertEquals(0, settings.background);

		assertEquals(ui.getString(R.string.pitch_zoom_disabled), text(click(SettingsUI.SETTING_PITCH_ZOOM), 0));
		assertEquals(ui.getString(R.string.vibrations_disabled), text(click(SettingsUI.SETTING_VIBRATIONS), 0));
		assertEquals(ui.getString(R.string.sound_disabled), text(click(SettingsUI.SETTING_SOUND), 0));
		ViewGroup glued = click(SettingsUI.SETTING_GLUED_EDGES);
		assertEquals(ui.getString(R.string.glued_edges_on), text(glued, 1));
		assertEquals(R.drawable.glue10, image(glued, 0));

		ViewGroup shadows = click(SettingsUI.SETTING_EDGE_SHADOWS);
		assertEquals(R.drawable.shadow1, image(shadows, 0));
		assertEquals(ui.getString(R.string.shadows1), text(shadows, 1));
		// The glued-edges row's picture depends on the shadow setting as well: with glue on, it
		// was glue10 before the shadows click and is glue11 after it.
		assertEquals(R.drawable.glue11, image((ViewGroup) list.getAdapter()
				.getView(SettingsUI.SETTING_GLUED_EDGES, null, list), 0));
		for (int i = 0; i < 2; i++)
			click(SettingsUI.SETTING_EDGE_SHADOWS);
		// Shadows went to 1 on the first click; the two clicks in the loop and this one take it to
		// 2, then 3, then back to 0.
		assertEquals(ui.getString(R.string.shadows0), text(click(SettingsUI.SETTING_EDGE_SHADOWS), 1));

		Settings saved = new Settings();
		saved.readPreperences(ui);
		assertFalse(saved.pitchZoom);
		assertFalse(saved.enableVibrations);
		assertFalse(saved.enableSound);
		assertTrue(saved.gluedEdges);
		assertEquals(0, saved.shadows);

		// Sets the field directly without touching preferences. Clicking even the ad row then
		// writes the value out, which shows that any click saves the whole current Settings.
		settings.background = 4;
		list.performItemClick(null, SettingsUI.SETTING_AD, SettingsUI.SETTING_AD);
		assertEquals(4, GameTestSupport.prefs().getInt(Settings.BACKGROUND, -1));
	}

	@Test
	public void linkRowsOpenTheirPagesAndTheBarSetsTheMusicVolume() {
		click(SettingsUI.SETTING_VISIT_PROGRAM_SITE);
		Intent web = shadowOf(ui).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://puzzle.example/puzzle_en.html", web.getDataString());
		click(SettingsUI.SETTING_DONATE);
		assertEquals(Constants.DONATE, shadowOf(ui).getNextStartedActivity().getDataString());

		// Child 1 of the volume row is a seek bar whose progress is applied straight to the music
		// stream's volume.
		ViewGroup volume = (ViewGroup) list.getAdapter().getView(SettingsUI.SETTING_SOUND_VOLUME, null, list);
		((SeekBar) volume.getChildAt(1)).setProgress(2);
		AudioManager am = (AudioManager) ui.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(2, am.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
