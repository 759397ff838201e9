/*
 * Represents one jigsaw piece: it builds its outline from four edges, tracks where it sits on the
 * board, snaps to its neighbours and draws its image clipped to the outline. createPath joins the
 * top and right edges forward and the bottom and left edges reversed into one closed outline, and
 * also keeps each edge as a separate path for strokes. A move through setCurrentX or setCurrentY
 * first tries to glue, then passes the same move to every glued neighbour, which keeps its base
 * offset. The depth budget and the no-change check end that recursion.
 */
package com.sytevan.landscapepuzzle;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import java.util.List;

public class PuzzlePiece {

	public static final int TOP = 0;
	public static final int BOTTOM = 1;
	public static final int LEFT = 2;
	public static final int RIGHT = 3;

	public static final int DRAWFLAG_SHADOW1 = 1;
	public static final int DRAWFLAG_SHADOW2 = 2;
	public static final int DRAWFLAG_SHADOW_MASK = 3;
	public static final int DRAWFLAG_SHOW_EDGES = 8;
	PuzzleEdge[] edges = new PuzzleEdge[4];

	Path path;
	Path[] edgePaths = new Path[4];
	/**
	 * gluable[i] is the neighbour across side i, or null on the border. glued[i] marks that side
	 * as joined.
	 */
	PuzzlePiece[] gluable = new PuzzlePiece[4];
	boolean[] glued = new boolean[4];
	Drawable mImage;
	PuzzleBoard board;
	/**
	 * baseX and baseY give the piece's place in the whole image. The differences between two
	 * pieces' base values are the gaps that glued pieces keep.
	 */
	float baseX;
	float baseY;
	private float currentX;
	private float currentY;
	private float currentR;

	public PuzzlePiece(PuzzleBoard parrent, float x, float y) {
		baseX = x;
		baseY = y;
		board = parrent;
		currentX = 0;
		currentY = 0;
		currentR = 0;
	}

	public void setImage(Drawable drawable) {
		mImage = drawable;
	}

	void setEdge(int which, PuzzleEdge edge) {
		edges[which] = edge;
	}

	void setGluable(PuzzlePiece pp, int which) {
		gluable[which] = pp;
	}

	PuzzleEdge getEdge(int which) {
		return edges[which];
	}

	Path createPath() {
		Path path = new Path();
		edges[TOP].startPathCreation(path);
		edges[TOP].addToPath(path);
		edges[RIGHT].addToPath(path);
		edges[BOTTOM].addReversedToPath(path);
		edges[LEFT].addReversedToPath(path);
		for (int i = 0; i < 4; i++) {
			edgePaths[i] = new Path();
			edges[i].startPathCreation(edgePaths[i]);
			edges[i].addToPath(edgePaths[i]);

		}
		return path;
	}

	void setupDone() {
	}

	public float getCurrentX() {
		return currentX;
	}

	public float getCurrentY() {
		return currentY;
	}

	public void setCurrentX(float newCurrentX) {
		// RECURRENCY_DEEP is the recursion budget for spreading the move through glued pieces.
		setCurrentX(newCurrentX, Constants.RECURRENCY_DEEP);
	}

	private void setCurrentX(float value, int deep) {
		// Skipping changes below 0.001 stops the spread when a move echoes back from a glued
		// neighbour whose value already matches.
		if (Math.abs(value - currentX) < 0.001f) {
			return;
		}
		currentX = value;
		if (deep > 0) {
			tryToGlue(deep - 1);
		}
		for (int i = 0; i < 4; i++) {
			if (glued[i]) {
				// A neighbour keeps its base offset. If B.baseX is 100, baseX is 50 and this piece
				// moves to 20, then B moves to 70.
				gluable[i].setCurrentX((gluable[i].baseX - baseX) + value,
						deep - 1);
			}
		}
	}

	public void setCurrentY(float value) {
		setCurrentY(value, Constants.RECURRENCY_DEEP);
	}

	private void setCurrentY(float value, int deep) {
		if (Math.abs(value - currentY) < 0.001f) {
			return;
		}
		currentY = value;
		if (deep > 0) {
			tryToGlue(deep - 1);
		}
		for (int i = 0; i < 4; i++) {
			if (glued[i]) {
				gluable[i].setCurrentY((gluable[i].baseY - baseY) + value,
						deep - 1);
			}
		}
	}

	void glueTo(PuzzlePiece pp) {
		for (int i = 0; i < 4; i++) {
			if (gluable[i] == pp) {
				glued[i] = true;
			}
		}
	}

	public boolean tryToGlue() {
		return tryToGlue(Constants.RECURRENCY_DEEP);
	}

