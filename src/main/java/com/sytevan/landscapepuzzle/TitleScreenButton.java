/*
 * Provides an animated title screen button drawn on a Canvas, with each edge held by its own
 * ValueInterpolator. setScreenSize must be called before setPosIdx. setPosIdx computes the target
 * rectangle and the off-screen rectangles the button enters from and leaves to. goIn and goOut
 * animate the edges over 500 ms. onTouchEvent tracks press and release, and tells the listener the
 * button id when a press is released inside the bounds.
 */
package com.sytevan.landscapepuzzle;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

public class TitleScreenButton {
	Rect targetPos;
	Rect outBasePos;
	Rect inBasePos;
	ValueInterpolator left,right,top,bottom;
	TitleScreenButtonListener listener;
	int id;
	/**
	 * One Rect is reused for every getBounds call. Its contents change on the next call, so
	 * callers should not keep it.
	 */
	Rect __bounds = new Rect();
	String text = "";
	boolean isPressed;
	int alpha = 255;
	Drawable backgroundNormal;
	Drawable backgroundPressed;
	int screenWidth;
	int screenHeight;
	
	Rect getBounds(){
		__bounds.left = (int)left.getValue();
		__bounds.right = (int)right.getValue();
		__bounds.top = (int)top.getValue();
		__bounds.bottom = (int)bottom.getValue();
		return __bounds;
	}
	
	public void setAlpha(int newAlpha) { alpha = newAlpha; }
	
