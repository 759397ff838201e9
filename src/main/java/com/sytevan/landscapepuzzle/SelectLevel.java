/*
 * Lists levels 1 up to the unlocked level of the current difficulty, each row built from that
 * level's picture and its number. A pick records the level as last played, saves the settings, and
 * hands the level and the current difficulty to the shared Game. It then finishes, so the paused
 * game screen comes back. The adapter reads the unlocked count from Settings each time the list
 * asks, so the list grows with progress.
 */
package com.sytevan.landscapepuzzle;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Lists the levels unlocked at the current difficulty. Row i is level i + 1; picking one starts
 * that level and returns to the game screen.
 */
public class SelectLevel extends ListActivity {

	private class SelectLevelListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The unlocked level doubles as the row count, so an unlocked level of 3 gives rows 0
			// to 2, shown as levels 1 to 3.
			return Settings.getInstance().getUnlockedLevel();
		}

		@Override
		public Object getItem(int position) {
			// Rows are zero-based and levels one-based, so item and id are both the position plus
			// one.
			return position + 1;
		}

		@Override
		public long getItemId(int position) {
			return position + 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is ignored, so a fresh row with its own thumbnail is built for every row
			// the list asks for.
			LinearLayout ret = new LinearLayout(parent.getContext());
			ret.setGravity(Gravity.CENTER_VERTICAL);

			ImageView iv = new ImageView(parent.getContext());
			iv.setImageResource(LevelFactory.getResIdForLevel(position + 1));
			iv.setPadding(10, 10, 10, 10);
			// With adjusted bounds the 100 px caps shrink the picture while keeping its
			// proportions, so wide and tall pictures both fit the row.
			iv.setAdjustViewBounds(true);
			iv.setMaxHeight(100);
			iv.setMaxWidth(100);
			ret.addView(iv);

			TextView tv = new TextView(parent.getContext());
			tv.setText("Level " + (position + 1));
			tv.setTextSize(30);
			tv.setPadding(10, 10, 10, 10);
			ret.addView(tv);
			return ret;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setListAdapter(new SelectLevelListAdapter());
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Position 2 becomes level 3, the same mapping the adapter uses.
		int level = position + 1;
		Settings.getInstance().setLastPlayedLevel(level);
		// The choice is saved before the level is started, so it is kept even if the process ends
		// before the game screen resumes.
		Settings.getInstance().savePreferences(getApplicationContext());
		// The game screen is paused behind this list, so it shows the new board when it resumes.
		Game.getInstance(this).verifyStartedLevel(this, level,
				Settings.getInstance().difficulty);
		// Finishing pops this list, so the game screen that opened it comes to the front.
		finish();
	}
}
