/*
 * Checks that StoreStateFile writes ints, booleans and floats to the game's save file and reads
 * them back in the order they were written. It also checks that restoring fails when that file is
 * absent.
 */
package com.sytevan.landscapepuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreStateFileTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void valuesComeBackInTheOrderAndTypesWritten() {
		// The ints cover zero, both signs and both extremes. The floats are compared within 0.0001
		// rather than exactly.
		int[] ints = { 0, 1, -1, 0x12345678, Integer.MIN_VALUE, Integer.MAX_VALUE };
		float[] floats = { 0f, 2.5f, -1.25f, -0.75f, 123.456f, -5000f };
		StoreStateFile out = new StoreStateFile();
		assertTrue(out.openForStore(context));
		for (int i : ints)
			out.writeInt(i);
		out.writeBoolean(true);
		out.writeBoolean(false);
		for (float f : floats)
			out.writeFloat(f);

		StoreStateFile in = new StoreStateFile();
		assertTrue(in.openForRestore(context));
		for (int i : ints)
			assertEquals(i, in.readInt());
		assertTrue(in.readBoolean());
		assertFalse(in.readBoolean());
		for (float f : floats)
			assertEquals(f, in.readFloat(), 0.0001f);
	}

	@Test
	public void restoringWithoutASavedGameFails() {
		// Deleting the file first keeps the result independent of anything earlier tests stored.
		context.deleteFile(Constants.STOREGAME_FILE);
		assertFalse(new StoreStateFile().openForRestore(context));
	}
}
