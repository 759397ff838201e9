/*
 * Maps level numbers to image resources and grid divisions.
 */
package com.sytevan.landscapepuzzle;

public class LevelFactory {
	static int getResIdForLevel(int level) {
		return R.drawable.level_01 + (level - 1);
	}

	/**
	 * Grows linearly from MIN to MAX over levels 1 to 21 with integer division; MIN 3, MAX 7 and
	 * level 11 give 5.
	 */
	static int getDivision(int level, int difficulty) {
		if (level - 1 > 20)
			return Constants.MAX_SIZES[difficulty];
		else
			return Constants.MIN_SIZES[difficulty]
					+ ((Constants.MAX_SIZES[difficulty] - Constants.MIN_SIZES[difficulty])
							* (level - 1) / 20);
	}
}
