/*
 * Serves as the title screen. It loads preferences and sets up the ad provider before building the
 * TitleView. The view reports its button presses back here, which start a game, open settings or
 * about, cycle the difficulty or end the process. The view's timers are stopped on pause and on
 * stop. On resume, an ad screen may be shown once whenever Settings.showAdOnTitleScreen has been
 * set.
 */
package com.sytevan.landscapepuzzle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class TitleActivity extends Activity implements TitleScreenButtonListener
{
	LinearLayout mLayout;
	TitleView mView;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Preferences are loaded before the view is built and before onResume reads
        // showAdOnTitleScreen.
        Settings.getInstance().readPreperences(this);
		
        // Initialised here, before this or any later screen asks AdProvider for a banner.
        AdProvider.getInstance().initialize(this);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        
        mLayout = new LinearLayout(this);
        mView = new TitleView(this,this);
        
        mLayout.setLayoutParams(new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
        mView.setLayoutParams(new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
        mLayout.addView(mView);
        setContentView(mLayout);
        
        
        // Gives VibrationManager a context for the onButtonPressed calls made by the title
        // buttons.
        VibrationManager.getInstance().setContext(this);
    }
	
    @Override
    protected void onStop() {    	
    	mView.stopTimers();
    	super.onStop();
    }
    
    @Override
    protected void onPause() {    	
    	mView.stopTimers();
    	super.onPause();
    }
    
    @Override
	protected void onResume() {
		if ( Settings.getInstance().showAdOnTitleScreen )
		{
			// The flag is cleared before the ad screen is shown, so one setting of the flag yields
			// at most one attempt. Every path still calls super.onResume, as an Activity must.
			Settings.getInstance().showAdOnTitleScreen = false;
			if ( AdScreen.showAddScreen(this) )
			{
				super.onResume();
				return;
			}
		}
		
		super.onResume();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
    	switch (keyCode){
		// D-pad center starts a game, the same as the start button.
		case KeyEvent.KEYCODE_DPAD_CENTER:
			{
			Intent intent = new Intent(this, GameActivity.class);
	        startActivity(intent);
	        return true;
			}
		}
    	return super.onKeyUp(keyCode, event);
    }

	@Override
	public void onTitleScreenButtonPressed(int id) {
		switch(id){
			case TitleView.BTN_START_GAME:{
				Intent intent = new Intent(this, GameActivity.class);
		        startActivity(intent);
				}
				break;
			case TitleView.BTN_SETTINGS:
				{
				Intent intent = new Intent(this, SettingsUI.class);
		        startActivity(intent);
				}
				break;
			case TitleView.BTN_ABOUT:
				AboutScreens.showAbout(this);
				break;
			// Both difficulty buttons cycle difficulty 0..4 (4 wraps to 0). The choice is saved and
			// the running game is stopped.
			case TitleView.BTN_DIFFICULTY1:
			case TitleView.BTN_DIFFICULTY2:
				Settings.getInstance().difficulty++;
				Settings.getInstance().difficulty %= Constants.NUM_DIFFICULTIES;
				Settings.getInstance().savePreferences(this);
				Game.getInstance(this).stopGame();
				mView.updateDifficulty();
				break;
			case TitleView.BTN_EXIT:{
				// Ends the whole process immediately. Nothing is saved here; the difficulty is
				// saved where it changes, above.
				android.os.Process.killProcess(android.os.Process.myPid());
				break;				
				}
		};
	}
}
