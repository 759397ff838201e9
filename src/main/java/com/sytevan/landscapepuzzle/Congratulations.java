/*
 * Full-screen, title-less activity that shows the win layout and finishes itself as soon as its
 * root layout receives any touch.
 */
package com.sytevan.landscapepuzzle;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Shown once every level is solved. A touch anywhere closes it.
 */
public class Congratulations extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title request has to come before setContentView below, because the platform
		// refuses window features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.win);

		findViewById(R.id.winscreen_layout).setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				finish();
				// Returning true consumes the touch, so the gesture's later events also reach this
				// listener rather than views underneath.
				return true;
			}
		});
	}
}
