/*
 * Lazily created single instance that gives a 10 ms vibration when pieces glue and when a button
 * is pressed, unless vibrations are off in the settings. setContext must run first to fetch the
 * vibrator; until then both handlers do nothing.
 */
package com.sytevan.landscapepuzzle;

import android.content.Context;
import android.os.Vibrator;

public class VibrationManager implements GameEventsListener
{
	Vibrator vibrator;
	
	static VibrationManager instance;
	
	public void setContext(Context context)
	{
        // Stops any vibration from the old vibrator before it is replaced.
        if (vibrator != null) 
        	vibrator.cancel();
        
        vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);		
	}
	
	public static VibrationManager getInstance()
	{
		if (instance == null)
			instance = new VibrationManager();
		return instance;
	}
	
	@Override
	public void onWinAll() {}

	@Override
	public void onBeforeStartNewLevel(int levelNumber) {}

	@Override
	public void onGlued() 
	{
		if (Settings.getInstance().enableVibrations == false)
		   return;
		
        if (vibrator != null)
        {
        	// Cancelling first makes each event start a fresh 10 ms pulse.
        	vibrator.cancel();
        	vibrator.vibrate(10);
        }
	}

	@Override
	public void onLevelSolved() {}
	
	public void onButtonPressed()
	{
		if (Settings.getInstance().enableVibrations == false)
			return;
		
        if (vibrator != null)
        {
        	vibrator.cancel();
        	vibrator.vibrate(10);
        }
	}

}
