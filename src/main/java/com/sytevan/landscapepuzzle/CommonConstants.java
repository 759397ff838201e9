/*
 * Shared constants: the save-file name and the format version that Game checks on restore, and the
 * zoom range and default used by the game menu.
 */
package com.sytevan.landscapepuzzle;

public class CommonConstants {

	public static final int RECURRENCY_DEEP = 15;

	static public final int STOREGAME_FILE_VERSION = 1;
	static public final String STOREGAME_FILE = "storedgame";

	public static final float DEFAULT_ZOOM = 1.0f;
	public static final float MIN_ZOOM = 0.3f;
	public static final float MAX_ZOOM = 3.0f;
	
	static public final String SPICAIMEI="11DD5F13F543B23574E66E68EECCF77C";
	static public final int NUM_BACKGROUNDS = 6;

}
