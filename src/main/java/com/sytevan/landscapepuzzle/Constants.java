/*
 * Puzzle-specific constants on top of CommonConstants. Game treats NUM_LEVELS, 41, as the last
 * level, so advancing past it signals a win of all levels.
 */
package com.sytevan.landscapepuzzle;

public class Constants extends CommonConstants {

	public static final int NUM_DIFFICULTIES = 5;
	public static final int NUM_LEVELS = 41;

	public static final int TITLE_H_BACKGROUND = R.drawable.level_02;
	public static final int TITLE_V_BACKGROUND = R.drawable.level_26;

	public static String DONATE = "https://www.paypal.com/cgi-bin/webscr?cmd=_donations&business=DONATION_ACCOUNT_ID&lc=US&item_name=Donate%3a%20Landscapes%20Puzzle&currency_code=USD&bn=PP%2dDonationsBF%3abtn_donate_LG%2egif%3aNonHosted";

	/**
	 * Parallel tables indexed by difficulty 0 to 4, with one entry for each of the
	 * NUM_DIFFICULTIES difficulties.
	 */
	public static final int[] MIN_SIZES = new int[] { 9, 12, 20, 40, 50 };
	public static final int[] MAX_SIZES = new int[] { 20, 30, 50, 70,  100 };
	public static final boolean[] SHOW_HINT = new boolean[] { true, true, false, false, false };
	
}
