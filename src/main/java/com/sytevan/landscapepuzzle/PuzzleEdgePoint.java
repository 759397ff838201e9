/*
 * Integer 2D point for corners and Bezier control points, with interpolation and point-reflection
 * helpers.
 */
package com.sytevan.landscapepuzzle;

import android.graphics.Canvas;
import android.graphics.Paint;

public class PuzzleEdgePoint {
	public int x,y;
	
	void setPos(int x,int y) { this.x=x; this.y=y; }
	void setBetween(PuzzleEdgePoint p0,PuzzleEdgePoint p1,float pos) {
		// Linear interpolation truncated toward zero: (0,0) to (100,50) at 0.35 gives (35,17).
		this.x=(int)(p0.x*(1-pos)+p1.x*pos);
		this.y=(int)(p0.y*(1-pos)+p1.y*pos);
	}
	void setSymetric(PuzzleEdgePoint o, PuzzleEdgePoint other) {
		// Reflects other through o: o (10,10) and other (4,7) give (16,13).
		this.x = o.x + (o.x-other.x);
		this.y = o.y + (o.y-other.y);
	}
	PuzzleEdgePoint getSymetric(PuzzleEdgePoint o) {
		PuzzleEdgePoint ret = new PuzzleEdgePoint();
		ret.setSymetric(o, this);
		return ret;
	}
	void move(int x,int y) { this.x+=x; this.y+=y; }
	
	PuzzleEdgePoint() {}
	PuzzleEdgePoint(PuzzleEdgePoint p) {
		this.x = p.x; this.y = p.y;
	}

	public void draw(Canvas canvas) {
		Paint pt = new Paint();
		pt.setColor(0xFFFFFFFF);
		canvas.drawPoint(x, y, pt);
	}
}
