/*
 * Checks LevelFactory's piece count per level against the MIN_SIZES and MAX_SIZES of each
 * difficulty, and its level-to-picture mapping.
 */
package com.sytevan.landscapepuzzle;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LevelFactoryTest {

	@Test
	public void divisionGrowsFromMinToMaxOverTwentyOneLevelsThenStays() {
		for (int d = 0; d < Constants.NUM_DIFFICULTIES; d++) {
			int min = Constants.MIN_SIZES[d];
			int max = Constants.MAX_SIZES[d];
			assertEquals(min, LevelFactory.getDivision(1, d));
			// Level 11 is halfway, with integer division: for a minimum of 4 and maximum of 9, 4 +
			// 5 * 10 / 20 = 6.
			assertEquals(min + (max - min) * 10 / 20, LevelFactory.getDivision(11, d));
			assertEquals(max, LevelFactory.getDivision(21, d));
			assertEquals(max, LevelFactory.getDivision(22, d));
			assertEquals(max, LevelFactory.getDivision(Constants.NUM_LEVELS, d));
		}
	}

	@Test
	public void levelsMapOntoTheRunOfLevelPictures() {
		assertEquals(R.drawable.level_01, LevelFactory.getResIdForLevel(1));
		assertEquals(R.drawable.level_26, LevelFactory.getResIdForLevel(26));
		// The last level, NUM_LEVELS, maps onto level_41.
		assertEquals(R.drawable.level_41, LevelFactory.getResIdForLevel(Constants.NUM_LEVELS));
	}
}
