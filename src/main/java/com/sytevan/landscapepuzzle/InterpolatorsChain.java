/*
 * Runs a queue of animation steps on one interpolator. Each interpolationDone removes the next
 * step, starts it with its delay and duration, and sets the chain again as the callback, so steps
 * play in the order they were added. Steps must be added before the chain is started through
 * executeOnInterpolator. When the queue is empty, the final callback, if set, receives the
 * interpolator; steps are used up, so a chain runs once.
 */
package com.sytevan.landscapepuzzle;

import java.util.LinkedList;

public class InterpolatorsChain implements InterpolatorsCallback {
	LinkedList<InternalData> next;
	InterpolatorsCallback onFinalCallback;

	public InterpolatorsChain() {
		next = new LinkedList<InternalData>();
	}

	@Override
	public void interpolationDone(ValueInterpolator vi) {
		executeOnInterpolator(vi);
	}

	public void setOnFinalCallback(InterpolatorsCallback cb) {
		onFinalCallback = cb;
	}
	
	public InterpolatorsCallback getOnFinalCallback() {
		return onFinalCallback;
	}

	public void addEventToChain(int delay, int duration, float destValue) {
		InternalData dt = new InternalData();
		dt.delay = delay;
		dt.duration = duration;
		dt.destValue = destValue;

		next.add(dt);
	}

	public void executeOnInterpolator(ValueInterpolator vi) {

		if (next.isEmpty() == true) {

			if (onFinalCallback != null)
				onFinalCallback.interpolationDone(vi);

		} else {
			InternalData dt = next.removeFirst();
			vi.toValue(dt.destValue, dt.delay, dt.duration);
			vi.setCallback(this);
		}
	}

	class InternalData {
		public int delay;
		public int duration;
		public float destValue;
	};
};
