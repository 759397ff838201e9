/*
 * Draws the title screen: a full-size landscape background chosen by orientation, a title with a
 * soft shadow, and the menu buttons. The buttons slide in and out through interpolators held in
 * one static host that every instance shares. Sizing must come first: onSizeChanged passes the
 * view size to the game and to each button, gives each button a slot index, then shows the first
 * screen. Each onDraw advances all interpolators before painting and asks for another frame while
 * any are still running. Touches go to the buttons in array order until one takes the event.
 */
package com.sytevan.landscapepuzzle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import java.util.Random;
import java.util.Timer;

public class TitleView extends View 
{
	/**
	 * Static, so every TitleView and all its buttons are advanced by the same host on each draw.
	 */
	static SimpleInterpolatorsHost interpolatorsHost = new SimpleInterpolatorsHost();
	
	/**
	 * These constants are also the array indices and the ids passed to each button in the
	 * constructor loop.
	 */
	static final int BTN_START_GAME = 0;
	static final int BTN_SETTINGS = 1;
	static final int BTN_ABOUT = 2;
	static final int BTN_DIFFICULTY1 = 3;
	static final int BTN_DIFFICULTY2 = 4;
	static final int BTN_EXIT = 5;
	static final int NUM_OF_BUTTONS = 6; 
	
	Timer mTimer;
	Random mRandom = new Random();
	
	int backgroundNo;
	/**
	 * Index of the difficulty button now on screen; updateDifficulty flips it between the two
	 * difficulty indices.
	 */
	int difficultyBtn;
	
	TitleScreenButton[] buttons = new TitleScreenButton[NUM_OF_BUTTONS]; 
	
	public TitleView(Context context, TitleScreenButtonListener listener) 
	{
		super(context);

		difficultyBtn = BTN_DIFFICULTY1;
		
		for (int i = 0; i < buttons.length; ++i)
		{
			buttons[i] = new TitleScreenButton(context, i, listener, interpolatorsHost);
			buttons[i].setAlpha(200);
		}

		buttons[BTN_START_GAME].setText(context.getResources().getString(R.string.start_game));
		buttons[BTN_SETTINGS].setText(context.getResources().getString(R.string.settings));
		buttons[BTN_ABOUT].setText(context.getResources().getString(R.string.about));
		buttons[BTN_EXIT].setText(context.getResources().getString(R.string.exit));
	}
	
	protected void onSizeChanged (int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);

		Game.getInstance(getContext()).setScreenDimensions(w, h);
		
		// random resource id out of the run of consecutive level drawables
		backgroundNo = R.drawable.level_01 + mRandom.nextInt(Constants.NUM_LEVELS);
		
		buttons[BTN_START_GAME].setScreenSize(w, h);
		buttons[BTN_START_GAME].setPosIdx(0);
		
		// Both difficulty buttons share slot 1, so only the one updateDifficulty brings in is
		// meant to show there.
		buttons[BTN_DIFFICULTY1].setScreenSize(w, h);
		buttons[BTN_DIFFICULTY1].setPosIdx(1);

		buttons[BTN_DIFFICULTY2].setScreenSize(w, h);
		buttons[BTN_DIFFICULTY2].setPosIdx(1);
		
		buttons[BTN_SETTINGS].setScreenSize(w, h);
		buttons[BTN_SETTINGS].setPosIdx(3);

		buttons[BTN_ABOUT].setScreenSize(w, h);
		buttons[BTN_ABOUT].setPosIdx(4);
		
		buttons[BTN_EXIT].setScreenSize(w, h);
		buttons[BTN_EXIT].setPosIdx(5);
		
		// Runs on every size change, and each run flips the shown difficulty button once more.
		setScreen1();
	}	

	protected void onDraw (Canvas canvas) 
	{
		super.onDraw(canvas);

		// Advancing first lets the buttons paint with this frame's values.
		interpolatorsHost.calculateAllInterpolators();
	
		final int width = getWidth();
		final int height = getHeight();

		//DRAW BEAUTIFUL BACKGROUND
		Drawable background;
		// Square or portrait views get one picture and landscape views another.
		if (width <= height)
			background = getContext().getResources().getDrawable(R.drawable.level_26);
		else
			background = getContext().getResources().getDrawable(R.drawable.level_02);

		
	    if (background != null) 
	    {
	    	Rect bounds = new Rect(0,0,width,height);
	    	background.setBounds(bounds);
	    	background.draw(canvas);
	    }		

		final Paint paint = new Paint();
		paint.setAntiAlias(true);
        paint.setTextSize(30);
        paint.setColor(0xCCCCFF);
        paint.setAlpha(50);
        paint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD_ITALIC));
        paint.setTextSkewX(-0.25f);
		paint.setTextAlign(Paint.Align.CENTER);

		// The title is centred across the width, with its baseline one text height below a 20 px
		// top margin, so 50 px down at size 30.
		final float tx = getWidth() / 2;
		final float ty = 20 + paint.getTextSize();
		
		String apptitle = new String((String)getContext().getResources().getText(R.string.app_name));
		
		//DRAW TITLE WITH SHADOW
		for (int x = -2; x <= +2; ++x)
		{
			for (int y = -2; y <= +2; ++y)
			{
				// The faint copies at all 25 offsets from -2 to +2 on each axis pile up into a
				// halo behind the title.
				canvas.drawText(apptitle, tx + x, ty + y, paint);
			}
		}

        // The title itself then goes on top at the centre, with much higher alpha.
        paint.setColor(0x22);
        paint.setAlpha(200);
		canvas.drawText(apptitle, tx, ty, paint);
	
		for (int i = 0; i < buttons.length; ++i)
			if (buttons[i].isOnScreen())
				buttons[i].draw(canvas);

		// Frames keep coming only while an interpolator is still registered, so redrawing stops
		// once every animation has finished.
		if (interpolatorsHost.hasRegisteredInterpolators())
			postInvalidate();
	}
	
	public void stopTimers()
	{
		if (mTimer != null)
			mTimer.cancel();
		mTimer = null;
	}
	
	public void setScreen1()
	{
		buttons[BTN_START_GAME].goIn();
		buttons[BTN_SETTINGS].goIn();
		buttons[BTN_ABOUT].goIn();
		buttons[BTN_EXIT].goIn();
		
		updateDifficulty();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// The first button that handles the event consumes it, and later buttons in the array
		// never see it.
		for (final TitleScreenButton btn : buttons)
			if (btn.onTouchEvent(event)) 
			{
				invalidate();
				return true;
			}
		
		return super.onTouchEvent(event);
	}
	
	public void updateDifficulty()
	{
		//GET NEW DIFF
		int diff = difficultyBtn == BTN_DIFFICULTY1 ? BTN_DIFFICULTY2 : BTN_DIFFICULTY1;
		
		//UPDATE 
		buttons[diff].goIn();
		// Because difficultyBtn starts at DIFFICULTY1, the first call brings in DIFFICULTY2 and
		// sends DIFFICULTY1 out. Each later call swaps them again.
		buttons[difficultyBtn].goOut();
		difficultyBtn = diff;
		
		//SETUP BUTTON TEXT (string resource id offset by difficulty level)
		buttons[difficultyBtn].setText(getContext().getResources().getString(R.string.difficulty1 + Settings.getInstance().difficulty));
	}

}
