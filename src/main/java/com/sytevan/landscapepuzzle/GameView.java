/*
 * Renders the puzzle scene and routes touches. Each frame advances the registered interpolators,
 * draws a tiled background, an optional grayscale hint and the board limited to the visible world
 * rectangle, then a dimmed overlay with the full picture. The pan offset and the animated scale
 * map screen points to world points the same way in onDraw and onTouchEvent. Touches go to the
 * pinch handler first; otherwise the board gets them, and a press the board declines pans the
 * view. While any interpolator is registered, onDraw requests another frame, and that drives every
 * animation here.
 */
package com.sytevan.landscapepuzzle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;
import java.util.List;

public class GameView extends View implements InterpolatorsHost {
	// Current view offset
	private float mXOffset;
	private float mYOffset;

	/**
	 * These hold the offset and touch point captured at a press the board declined; later moves
	 * pan by the finger's distance from them.
	 */
	private float mXOldOffset;
	private float mYOldOffset;

	private float mXTouch;
	private float mYTouch;

	private boolean mDrawPreview;

	private ValueInterpolator viewScale = new ValueInterpolator(this, 1, 1);

	private ValueInterpolator previewBackgroundAlpha = new ValueInterpolator(
			this, 255, 0);
	private ValueInterpolator previewAlpha = new ValueInterpolator(this, 0, 0);
	private ValueInterpolator previewX1 = new ValueInterpolator(this, 0, 1);
	private ValueInterpolator previewY1 = new ValueInterpolator(this, 0, 1);
	private ValueInterpolator previewX2 = new ValueInterpolator(this, 0, 1);
	private ValueInterpolator previewY2 = new ValueInterpolator(this, 0, 1);

	List<ValueInterpolator> interpolators = new LinkedList<ValueInterpolator>();

	/**
	 * This is null when construction throws, and each use checks for null, so touch handling then
	 * falls back to single-finger input.
	 */
	private PitchZoomSupport pitchZoomSupport;

