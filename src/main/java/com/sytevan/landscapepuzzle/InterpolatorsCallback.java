/*
 * Receives an interpolator once it finishes, letting a chain start its next step.
 */
package com.sytevan.landscapepuzzle;

public interface InterpolatorsCallback {
	void interpolationDone(ValueInterpolator vi);
}
