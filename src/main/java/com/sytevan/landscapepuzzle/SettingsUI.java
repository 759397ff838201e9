/*
 * Shows the game settings as a list screen where each row position equals one of the SETTING_
 * constants. The adapter builds every row from the shared Settings singleton. A click toggles or
 * cycles the matching field, calls notifyDataSetChanged so the rows are rebuilt with the new
 * value, and then saves the preferences. The volume row is different: it changes the music stream
 * volume directly through AudioManager, not through Settings. The donate and web page rows open a
 * browser view intent.
 */
package com.sytevan.landscapepuzzle;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

public class SettingsUI extends ListActivity {

/**
 * Row order on screen follows these values, from 0 up to SETTING_NUM_OF - 1. A new row needs its
 * own constant below SETTING_NUM_OF, and the count must be raised, because getCount returns it.
 */
final static public int SETTING_AD = 0;
final static public int SETTING_BACKGROUND = 1;
final static public int SETTING_PITCH_ZOOM = 2;
final static public int SETTING_VIBRATIONS = 3;
final static public int SETTING_SOUND = 4;
final static public int SETTING_SOUND_VOLUME = 5;
final static public int SETTING_GLUED_EDGES = 6;
final static public int SETTING_EDGE_SHADOWS = 7;
final static public int SETTING_VISIT_PROGRAM_SITE = 8;
final static public int SETTING_DONATE = 9;
final static public int SETTING_NUM_OF = 10;
	
	private View adView = null;
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		switch (position){
		case SETTING_BACKGROUND:
			// Cycles 0..5, for example 5 wraps to 0. The row image is background1 + background, so
			// six consecutive drawable ids are assumed.
			Settings.getInstance().background = ( Settings.getInstance().background + 1 ) % Constants.NUM_BACKGROUNDS;
			adapter.notifyDataSetChanged();
			break;
		case SETTING_PITCH_ZOOM:
			Settings.getInstance().pitchZoom = !Settings.getInstance().pitchZoom;
			adapter.notifyDataSetChanged();
			break;
		case SETTING_VIBRATIONS:
			Settings.getInstance().enableVibrations = !Settings.getInstance().enableVibrations;
			adapter.notifyDataSetChanged();
			break;
		case SETTING_SOUND:
			Settings.getInstance().enableSound = !Settings.getInstance().enableSound;
			adapter.notifyDataSetChanged();
			break;
		case SETTING_GLUED_EDGES:
			Settings.getInstance().gluedEdges = !Settings.getInstance().gluedEdges;
			adapter.notifyDataSetChanged();
			break;
		case SETTING_EDGE_SHADOWS:
			// Cycles 0..3, for example 3 wraps to 0. The shadows row and the glued edges row add
			// this value to shadow0, shadows0, glue00 and glue10. So each of those needs four
			// consecutive resource ids.
			Settings.getInstance().shadows = (Settings.getInstance().shadows + 1) % 4;
			adapter.notifyDataSetChanged();
			break;
		case SETTING_DONATE:{
			Uri uri = Uri.parse(Constants.DONATE);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}
			break;
		case SETTING_VISIT_PROGRAM_SITE:{
			Uri uri = Uri.parse("http://puzzle.example/puzzle_en.html");
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
			break;
		default:
		}
		// Runs after every click, including clicks on the ad row and the two link rows, which
		// change no setting.
		Settings.getInstance().savePreferences(getApplicationContext());
	}
	
	/**
	 * Refers to the activity from inside the adapter and the seek bar listener. It is assigned in
	 * onCreate before the adapter exists, so rows never see it as null.
	 */
	SettingsUI that;
	
	/**
	 * Ignores convertView and builds a new row on each getView call. This is why
	 * notifyDataSetChanged is enough to show a changed setting.
	 */
	private class SettingsUIListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return SETTING_NUM_OF;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The default horizontal LinearLayout places each row's image and text side by side.
			LinearLayout ret = new LinearLayout(parent.getContext());