	public GameView(Context context) {
		super(context);

		try {
			pitchZoomSupport = new PitchZoomSupport(this);
		} catch (Throwable e) {
			pitchZoomSupport = null;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Places the preview corners on a box twice the view size, without animating; hidePreview
		// animates to the same box, so showPreview grows the picture in from outside the screen.
		previewX1.resetToValue(-w);
		previewX2.resetToValue(w * 2);
		previewY1.resetToValue(-h);
		previewY2.resetToValue(h * 2);
		// For an 800x480 view the offset is (-400, -240), so screen (0,0) maps to world (0,0) at
		// scale 1.
		mXOffset = -w / 2;
		mYOffset = -h / 2;
		showPreview();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Advances the animations before any value is read for this frame.
		calculateAllInterpolators();
		canvas.save();

		Drawable background = this
				.getContext()
				.getResources()
				.getDrawable(
						R.drawable.background1
								+ Settings.getInstance().background);
		float scale = viewScale.getValue();
		canvas.translate(getWidth() / 2, getHeight() / 2);
		canvas.scale(scale, scale);

		canvas.translate(mXOffset, mYOffset);

		// Half the view size in world units, e.g. 400 for an 800-wide view at scale 2.
		int ws2 = (int) (getWidth() / (2.0f * scale));
		int hs2 = (int) (getHeight() / (2.0f * scale));

		// tile the background so that it covers the whole visible area
		float x0 = -mXOffset + mXOffset % background.getIntrinsicWidth()
				- background.getIntrinsicWidth() * 2 - ws2 + ws2
				% background.getIntrinsicWidth();
		float y0 = -mYOffset + mYOffset % background.getIntrinsicHeight()
				- background.getIntrinsicHeight() * 2 - hs2 + hs2
				% background.getIntrinsicHeight();
		// x0 and y0 are multiples of the tile size. Each remainder term shifts them by less than
		// one tile, so the two extra tiles keep the start beyond the visible edge at -offset minus
		// half the size.
		float xmax = -mXOffset + ws2;
		float ymax = -mYOffset + hs2;

		for (float x = x0; x < xmax; x = x + background.getIntrinsicWidth())
			for (float y = y0; y < ymax; y = y + background.getIntrinsicHeight()) {
				background.setBounds((int) x, (int) y,
						(int) (x + background.getIntrinsicWidth()), (int) (y + background.getIntrinsicHeight()));
				background.draw(canvas);
			}

		PuzzleBoard board = Game.getInstance().getBoard();

		Drawable img = board.getImage();

		// The hint is drawn grayscale at alpha 96 at the world origin. Filter and alpha are reset
		// because the same Drawable is drawn again for the preview.
		if (Constants.SHOW_HINT[Settings.getInstance().difficulty]) {
			ColorMatrix cm = new ColorMatrix();
			cm.setSaturation(0);
			ColorFilter cf = new ColorMatrixColorFilter(cm);
			img.setColorFilter(cf);
			img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
			img.setAlpha(96);
			img.draw(canvas);
			img.setAlpha(255);
			img.setColorFilter(null);
		}

		Rect r = new Rect();
		// Visible world rectangle for the board. With offset -400, width 800 and scale 2, it runs
		// from left 200 to right 600.
		r.left = (int) -mXOffset - (int) (getWidth() / (2.0f * scale));
		r.top = (int) -mYOffset - (int) (getHeight() / (2.0f * scale));
		r.bottom = r.top + (int) (getHeight() / scale);
		r.right = r.left + (int) (getWidth() / scale);
		if (board != null)
			board.Draw(canvas, r);

		canvas.restore();

		// draw the preview
		if (previewBackgroundAlpha.getValue() > 0) {
			Paint paint = new Paint();

			paint.setColor(Color.TRANSPARENT);
			paint.setAlpha(128);
			// Color.TRANSPARENT has black RGB, so this paints black at the animated alpha and dims
			// the scene.
			paint.setAlpha((int) previewBackgroundAlpha.getValue());

			canvas.drawRect(0, 0, getWidth(), getHeight(), paint);

			int x1 = (int) previewX1.getValue();
			int x2 = (int) previewX2.getValue();

			int y1 = (int) previewY1.getValue();
			int y2 = (int) previewY2.getValue();

			img.setBounds(x1, y1, x2, y2);

			img.setAlpha((int) previewAlpha.getValue());
			img.draw(canvas);
			img.setAlpha(255);
			paint.setColor(Color.WHITE);
			// The border lines fade with the picture, at half its alpha.
			paint.setAlpha((int) previewAlpha.getValue() / 2);
			paint.setStrokeWidth(3);
			canvas.drawLine(x1, y1, x2, y1, paint);
			canvas.drawLine(x1, y1, x1, y2, paint);
			canvas.drawLine(x2, y1, x2, y2, paint);
			canvas.drawLine(x1, y2, x2, y2, paint);
		}

		// Schedules another frame only while some animation is still registered.
		if (this.hasRegisteredInterpolators())

			postInvalidate();

	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		float scale = viewScale.getValue();

		// Touch position relative to the view center, in world units. Subtracting the offset gives
		// world coordinates, the reverse of onDraw's transforms.
		float x = (e.getX() - getWidth() / 2) / scale;
		float y = (e.getY() - getHeight() / 2) / scale;

		boolean handled = false;
		
		PuzzleBoard board = Game.getInstance().getBoard();

		// Pinch handling gets the event first. When it consumes it, TouchUp ends any board
		// interaction that is under way.
		if(pitchZoomSupport != null && pitchZoomSupport.onTouchEvent(e))
		{
			handled = true;
			if (board != null)
				board.TouchUp();
			
			this.invalidate();
			
		}
		else
		{

			switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				handled = true;
				if (mDrawPreview)
					hidePreview();
	
				if (board != null) {
					// A false return means the board did not take the press, so the press starts a
					// pan from the current offset.
					if (!board.TouchDown(x - mXOffset, y - mYOffset)) {
						mXOldOffset = mXOffset;
						mYOldOffset = mYOffset;
						mXTouch = x;
						mYTouch = y;
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				handled = true;
				if (pitchZoomSupport == null || !pitchZoomSupport.isZooming()) {
					if (board != null) {
						if (!board.TouchMove(x - mXOffset, y - mYOffset)) {
	
							// At scale 2, a 100-pixel finger move changes x by 50, which shifts
							// the offset by 50 world units.
							mXOffset = mXOldOffset + (x - mXTouch);
							mYOffset = mYOldOffset + (y - mYTouch);
						}
					}
				}
				this.invalidate();
				break;
			case MotionEvent.ACTION_UP:
				handled = true;
				if (board != null)
					board.TouchUp();
				this.invalidate();
	
				break;
			default:
	
				break;
	
			}
		}

		return handled ? true : (super.onTouchEvent(e));
	}

	public void resetView() {
		mXOffset = -getWidth() / 2;
		mYOffset = -getHeight() / 2;
		// Recenters at once but animates the scale back to 1.
		viewScale.toValue(1.0f, 500L);
	}

	public float getScale() {
		return viewScale.getValue();
	}

	public void setScale(float scale) {
		viewScale.toValue(scale, 500L);
	}

	public void setScaleFast(float scale) {
		// The short duration lets pinch updates follow the fingers closely.
		viewScale.toValue(scale, 10L);
	}

	public void showPreview() {
		mDrawPreview = true;

		previewBackgroundAlpha.toValue(128.0f, 1000L);
		PuzzleBoard board = Game.getInstance().getBoard();

		Drawable img = board.getImage();

		int width = img.getIntrinsicWidth() * 9 / 10;
		int height = img.getIntrinsicHeight() * 9 / 10;

		// Shrinks in 10% steps until the width is at most 80% of both the view width and the view
		// height. A 1000-wide image in an 800x480 view goes 900, 810, ... 386, 347 and stops below
		// 384.
		while (width > getWidth() * 8 / 10 || width > getHeight() * 8 / 10) {
			width = width * 9 / 10;
			height = height * 9 / 10;
		}

		int x = (getWidth() - width) / 2;
		int y = (getHeight() - height) / 2;

		previewX1.toValue(x, 900L);
		previewX2.toValue(x + width, 900L);
		previewY1.toValue(y, 900L);
		previewY2.toValue(y + height, 900L);

		// The picture finishes fading in before the 900-long box animation ends.
		previewAlpha.toValue(255.0f, 750L);

		this.invalidate();
	}

	public void hidePreview() {
		mDrawPreview = false;

		previewBackgroundAlpha.toValue(0.0f, 1000L);
		previewAlpha.toValue(0.0f, 900L);

		previewX1.toValue(-this.getWidth(), 900L);
		previewX2.toValue(this.getWidth() * 2, 900L);
		previewY1.toValue(-this.getHeight(), 900L);
		previewY2.toValue(this.getHeight() * 2, 900L);
		this.invalidate();
	}

	public boolean isPreviewVisible() {
		return mDrawPreview;
	}

	@Override
	public boolean hasRegisteredInterpolators() {
		return interpolators.isEmpty() == false;
	}

	@Override
	public void registerInterpolator(ValueInterpolator interpolator) {
		// Duplicates are ignored, so each interpolator is calculated once per frame.
		if (interpolators.contains(interpolator) == false)
			interpolators.add(interpolator);
	}

	@Override
	public void unregisterInterpolator(ValueInterpolator interpolator) {
		interpolators.remove(interpolator);
	}

	@Override
	public void calculateAllInterpolators() {
		// Iterates over a snapshot, so register or unregister calls made during calculate() don't
		// disturb the loop.
		Object[] iterators = interpolators.toArray();

		for (int i = 0; i < iterators.length; i++) {
			ValueInterpolator ient = (ValueInterpolator) iterators[i];

			ient.calculate();
		}
	}

}