	/**
	 * Returns false at once while the board refuses gluing.
	 */
	private boolean tryToGlue(int deep) {
		boolean gluedSomething = false;
		if (!board.canGlue()) {
			return gluedSomething;
		}
		for (int i = 0; i < 4; i++) {
			if (gluable[i] == null) {
				continue;
			}
			if (glued[i]) {
				continue;
			}
			// The tolerance is a quarter of the larger base offset. For a neighbour 80 to the
			// right, it glues when the current gap is within 20 of 80 on both axes.
			float snapForce = Math.max(Math.abs(gluable[i].baseX - baseX), Math
					.abs(gluable[i].baseY - baseY)) / 4f;
			if (Math.abs((gluable[i].baseX - baseX)
					- (gluable[i].currentX - currentX)) <= snapForce
					&& Math.abs((gluable[i].baseY - baseY)
							- (gluable[i].currentY - currentY)) <= snapForce) {
				// Glues both ways, then moves this piece to the exact offset from the neighbour.
				// That move spreads to the pieces already glued to this one.
				glued[i] = true;
				gluable[i].glueTo(this);
				setCurrentX(gluable[i].currentX + (baseX - gluable[i].baseX),
						deep - 1);
				setCurrentY(gluable[i].currentY + (baseY - gluable[i].baseY),
						deep - 1);
				gluedSomething = true;
			}
		}
		return gluedSomething;
	}

	void getGlued(List<PuzzlePiece> list) {
		for (int i = 0; i < 4; i++) {
			// The contains check stops revisits, so cycles of glued pieces end. The calling piece
			// is added too once it is reached through a neighbour.
			if (glued[i] && gluable[i] != null && !list.contains(gluable[i])) {
				list.add(gluable[i]);
				gluable[i].getGlued(list);
			}
		}
	}

	void draw(Canvas canvas, int flags) {

		// The outline is built on the first draw, so all four edges must be set by then.
		if (path == null) {
			path = createPath();
		}
		canvas.save();
		// These three transforms put image point (baseX, baseY) at (currentX, currentY) and rotate
		// by currentR degrees about it.
		canvas.translate(currentX, currentY);
		canvas.rotate(currentR);
		canvas.translate(-baseX, -baseY);
		mImage.setBounds(0, 0, mImage.getIntrinsicWidth(), mImage
				.getIntrinsicHeight());
		// The inner save limits the clip to the image and shadows. After its restore, the outline
		// stroke is drawn unclipped.
		canvas.save();
		canvas.clipPath(path);
		mImage.draw(canvas);

		// The shadow strokes fall inside the clip, so only their inner half shows. Glued sides are
		// skipped unless DRAWFLAG_SHOW_EDGES is set.
		if ((flags & DRAWFLAG_SHADOW1) == DRAWFLAG_SHADOW1) {
			Paint paint = new Paint();
			paint.setColor(Color.BLACK);
			paint.setAlpha(64);
			paint.setStrokeWidth(2);
			paint.setStyle(Paint.Style.STROKE);
			for (int i = 0; i < 4; i++) {
				if (!glued[i] || (flags & DRAWFLAG_SHOW_EDGES) == DRAWFLAG_SHOW_EDGES) {
					canvas.drawPath(edgePaths[i], paint);
				}
			}
		}

		if ((flags & DRAWFLAG_SHADOW2) == DRAWFLAG_SHADOW2) {
			Paint paint = new Paint();
			paint.setColor(Color.BLACK);
			paint.setAlpha(64);
			paint.setStrokeWidth(3.5f);
			paint.setStyle(Paint.Style.STROKE);
			for (int i = 0; i < 4; i++) {
				if (!glued[i] || (flags & DRAWFLAG_SHOW_EDGES) == DRAWFLAG_SHOW_EDGES) {
					canvas.drawPath(edgePaths[i], paint);
				}
			}
		}
		canvas.restore();

		Paint paint2 = new Paint();

		paint2.setColor(Color.DKGRAY);
		paint2.setAlpha(128);
		paint2.setStyle(Paint.Style.STROKE);
		for (int i = 0; i < 4; i++) {
			if (!glued[i] || (flags & DRAWFLAG_SHOW_EDGES) == DRAWFLAG_SHOW_EDGES) {
				canvas.drawPath(edgePaths[i], paint2);
			}
		}

		canvas.restore();

	}

	/**
	 * Writes three floats, which restoreState must read back in the same order.
	 */
	boolean storeState(StoreStateFile file) {
		file.writeFloat(currentX);
		file.writeFloat(currentY);
		file.writeFloat(currentR);
		return true;
	}

	boolean restoreState(StoreStateFile file) {
		currentX = file.readFloat();
		currentY = file.readFloat();
		currentR = file.readFloat();
		return true;
	}
}
