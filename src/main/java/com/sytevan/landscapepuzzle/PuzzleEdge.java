/*
 * Describes one side of a puzzle piece: a straight segment between two corner points, or a
 * 19-point chain of six cubic Bezier segments forming a knob. Neighbouring pieces share edge
 * objects, so one traces an edge with addToPath and the other traces the same curve backwards with
 * addReversedToPath.
 */
package com.sytevan.landscapepuzzle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.Random;

public class PuzzleEdge {
	/**
	 * Two points for a line; for a Bezier, indices 0, 3, ..., 18 are on-curve joints and the rest
	 * are control points.
	 */
	PuzzleEdgePoint[] mPoints;
	
	public static final int BEZIER = 1;
	public static final int LINE = 2;
	
	int flags;
	public void setType(int f) {
		flags = f;
	}

	public void Draw(Canvas canvas) {
		Paint pt = new Paint();
		pt.setColor(0xFFFFFFFF);
		if((flags & LINE)!=0) {
			canvas.drawLine(
            		mPoints[0].x, 
            		mPoints[0].y,
            		mPoints[1].x,
            		mPoints[1].y,
            		pt);
		} else {
			for(int i=1;i<mPoints.length;i++) {
				switch(i%4) {
				case 0:
					pt.setColor(0xFFFF00FF);// violet
					break;
				case 1:
					pt.setColor(0xFF00FFFF);
					break;
				case 2:
					pt.setColor(0xFF9999FF);
					break;
				case 3:
					pt.setColor(0xFF0000FF);
					break;
				}
			}
		}
	}
	
    /* Line from p1 to p2
     * 
     */
	void generateLine(PuzzleEdgePoint p1,PuzzleEdgePoint p2) {
		setType(LINE);
		this.mPoints = new PuzzleEdgePoint[2];
		this.mPoints[0] = p1;
		this.mPoints[1] = p2;
	}
	
	class SmallRandomizer {
		Random r = new Random();
		int m;
		public SmallRandomizer(int v,Random rnd) { m=v; r=rnd; }
		/**
		 * Returns a value in [-m, m-1]; with w 200, m is 8, so offsets run -8..7, and cells under
		 * 25 px give m 0 and no jitter.
		 */
		public int next() { return (m>0)? r.nextInt(m*2)-m : 0; }
	}
	
