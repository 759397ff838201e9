/*
 * Lets a view track animating values and advance all of them together each frame.
 */
package com.sytevan.landscapepuzzle;

public interface InterpolatorsHost {
	public boolean hasRegisteredInterpolators();

	public void registerInterpolator(ValueInterpolator interpolator);

	public void unregisterInterpolator(ValueInterpolator interpolator);

	public void calculateAllInterpolators();
}
