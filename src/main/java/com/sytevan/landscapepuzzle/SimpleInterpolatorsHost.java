/*
 * Keeps a list of registered interpolators, without duplicates. calculateAllInterpolators calls
 * calculate once on each of them.
 */
package com.sytevan.landscapepuzzle;

import java.util.LinkedList;
import java.util.List;

public class SimpleInterpolatorsHost implements InterpolatorsHost{
List<ValueInterpolator> interpolators = new LinkedList<ValueInterpolator>(); 
	
	@Override
	public boolean hasRegisteredInterpolators() {		
		return !interpolators.isEmpty();
	}

	@Override
	public void registerInterpolator(ValueInterpolator i) {
		if ( !interpolators.contains(i) )
			interpolators.add(i);		
	}

	@Override
	public void unregisterInterpolator(ValueInterpolator i) {
		interpolators.remove(i);
	}

	@Override
	public void calculateAllInterpolators() {
		// Iterates over a snapshot array. An interpolator that registers or unregisters during
		// calculate() then cannot disturb this loop.
		Object [] objs = interpolators.toArray();
		for ( int i = 0; i < objs.length; i++ )
			((ValueInterpolator)objs[i]).calculate();
	}

}
