package com.sytevan.landscapepuzzle;

public interface GameEventsListener {
	// called when pieces are glued together
	public void onGlued();

	// called when the level is solved
	public void onLevelSolved();

	// called after all levels are won
	public void onWinAll();

	/**
	 * Sent by Game after a new board is generated, with the current level number.
	 */
	void onBeforeStartNewLevel(int level);
}
