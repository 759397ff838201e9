/*
 * Robolectric tests of PuzzleBoard built from level pictures: how a requested piece count becomes
 * columns and rows, how movePieceToPos reorders the stack, and how touch down, move and up glue
 * neighbours and make them move together.
 */
package com.sytevan.landscapepuzzle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PuzzleBoardTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private static int columns(PuzzleBoard board) throws Exception {
		return (Integer) GameTestSupport.field(board, "mNumXPuzzles");
	}

	private static int rows(PuzzleBoard board) throws Exception {
		return (Integer) GameTestSupport.field(board, "mNumYPuzzles");
	}

	@Test
	public void piecesAreCutRoughlySquareForEitherPictureShape() throws Exception {
		PuzzleBoard wide = new PuzzleBoard();
		// Asked for 20 pieces, level 1's picture is cut 5 by 4, while level 26's is cut 3 by 6,
		// giving 18, so the grid follows the picture's shape.
		wide.GeneratePuzzles(context, 1, 20, 320, 470);
		assertEquals(5, columns(wide));
		assertEquals(4, rows(wide));
		assertEquals(20, GameTestSupport.sortedPieces(wide).length);

		PuzzleBoard tall = new PuzzleBoard();
		tall.GeneratePuzzles(context, 26, 20, 320, 470);
		assertEquals(3, columns(tall));
		assertEquals(6, rows(tall));
	}

	@Test
	public void movingAPieceForwardShiftsTheOthersBackInOrder() throws Exception {
		PuzzleBoard board = new PuzzleBoard();
		// A 2 by 2 grid gives a stack of four pieces.
		board.GeneratePuzzles(context, 1, 2, 2, 320, 320);
		PuzzlePiece[] stack = (PuzzlePiece[]) GameTestSupport.field(board, "mPieces");
		PuzzlePiece a = stack[0], b = stack[1], c = stack[2], d = stack[3];

		// Moving c to the front shifts a and b back one place; asking for slot 1 afterwards leaves
		// the order as it was.
		board.movePieceToPos(c, 0);
		assertArrayEquals(new PuzzlePiece[] { c, a, b, d }, stack);
		board.movePieceToPos(c, 1);
		assertArrayEquals(new PuzzlePiece[] { c, a, b, d }, stack);
		// d moves from the end into slot 1, and the pieces it passes shift back.
		board.movePieceToPos(d, 1);
		assertArrayEquals(new PuzzlePiece[] { c, d, a, b }, stack);
	}

	@Test
	public void neighboursSnapWithinAQuarterOfTheirDistanceOnlyOnReleaseAndMoveTogether() throws Exception {
		PuzzleBoard board = new PuzzleBoard();
		board.GeneratePuzzles(context, 1, 2, 1, 320, 320);
		PuzzlePiece[] pieces = GameTestSupport.sortedPieces(board);
		PuzzlePiece left = pieces[0], right = pieces[1];
		float gap = right.baseX - left.baseX;
		float snap = gap / 4;
		// right is first parked far below, so that setting its x next cannot glue it.
		left.setCurrentX(1000);
		left.setCurrentY(1000);
		right.setCurrentY(3000);

		// One pixel beyond the snap range horizontally, and merely set rather than dropped, so
		// nothing glues.
		right.setCurrentX(1000 + gap + snap + 1);
		right.setCurrentY(1000);
		assertFalse(left.glued[PuzzlePiece.RIGHT]);

		assertTrue(board.TouchDown(right.getCurrentX(), right.getCurrentY()));
		// The move brings right within gap + snap horizontally and snap vertically, but gluing
		// must wait for the release.
		board.TouchMove(right.getCurrentX() - 1, right.getCurrentY() + snap);
		assertFalse(left.glued[PuzzlePiece.RIGHT]);
		board.TouchUp();
		assertTrue(left.glued[PuzzlePiece.RIGHT]);
		assertTrue(right.glued[PuzzlePiece.LEFT]);
		// On release right snaps to exactly one gap right of left at the same height, and with
		// only two pieces the glued pair solves the board.
		assertEquals(1000 + gap, right.getCurrentX(), 0.001f);
		assertEquals(1000, right.getCurrentY(), 0.001f);
		assertTrue(board.isSolved());

		// Moving the left piece now carries the glued right piece with it.
		left.setCurrentX(200);
		left.setCurrentY(-50);
		assertEquals(200 + gap, right.getCurrentX(), 0.001f);
		assertEquals(-50, right.getCurrentY(), 0.001f);
	}
}
