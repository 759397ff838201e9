/*
 * Shows a full-screen "Level N" message, where N comes from the intent's "level" extra and
 * defaults to 0. A banner ad, when one is available, sits above the centred text. Any key release,
 * or lifting a finger from the screen, closes the activity.
 */
package com.sytevan.landscapepuzzle;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class StartLevelScreen extends Activity {
	LinearLayout mainlayout;
	LinearLayout sublayout;
	View adView;
	TextView level;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, which runs at
        // the end of this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        int nLevel = getIntent().getIntExtra("level", 0 );
              
        mainlayout = new LinearLayout(this);
        mainlayout.setOrientation(LinearLayout.VERTICAL);
        mainlayout.setLayoutParams(new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        
        sublayout = new LinearLayout(this);
        sublayout.setOrientation(LinearLayout.VERTICAL);
        sublayout.setLayoutParams(new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
        sublayout.setGravity(Gravity.CENTER);
        // The ad may be null. The layout then holds only the centred sublayout.
        adView = AdProvider.getInstance().getBannerAd(this,true);
        
        if ( adView != null )
        	mainlayout.addView(adView);        
        
        mainlayout.addView(sublayout);
        level = new TextView(this);
        level.setText("Level "+ nLevel);  
        level.setLayoutParams(new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        level.setTextSize(30);
        level.setPadding(0, 0, 0, 40);
        sublayout.addView(level);
        
        setContentView(mainlayout);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Any key closes the screen, including back.
		finish();
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if ( event.getAction() == MotionEvent.ACTION_UP )
			finish();
		return super.onTouchEvent(event);
	}
}
