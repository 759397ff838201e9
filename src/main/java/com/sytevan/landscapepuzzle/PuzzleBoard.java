/*
 * Builds a jigsaw from a level image, then turns touch events into piece drags, gluing and solve
 * detection. GeneratePuzzles lays out a jittered grid of corner points and builds edges so that
 * neighbouring pieces share the same edge objects. It then links neighbours as gluable and
 * scatters the pieces with shuffle. mPieces is both draw order and hit-test order: TouchDown moves
 * the touched group to index 0, where TouchMove and TouchUp act on it. mPiecesSorted stays in grid
 * order for storeState and restoreState.
 */
package com.sytevan.landscapepuzzle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class PuzzleBoard {
	private int mWidth;
	private int mHeight;
	
	private int mNumXPuzzles;
	private int mNumYPuzzles;
	private int mPieceTouchSize;
	/**
	 * Stacking order, changed by shuffle and movePieceToPos; drawing runs from the last element to
	 * the first, so index 0 sits on top.
	 */
	private PuzzlePiece[] mPieces;
	/**
	 * Row-major grid order (index numX*iy+ix), only filled in GeneratePuzzles, so saved state maps
	 * back to the same pieces.
	 */
	private PuzzlePiece[] mPiecesSorted;
	/**
	 * Corner grid of (numX+1)*(numY+1) points at index (numX+1)*iy+ix; edges hold these same
	 * objects, so adjacent edges meet exactly.
	 */
	private PuzzleEdgePoint[] mPoints;
	
	private Drawable mImage;
	public Drawable getImage() {
		return mImage;
	}

	private Drawable mOutside;
	
	// dragging support
	private boolean mMoving;
	private int mLastMovePositionX;
	private int mLastMovePositionY;
	private int mLastPiecePositionX;
	private int mLastPiecePositionY;
	private boolean mSolved;
	
	public void GeneratePuzzles(Context context, int level, int num, int width, int height) {
		mImage = context.getResources().getDrawable(LevelFactory.getResIdForLevel(level));
		mOutside = context.getResources().getDrawable(R.drawable.outside);
		mWidth = mImage.getIntrinsicWidth();
		mHeight = mImage.getIntrinsicHeight();
		// Picks a column count that matches the image aspect: for an 800x600 image and num 12,
		// 12/0.75 = 16, sqrt gives 4 columns and then 3 rows.
		mNumXPuzzles = (int)Math.sqrt((int)(num/((double)mHeight/mWidth)));
		mNumYPuzzles = num/mNumXPuzzles;
		
		GeneratePuzzles(context, level, mNumXPuzzles, mNumYPuzzles, width, height);
	}
	
	public void GeneratePuzzles(Context context, int level, int numX, int numY, int width, int height) {
		mImage = context.getResources().getDrawable(LevelFactory.getResIdForLevel(level));
		mOutside = context.getResources().getDrawable(R.drawable.outside);
		mWidth = mImage.getIntrinsicWidth();
		mHeight = mImage.getIntrinsicHeight();
		
		mNumXPuzzles=numX;
		mNumYPuzzles=numY;
		Random rnd = new Random();
		
		mPieces = new PuzzlePiece[mNumXPuzzles*mNumYPuzzles];
		mPiecesSorted = new PuzzlePiece[mNumXPuzzles*mNumYPuzzles];
		mPoints = new PuzzleEdgePoint[(mNumXPuzzles+1)*(mNumYPuzzles+1)];
		// Integer division happens before the float conversion, so an 800 px width over 3 columns
		// gives 266, not 266.67.
		float px = mWidth/mNumXPuzzles;
		float py = mHeight/mNumYPuzzles;
		// Radius for hit testing and culling; 200x200 cells give (200+200)/3 = 133.
		mPieceTouchSize = (int)((px+py)/3);
		int ix,iy;
		for(ix=0;ix<=mNumXPuzzles;ix++)
			for(iy=0;iy<=mNumYPuzzles;iy++) {
				int dx=0;
				int dy=0;
				// Only interior points are jittered, so the outer frame stays a straight
				// rectangle; with px 200, nextInt(50)-25 shifts a point by -25..24.
				if((ix>0)&&(ix<mNumXPuzzles)&&(iy>0)&&(iy<mNumYPuzzles)) {
					dx = rnd.nextInt((int)px/4)-((int)px)/8;
					dy = rnd.nextInt((int)py/4)-((int)py)/8;
				}
				PuzzleEdgePoint p = new PuzzleEdgePoint();
				p.setPos((int)(ix*px+dx), (int)(iy*py+dy));
				mPoints[(mNumXPuzzles+1)*iy+ix] = p;
			}
		// Columns are the outer loop, so the left neighbour and the top neighbour already exist
		// when a piece reuses their right and bottom edge objects, making both pieces cut along
		// the identical curve.
		for(ix=0;ix<mNumXPuzzles;ix++)
			for(iy=0;iy<mNumYPuzzles;iy++) {
				PuzzlePiece p = new PuzzlePiece(this, ix*px+px/2, iy*py+py/2);
				p.setImage(mImage);
				
				// ustalenie kszaltu
				// edge indices: 0 - top, 1 - bottom, 2 - left, 3 - right
				if(ix==0) {
					PuzzleEdge e = new PuzzleEdge();
					e.generateLine(mPoints[(mNumXPuzzles+1)*iy+0],
							mPoints[(iy+1)*(mNumXPuzzles+1)+0]);					
					p.setEdge(PuzzlePiece.LEFT, e);
				} else {
					p.setEdge(PuzzlePiece.LEFT, mPieces[ix-1+mNumXPuzzles*(iy)].getEdge(PuzzlePiece.RIGHT));
				}
				
				PuzzleEdge r = new PuzzleEdge();
				if(ix==mNumXPuzzles-1) {
					r.generateLine(mPoints[ix+1+(mNumXPuzzles+1)*(iy)],
											mPoints[ix+1+(iy+1)*(mNumXPuzzles+1)]);
				} else {
					r.generateBezier(false,
										mPoints[ix+1+(mNumXPuzzles+1)*(iy)],
										mPoints[ix+1+(iy+1)*(mNumXPuzzles+1)],
										(int)px, (int)py,
										((ix+iy)%2==0)?-1:1);
				}
				p.setEdge(PuzzlePiece.RIGHT, r);
				
				PuzzleEdge t;
				if(iy==0) {
					t = new PuzzleEdge();
					t.generateLine(mPoints[(mNumXPuzzles+1)*(iy)+ix],
											mPoints[ix+1+(mNumXPuzzles+1)*(iy)]);
					p.setEdge(PuzzlePiece.TOP, t);
				} else {
					t = mPieces[(iy-1)*mNumXPuzzles+ix].getEdge(PuzzlePiece.BOTTOM);
					p.setEdge(PuzzlePiece.TOP, t);
				}
				
				PuzzleEdge b = new PuzzleEdge();
				if(iy==mNumYPuzzles-1) {
					b.generateLine(mPoints[(iy+1)*(mNumXPuzzles+1)+(ix)],
													mPoints[ix+1+(iy+1)*(mNumXPuzzles+1)]);
				} else {
					b.generateBezier(true,
										mPoints[(iy+1)*(mNumXPuzzles+1)+(ix)],
										mPoints[ix+1+(iy+1)*(mNumXPuzzles+1)],
										(int)px, (int)py, ((ix+iy)%2==0)?1:-1);
				}
				p.setEdge(PuzzlePiece.BOTTOM, b);
				
				mPieces[mNumXPuzzles*iy+ix] = p;
				mPiecesSorted[mNumXPuzzles*iy+ix] = p;
			}
		
		// Registers each existing grid neighbour, per side, as a gluable partner; border pieces
		// skip the missing sides.
		for(ix=0;ix<mNumXPuzzles;ix++)
			for(iy=0;iy<mNumYPuzzles;iy++) {
				if(ix>0)
					mPieces[mNumXPuzzles*iy+ix].setGluable(
							mPieces[(ix-1)+mNumXPuzzles*iy], PuzzlePiece.LEFT);
				if(ix<mNumXPuzzles-1)
					mPieces[mNumXPuzzles*iy+ix].setGluable(
							mPieces[(ix+1)+mNumXPuzzles*iy], PuzzlePiece.RIGHT);
				if(iy>0)
					mPieces[mNumXPuzzles*iy+ix].setGluable(
							mPieces[(ix)+mNumXPuzzles*(iy-1)], PuzzlePiece.TOP);
				if(iy<mNumYPuzzles-1)
					mPieces[mNumXPuzzles*iy+ix].setGluable(
							mPieces[(ix)+mNumXPuzzles*(iy+1)], PuzzlePiece.BOTTOM);
			}
		
		// Swaps the scatter area when image and screen orientation differ: an 800x600 image on a
		// 480x800 screen scatters over 800x480.
		if( !(mWidth>=mHeight && width>=height) &&
			!(mWidth<=mHeight && width<=height) )
		{
			int temp = width;
			width = height;
			height = temp;
		}
		
		shuffle(width,height);
	}

	void shuffle(int width, int height) {
		Random rnd = new Random();
		// Swaps random index pairs only in mPieces, so the stacking order is randomized while
		// mPiecesSorted keeps grid order.
		for(int i=0;i<mPieces.length;i++) {
			int t1 = rnd.nextInt(mPieces.length);
			int t2 = rnd.nextInt(mPieces.length);
			if(t1!=t2) {
				PuzzlePiece tmp = mPieces[t1];
				mPieces[t1] = mPieces[t2];
				mPieces[t2] = tmp;
			}
		}
		
		// Holds canGlue false while the random centres in [0,width) x [0,height) are set.
		mMoving=true;
		for(PuzzlePiece p : mPieces) {
			p.setCurrentX(rnd.nextInt(width));
			p.setCurrentY(rnd.nextInt(height));
		}
		mMoving=false;
	}
	
	private void DrawInside(Canvas canvas,Rect boundaries) {
		int flags = 0;
		// Edge outlines are requested only while unsolved and enabled; the shadow setting is
		// masked to the shadow bits.
		if(Settings.getInstance().gluedEdges &&!this.isSolved())
			flags |= PuzzlePiece.DRAWFLAG_SHOW_EDGES;
		flags |= Settings.getInstance().shadows & PuzzlePiece.DRAWFLAG_SHADOW_MASK;
		for(int i=mPieces.length-1;i>=0;--i) {
			PuzzlePiece p = mPieces[i];
			
			// Skips pieces whose centre is more than twice the touch radius beyond the visible
			// rect.
			if(p.getCurrentX()+mPieceTouchSize*2 < boundaries.left) continue;
			if(p.getCurrentX()-mPieceTouchSize*2 > boundaries.right) continue;
			if(p.getCurrentY()+mPieceTouchSize*2 < boundaries.top ) continue;
			if(p.getCurrentY()-mPieceTouchSize*2 > boundaries.bottom ) continue;
			
			mPieces[i].draw(canvas, flags);
		}
	}
	
	private void DrawOutside(Canvas canvas,Rect boundaries) {
		for(int i=mPieces.length-1;i>=0;--i) {
			PuzzlePiece p = mPieces[i];
			
			// A piece whose centre lies more than one touch radius outside the rect gets an 8x8
			// marker, clamped to stay inside the rect.
			if(p.getCurrentX()+mPieceTouchSize < boundaries.left
				|| p.getCurrentX()-mPieceTouchSize > boundaries.right
				|| p.getCurrentY()+mPieceTouchSize < boundaries.top
				|| p.getCurrentY()-mPieceTouchSize > boundaries.bottom ) {
				float x = p.getCurrentX();
				float y = p.getCurrentY();
				
				x = Math.max(x, boundaries.left);
				x = Math.min(x, boundaries.right-8);
				y = Math.max(y, boundaries.top);
				y = Math.min(y, boundaries.bottom-8);
				
				mOutside.setBounds((int)x,(int)y,(int)x+8,(int)y+8);
				mOutside.draw(canvas);
			}
		}		
	}
	
	public void Draw(Canvas canvas, Rect boundaries) {
		DrawInside(canvas,boundaries);
		DrawOutside(canvas,boundaries);
	}
		
	/**
	 * Returns the first piece in stacking order whose centre lies strictly within the touch
	 * radius, so the topmost of overlapping pieces wins; null when none does.
	 */
	PuzzlePiece find(float x,float y) {
		for(PuzzlePiece p : mPieces) {
			if((p.getCurrentX()-x)*(p.getCurrentX()-x)+
			   (p.getCurrentY()-y)*(p.getCurrentY()-y) < 
			   mPieceTouchSize*mPieceTouchSize)
				return p;
		}
		return null;
	}

	/**
	 * Inserts p at pos by shifting later pieces back one slot until p's old slot is filled:
	 * [A,B,C,D] with C to 0 becomes [C,A,B,D]. Nothing changes if p already sits at or before pos.
	 */
	void movePieceToPos(PuzzlePiece p, int pos) {
		for(int k=0;k<=pos;k++)
			if(mPieces[k]==p) return;
		
		PuzzlePiece stored = mPieces[pos];
		mPieces[pos]=p;
		
		for(int i=pos+1;i<mPieces.length;i++) {
			PuzzlePiece c = mPieces[i];
			mPieces[i] = stored;
			stored = c;
			if(stored==p) return;
		}
	}
	
	/**
	 * Moves the piece and every piece getGlued adds to the front, in list order, keeping the rest
	 * of the stacking order.
	 */
	void movePieceToBegin(PuzzlePiece piece) {
		List<PuzzlePiece> lst = new LinkedList<PuzzlePiece>();
		lst.add(piece);
		piece.getGlued(lst);
		
		int pos=0;
		for(PuzzlePiece p:lst) {
			movePieceToPos(p, pos++);
		}
	}
	
	public boolean TouchDown(float x,float y) {
		PuzzlePiece p = find(x,y);
		if(p==null) return false;
		
		movePieceToBegin(p);
		
		// Records finger and piece positions so TouchMove can apply the finger's offset to the
		// piece.
		mMoving = true;
		mLastMovePositionX = (int)x;
		mLastMovePositionY = (int)y;
		mLastPiecePositionX = (int)p.getCurrentX();
		mLastPiecePositionY = (int)p.getCurrentY();
		return true;
	}
	
	public boolean TouchMove(float x,float y) {
		if(mMoving) {
			// Piece at (120,90), finger moving from (100,100) to (130,110) gives (150,100).
			mPieces[0].setCurrentX(mLastPiecePositionX+(x-mLastMovePositionX));
			mPieces[0].setCurrentY(mLastPiecePositionY+(y-mLastMovePositionY));
			return true;
		}
		return false;
	}
	
	public boolean TouchUp() {
		if(mMoving) {
			mMoving = false;
			boolean glued = false;
			List<PuzzlePiece> lst = new LinkedList<PuzzlePiece>();
			// Covers the dragged piece's whole glued group; the non-short-circuit |= lets every
			// piece attempt to glue.
			mPieces[0].getGlued(lst);
			lst.add(mPieces[0]);
			for(PuzzlePiece p : lst) {
				glued |= p.tryToGlue();
			}
			if(glued) {
				// Pulls the enlarged group to the front, where checkSolved looks for it.
				movePieceToBegin(mPieces[0]);
				if(checkSolved()) 
					signalLevelSolved();
				else
					signalGlued();
			}
			return true;
		}
		return false;
	}
	
	public boolean canGlue(){
		return !mMoving;
	}
	
	public boolean checkSolved() {
		PuzzlePiece piece = mPieces[0];
		List<PuzzlePiece> lst = new LinkedList<PuzzlePiece>();
		lst.add(piece);
		piece.getGlued(lst);
		
		// Solved when the group glued to the top piece holds all pieces, e.g. 12 of 12; the cached
		// result feeds isSolved and drawing.
		mSolved = (lst.size() == mPieces.length);
		return mSolved;
	}
	
	public boolean isSolved() {
		return mSolved;
	}
	
	List<GameEventsListener> listeners = new LinkedList<GameEventsListener>();
	
	void signalLevelSolved(){
		for(GameEventsListener lst:listeners)
			lst.onLevelSolved();
	}
	
	void signalGlued(){
		for(GameEventsListener lst:listeners)
			lst.onGlued();
	}
	
	// all observers
	public void addListener(GameEventsListener lst) {
		// Duplicates are ignored so a listener is not notified twice per event.
		if(!listeners.contains(lst))
			listeners.add(lst);
	}
	
	public void removeListener(GameEventsListener lst) {
		listeners.remove(lst);
	}

	public void storeState(StoreStateFile f) {
		// Writes the grid size first, then pieces in grid order; restoreState reads them back in
		// the same order.
		f.writeInt(mNumXPuzzles);
		f.writeInt(mNumYPuzzles);
		for(int i=0;i<mPiecesSorted.length;i++)
			mPiecesSorted[i].storeState(f);
	}
	
	public void restoreState(StoreStateFile f, int level, int difficulty) {
		mNumXPuzzles = f.readInt();
		mNumYPuzzles = f.readInt();
		// Rebuilds and reshuffles a board of the stored size; every piece is then restored from
		// the file, glued where its state allows, and mSolved recomputed.
		GeneratePuzzles(f.getContext(), level, mNumXPuzzles, mNumYPuzzles, 300, 300);
		// przywraecnie pozycje wszystkich:
		for(int i=0;i<mPiecesSorted.length;i++)
			mPiecesSorted[i].restoreState(f);
	
		// "sklejenie" tego co juz jest w aktualnym stanie sklejone
		for(int i=0;i<mPiecesSorted.length;i++)
			mPiecesSorted[i].tryToGlue();
		
		checkSolved();
	}
}
