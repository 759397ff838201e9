/*
 * Receives the id of a title screen button that was pressed and released inside its bounds.
 */
package com.sytevan.landscapepuzzle;

interface TitleScreenButtonListener {
	void onTitleScreenButtonPressed(int id);
}