			switch(position){
			case SETTING_AD:{
				// The ad row returns the ad view itself instead of ret. It is reused through the
				// adView field, so the provider is only asked again while no ad exists. An empty
				// View fills the row when the provider returns null.
				if ( adView == null )
					adView = AdProvider.getInstance().getBannerAd(that,true);
				
				View retView;
				if ( adView != null )
					retView = adView;
				else
					retView = new View(that);
				
				return retView;				
			}
			case SETTING_BACKGROUND:{
				TextView tv = new TextView(parent.getContext());
				
				tv.setText(R.string.background);
				tv.setTextSize(30);
				tv.setPadding(10, 10, 10, 10);
				ret.addView(tv);

				ImageView iv = new ImageView(parent.getContext());
				iv.setImageResource(R.drawable.background1 + Settings.getInstance().background);
				iv.setPadding(10, 10, 10, 10);
				iv.setAdjustViewBounds(true);
				iv.setMaxHeight(100);
				iv.setMaxWidth(100);
				
				ret.addView(iv);
			}				
				break;				
			case SETTING_PITCH_ZOOM:{
				TextView tv = new TextView(parent.getContext());
				tv.setText(Settings.getInstance().pitchZoom ? R.string.pitch_zoom_enabled : R.string.pitch_zoom_disabled);
				tv.setTextSize(30);
				tv.setPadding(10, 10, 10, 10);
				ret.addView(tv);
			}
				break;
			case SETTING_VIBRATIONS:{
				TextView tv = new TextView(parent.getContext());
				tv.setText(Settings.getInstance().enableVibrations ? R.string.vibration_enabled : R.string.vibrations_disabled);
				tv.setTextSize(30);
				tv.setPadding(10, 10, 10, 10);
				ret.addView(tv);
			}
				break;
			case SETTING_SOUND:{
				TextView tv = new TextView(parent.getContext());
				tv.setText(Settings.getInstance().enableSound ? R.string.sound_enabled : R.string.sound_disabled);
				tv.setTextSize(30);
				tv.setPadding(10, 10, 10, 10);
				ret.addView(tv);
			}
				break;
			case SETTING_GLUED_EDGES:
			{
				ImageView iv = new ImageView(parent.getContext());
				// Previews both settings in one image. For example, glued on with shadows 2 uses
				// glue10 + 2, and glued off with shadows 2 uses glue00 + 2.
				iv.setImageResource(Settings.getInstance().gluedEdges ? R.drawable.glue10 + Settings.getInstance().shadows :  
					R.drawable.glue00 + Settings.getInstance().shadows);
				ret.addView(iv);
				TextView tv = new TextView(parent.getContext());
				tv.setText(Settings.getInstance().gluedEdges ? R.string.glued_edges_on : R.string.glued_edges_off);
				tv.setTextSize(20);
				tv.setPadding(10, 10, 10, 10);
				ret.addView(tv);
			}
			break;
			case SETTING_EDGE_SHADOWS:
			{
				ImageView iv = new ImageView(parent.getContext());
				iv.setImageResource(R.drawable.shadow0 + Settings.getInstance().shadows);
				ret.addView(iv);
				TextView tv = new TextView(parent.getContext());
				tv.setText(R.string.shadows0 + Settings.getInstance().shadows);
				tv.setTextSize(20);
				tv.setPadding(10, 10, 10, 10);
				ret.addView(tv);
			}
			break;
			case SETTING_VISIT_PROGRAM_SITE:
			{
				TextView tv = new TextView(parent.getContext());
				tv.setText(R.string.visit_web_page);
				tv.setTextSize(30);
				tv.setPadding(10, 10, 10, 10);
				ret.addView(tv);
			}
			break;
			case SETTING_DONATE:
			{ 
				ImageView iv = new ImageView(parent.getContext());
				iv.setImageResource(R.drawable.donate);
				iv.setPadding(10, 20, 10, 20);
				ret.addView(iv);
				
				TextView tv = new TextView(parent.getContext());
				tv.setText(R.string.with_paypal);
				tv.setTextSize(30);
				tv.setPadding(10, 10, 10, 10);
				ret.addView(tv);				
			}
			break;
			case SETTING_SOUND_VOLUME:
			{
				TextView tv = new TextView(parent.getContext());
				tv.setText(R.string.multimedia_volume);
				tv.setTextSize(20);
				tv.setPadding(10, 10, 10, 10);
				ret.addView(tv);
				
				SeekBar sb = new SeekBar(parent.getContext());
				sb.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
				sb.setPadding(5, 3, 10, 3);
				
				// Reads the current music volume each time the row is built, so the bar also shows
				// volume changes made outside this screen. Each move of the bar sets that volume
				// at once, with flags 0. Nothing is stored in Settings, so savePreferences does
				// not cover it.
				AudioManager am = (AudioManager)that.getSystemService(Context.AUDIO_SERVICE);
				sb.setMax(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
				sb.setProgress(am.getStreamVolume(AudioManager.STREAM_MUSIC));
				
				sb.setOnSeekBarChangeListener(new OnSeekBarChangeListener(){

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						((AudioManager)that.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {						
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}
					
				});		
				ret.addView(sb);
				
				ret.setGravity(Gravity.CENTER_VERTICAL);
			}
			break;
			default:
				break;
			}			
			return ret;
		}		
	}
	
	private SettingsUIListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before the adapter is created, because row building uses that.
		that = this;
		// Requests the banner once at creation. Later, getView asks again, with true as the second
		// argument, only if this call returned null.
		adView = AdProvider.getInstance().getBannerAd(this, false);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);  
        adapter = new SettingsUIListAdapter();
		setListAdapter(adapter);
	}

}