	public void draw(Canvas canvas){
		if ( isPressed ){
			backgroundPressed.setAlpha(alpha);
			backgroundPressed.setBounds(getBounds());
			backgroundPressed.draw(canvas);
		}
		else{
			backgroundNormal.setAlpha(alpha);
			backgroundNormal.setBounds(getBounds());
			backgroundNormal.draw(canvas);
		}
		
		Rect r = getBounds();
		Paint p = new Paint();
		p.setAntiAlias(true);
		// The text is a third of the button height. For example, top 100 and bottom 160 give size
		// 20.
		p.setTextSize( (r.bottom - r.top) / 3);
		// The colour literal has no alpha byte. The setAlpha call right after it supplies the
		// alpha.
		p.setColor(0xaaaaff);
        p.setAlpha(35);
		p.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD_ITALIC));
		p.setTextSkewX(-0.25f);
        p.setTextAlign(Align.CENTER);
        float tx = (r.left + r.right)/2;
        // Sets the baseline to roughly centre the text vertically. With top 100, bottom 160 and
        // size 20, ty = (260 + 13.33) / 2 ≈ 136.7.
        float ty = (r.bottom + r.top + (2.0f * p.getTextSize())/3) / 2;
        // faint halo drawn around the text
        for ( int x = -1; x <= 1; x++ )
        for ( int y = -1; y <= 1; y++ ){        	
        	canvas.drawText(text, x + tx, y+ty, p);
        }
        
        // The main text is drawn in a dark blue at alpha 200, over the faint halo.
        p.setColor(0x33);
        p.setAlpha(200);
        canvas.drawText(text, tx, ty, p);
        
	}
	
	public void setText(String txt){ text = txt; }
	
	public void setBaseInPosition(Rect rect){ inBasePos = rect;	}
	
	public void setBaseOutPosition(Rect rect){ outBasePos = rect; }
	
	public void setTargetPosition(Rect rect){ targetPos = rect; }
	
	/**
	 * Returns true when any part of the current bounds overlaps the screen, using the sizes from
	 * setScreenSize.
	 */
	public boolean isOnScreen(){
		Rect curr = getBounds();
		if ( curr.left > screenWidth )
			return false;
		if ( curr.right < 0 )
			return false;
		if ( curr.top > screenHeight )
			return false;
		if ( curr.bottom < 0 )
			return false;
		return true;
	}
	
	public void setScreenSize(int w, int h) { screenWidth = w; screenHeight = h; }
    
	public void setPosIdx(int idx){
		if ( screenWidth <= screenHeight ){
			// In portrait, six rows are stacked with 5-pixel gaps. For example, with screenHeight
			// 800 the step is 715 / 6 = 119. Index 0 then spans 80..194 and index 1 spans
			// 199..313.
			int ymin = 80 + (screenHeight - 85)/6 * idx;
			int ymax = 75 + (screenHeight - 85)/6 * (idx+1);
			int xmin = 20;
			int xmax = screenWidth - 20;		
			setTargetPosition(new Rect(xmin,ymin,xmax,ymax));
			makeComeingInFromLeft();
			makeGoingOutToRight();
		}
		else {
			// In landscape, indices 0..2 fill the left half and indices 3..5 the right half, each
			// column holding three rows.
			if ( idx < 3 ){
				int ymin = 80 + (screenHeight - 85)/3 * idx;
				int ymax = 75 + (screenHeight - 85)/3 * (idx+1);
				int xmin = 20;
				int xmax = screenWidth/2 - 10;
				setTargetPosition(new Rect(xmin,ymin,xmax,ymax));
				makeComeingInFromLeft();
				makeGoingOutToLeft();
			}
			else {
				int ymin = 80 + (screenHeight - 85)/3 * (idx-3);
				int ymax = 75 + (screenHeight - 85)/3 * (idx-2);
				int xmin = screenWidth/2 + 10;
				int xmax = screenWidth - 20;
				setTargetPosition(new Rect(xmin,ymin,xmax,ymax));
				makeComeingInFromLeft();
				makeGoingOutToLeft();
			}
		}
	}
    
    public void makeComeingInFromLeft(){
    	Rect rect = new Rect(-screenWidth + targetPos.left,
				targetPos.top,
				-screenWidth + targetPos.right,
				targetPos.bottom);
    	setBaseInPosition(rect);
	}
    
    public void makeGoingOutToRight(){
    	Rect rect = new Rect(screenWidth + targetPos.left,
				targetPos.top,
				screenWidth + targetPos.right,
				targetPos.bottom);
    	setBaseOutPosition(rect);
    	
    }
    
	public void makeGoingOutToLeft(){
		Rect rect = new Rect(-screenWidth + targetPos.left,
				targetPos.top,
				-screenWidth + targetPos.right,
				targetPos.bottom);
		setBaseOutPosition(rect);
    }
    
	public void goOut(){
		// Does nothing when the button is already off screen, so a hidden button is not animated.
		if ( isOnScreen() ){
			left.toValue(outBasePos.left, 500);
			right.toValue(outBasePos.right, 500);
			top.toValue(outBasePos.top, 500);
			bottom.toValue(outBasePos.bottom, 500);
		}
	}
	
	public void goIn(){
		// A button that is off screen first jumps to its entry position, so it always slides in
		// from the left. A button already visible animates from where it is. The in, out and
		// target rectangles must all be set beforehand.
		if ( !isOnScreen() ){
			left.resetToValue(inBasePos.left);
			right.resetToValue(inBasePos.right);
			top.resetToValue(inBasePos.top);
			bottom.resetToValue(inBasePos.bottom);
		}
		left.toValue(targetPos.left, 500);
		right.toValue(targetPos.right, 500);
		top.toValue(targetPos.top, 500);
		bottom.toValue(targetPos.bottom, 500);
	}

    
	public TitleScreenButton(Context context, int id, TitleScreenButtonListener listener, InterpolatorsHost ih){
		Resources res = context.getResources();
		backgroundNormal = res.getDrawable(R.drawable.button_off);
		backgroundPressed = res.getDrawable(R.drawable.button_on);
		this.id = id;
		this.listener = listener;
		left = new ValueInterpolator(ih,-1, 1);
		right = new ValueInterpolator(ih,-1, 1);
		top = new ValueInterpolator(ih,-1, 1);
		bottom = new ValueInterpolator(ih,-1, 1);
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = false;
		if ( event.getAction() == MotionEvent.ACTION_DOWN ){
			// A press counts only if it starts inside the current bounds, which move during
			// animation. Such a press is consumed and triggers a vibration.
			if ( getBounds().contains((int)event.getX(), (int)event.getY()) ){
				isPressed = true;
				VibrationManager.getInstance().onButtonPressed();
				ret = true;
			}			
		}
		else if ( event.getAction() == MotionEvent.ACTION_UP && isPressed ){
			isPressed = false;
			// Releasing outside the bounds cancels the press without calling the listener. The
			// release is still consumed.
			if ( getBounds().contains((int)event.getX(), (int)event.getY()) )
				listener.onTitleScreenButtonPressed(id);
			ret = true;
		}
		else if ( event.getAction() == MotionEvent.ACTION_MOVE ){
			if ( isPressed )
				ret = true;
		}
		return ret;
	}

}
