package com.sytevan.landscapepuzzle;

import android.util.FloatMath;
import android.view.MotionEvent;

public class PitchZoomSupport {
	// support for zooming by pinch
	GameView gameView;
	
	static final int PM_NONE = 0;
    static final int PM_MOVE = 1;
    static final int PM_ZOOM = 2;
    
	/**
	 * Set to PM_ZOOM only once a second finger lands far enough from the first; every ACTION_UP
	 * or ACTION_POINTER_UP resets it to PM_NONE.
	 */
	int pointer_mode = PM_NONE;
	private float mOldPointersDistance;
	private float mOldZoom;
	
	public PitchZoomSupport(GameView view) {
		super();
		
		gameView = view;
	}
	
	public boolean onTouchEvent(MotionEvent e) {
		if(!Settings.getInstance().pitchZoom)
			return false;

		// The mask strips the pointer index, so ACTION_POINTER_DOWN matches whichever extra finger
		// lands.
		switch (e.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_POINTER_DOWN:
            float x0 = e.getX(0);
            float y0 = e.getY(0);
            float x1 = e.getX(1);
            float y1 = e.getY(1);

            mOldPointersDistance = FloatMath.sqrt((x0 - x1) * (x0 - x1)
                    + (y0 - y1) * (y0 - y1));

            // Fingers closer than 10 px do not start a zoom, which keeps the start distance used
            // as a divisor away from zero.
            if (mOldPointersDistance > 10f)
            {
            	pointer_mode = PM_ZOOM;
            	mOldZoom = gameView.getScale();
            }

            break;
        case MotionEvent.ACTION_DOWN:
        	pointer_mode = PM_MOVE;
            break;
        // Returning true after a zoom makes GameView end the board drag instead of running its own
        // ACTION_UP handling. Lifting any one finger ends the zoom the same way.
        case MotionEvent.ACTION_POINTER_UP:
        case MotionEvent.ACTION_UP:
        	if(pointer_mode == PM_ZOOM)
        	{
        		pointer_mode = PM_NONE;
        		return true;
        	}
        	else
        		pointer_mode = PM_NONE;
            break;
        case MotionEvent.ACTION_MOVE:{
        	if(pointer_mode == PM_ZOOM)
        	{
	            x0 = e.getX(0);
	            y0 = e.getY(0);
	            x1 = e.getX(1);
	            y1 = e.getY(1);
	
	            float pd = FloatMath.sqrt((x0 - x1) * (x0 - x1)
	                    + (y0 - y1) * (y0 - y1));
	            
	            if(pd > 10f)
	            {
	            	 // Zoom follows the finger spread relative to the start. For example, scale 1
	            	 // with distance 100 growing to 200 gives 2, clamped to 0.3–3.
	            	 float newZoom = mOldZoom * pd / mOldPointersDistance;
	            	 if(newZoom > Constants.MAX_ZOOM)
	            		 newZoom = Constants.MAX_ZOOM;
	            	 if(newZoom < Constants.MIN_ZOOM)
	            		 newZoom = Constants.MIN_ZOOM;
	            	 
		             gameView.setScaleFast(newZoom);
	            }
	            // While zooming, every move is consumed, even when the fingers are too close to
	            // update the scale.
	            return true;
        	}
    	}
    	break;
	}
		return false;

	}
	
	public boolean isZooming() {
		return pointer_mode == PM_ZOOM;
	}
}