    /* Bezier from p1 to p2:
     *    19 points forming 6 cubic segments (a puzzle knob),
     *    factor decides on which side the knob bulges
     */
	void generateBezier(boolean hor,PuzzleEdgePoint p1,PuzzleEdgePoint p2,int w,int h,int factor) {
		setType(BEZIER);
		
		Random rnd = new Random();
		SmallRandomizer xr = new SmallRandomizer(w/25,rnd);
		SmallRandomizer yr = new SmallRandomizer(h/25,rnd);
	
		mPoints = new PuzzleEdgePoint[19];
		mPoints[0] = p1;
		mPoints[18] = p2;
		
		// Neck base points sit at 35% and 65% along the edge, each nudged by the jitter.
		PuzzleEdgePoint point_3 = new PuzzleEdgePoint(); point_3.setBetween(p1, p2, 0.35f);
		mPoints[3] = point_3;	mPoints[3].move(xr.next(),yr.next());
		PuzzleEdgePoint point_15 = new PuzzleEdgePoint(); point_15.setBetween(p1, p2, 0.65f);
		mPoints[15] = point_15;	mPoints[15].move(xr.next(),yr.next());

		PuzzleEdgePoint point_6 = new PuzzleEdgePoint(point_3);
		// Horizontal edges grow the knob along y, vertical edges along x; a positive factor pushes
		// it toward smaller coordinates.
		if(hor)
			point_6.move(-w/8,-factor*h/5);
		else
			point_6.move(-factor*w/5,-h/8);
		mPoints[6] = point_6; 	mPoints[6].move(xr.next(),yr.next());
		PuzzleEdgePoint point_12 = new PuzzleEdgePoint(point_15);
		if(hor)
			point_12.move(w/8, -factor*h/5);
		else
			point_12.move(-factor*w/5,h/8);
		mPoints[12] = point_12;	mPoints[12].move(xr.next(),yr.next());

		PuzzleEdgePoint point_9 = new PuzzleEdgePoint(); point_9.setBetween(p1, p2, 0.50f);
		// Knob tip: with h 200 and factor 1, -1*200*6/15 moves it 80 px from the edge midpoint.
		if(hor) point_9.move(0,-factor*h*6/15);
		else	point_9.move(-factor*w*6/15,0);
		mPoints[9] = point_9;	mPoints[9].move(xr.next(),yr.next());

		PuzzleEdgePoint point_1 = new PuzzleEdgePoint();
		point_1.setBetween(p1, point_3, 0.30f);
		mPoints[1] = point_1;
		PuzzleEdgePoint point_17 = new PuzzleEdgePoint(p2);
		point_17.setBetween(point_15, p2, 0.60f);
		mPoints[17] = point_17;

		PuzzleEdgePoint point_8 = new PuzzleEdgePoint(point_9);
		if(hor)
			point_8.move(-w/5,0);
		else
			point_8.move(0,-h/5);
		mPoints[8] = point_8;

		PuzzleEdgePoint point_2 = new PuzzleEdgePoint(point_3);
		point_2.setBetween(p1, point_3, 0.60f);
		// Control points 2 and 16 dip slightly to the side opposite the knob, by a tenth of the
		// cell size.
		if(hor)
			point_2.move(0,factor*h/10); 
		else
			point_2.move(factor*w/10,0);
		mPoints[2] = point_2;
		
        PuzzleEdgePoint point_16 = new PuzzleEdgePoint(point_15);
        point_16.setBetween(point_15, p2, 0.30f);
		if(hor)
			point_16.move(0,factor*h/10);
        else
        	point_16.move(factor*w/10,0);
		mPoints[16] = point_16;
        
        PuzzleEdgePoint point_11 = new PuzzleEdgePoint(point_12);
		if(hor)
			point_11.move(0,-factor*h/10);
		else
			point_11.move(-factor*w/10,0);
		mPoints[11] = point_11;
        
        PuzzleEdgePoint point_7 = new PuzzleEdgePoint(point_6);
		if(hor)
			point_7.move(0,-factor*h/10);
		else
			point_7.move(-factor*w/10,0);
		mPoints[7] = point_7;
        
        // Each remaining control point mirrors its partner through the shared joint (4 and 2
        // around 3, 10 and 8 around 9), keeping the tangent continuous so the outline has no
        // corners there.
        mPoints[13] = point_11.getSymetric(point_12);
        mPoints[5] = point_7.getSymetric(point_6);
        
        mPoints[4] = point_2.getSymetric(point_3);
        mPoints[14] = point_16.getSymetric(point_15);
        
        mPoints[10] = point_8.getSymetric(point_9);
	}

	
	public void startPathCreation(Path p) {
		p.moveTo(mPoints[0].x, mPoints[0].y);
	}

	public void addToPath(Path p) {
		if((flags & LINE)!=0) {
			p.lineTo(mPoints[1].x, mPoints[1].y);
		} else {
			// Segment i runs from joint 3i to 3i+3 with controls 3i+1 and 3i+2; the path must
			// already stand at point 0.
			for(int i=0;i<6;i++) {
				p.cubicTo(
						mPoints[i*3+1].x,mPoints[i*3+1].y,
						mPoints[i*3+2].x,mPoints[i*3+2].y,
						mPoints[i*3+3].x,mPoints[i*3+3].y
						);
			}
		}
	}
	
	public void addReversedToPath(Path p) {
		if((flags & LINE)!=0) {
			p.lineTo(mPoints[0].x, mPoints[0].y);
		} else {
			// Walks segments backwards with each control pair swapped, tracing the same curve from
			// point 18 to 0; the path must already stand at point 18.
			for(int i=5;i>=0;i--) {
				p.cubicTo(
						mPoints[i*3+2].x,mPoints[i*3+2].y,
						mPoints[i*3+1].x,mPoints[i*3+1].y,
						mPoints[i*3+0].x,mPoints[i*3+0].y
						);
			}
		}
	}
	
}
