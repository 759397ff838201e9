/*
 * Plain JUnit tests of ValueInterpolator and InterpolatorsChain on a SimpleInterpolatorsHost,
 * where calculateAllInterpolators advances every registered interpolator. They check the linear
 * and square curves against the clock, that a delay holds the start value, that the end
 * unregisters and calls back, and the order of a chain's steps.
 */
package com.sytevan.landscapepuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class InterpolatorsTest {
	/**
	 * A new host per test instance, so nothing stays registered between tests.
	 */
	private final SimpleInterpolatorsHost host = new SimpleInterpolatorsHost();

	/** Value after about 100 ms of a 10 s run from 0 to 100, with the bounds the clock allows. */
	private float runBriefly(int type, float[] bounds) throws InterruptedException {
		ValueInterpolator vi = new ValueInterpolator(host, 0, type);
		long a = System.currentTimeMillis();
		vi.toValue(100, 10000);
		long b = System.currentTimeMillis();
		Thread.sleep(100);
		long c = System.currentTimeMillis();
		vi.calculate();
		long d = System.currentTimeMillis();
		// The lower bound counts only the sleep, the upper all time from before toValue to after
		// calculate, so the run's true fraction lies between them; after about 100 ms both are
		// near 0.01.
		bounds[0] = (c - b) / 10000f;
		bounds[1] = (d - a) / 10000f;
		return vi.getValue();
	}

	@Test
	public void linearFollowsTimeAndSquareRunsAheadOfIt() throws InterruptedException {
		float[] t = new float[2];
		float linear = runBriefly(ValueInterpolator.TYPE_LINEAR, t);
		assertTrue(linear > 100 * t[0] - 0.001f && linear < 100 * t[1] + 0.001f);
		float square = runBriefly(ValueInterpolator.TYPE_SQUARE, t);
		// At a fraction of 0.01 the square curve gives 100 * sqrt(0.01) = 10, well ahead of the
		// linear 1.
		assertTrue(square > 100 * Math.sqrt(t[0]) - 0.001f && square < 100 * Math.sqrt(t[1]) + 0.001f);
	}

	@Test
	public void delayHoldsTheValueAndTheEndUnregistersAndCallsBack() {
		final List<ValueInterpolator> done = new ArrayList<ValueInterpolator>();
		ValueInterpolator vi = new ValueInterpolator(host, 5, ValueInterpolator.TYPE_LINEAR);
		vi.setCallback(new InterpolatorsCallback() {
			public void interpolationDone(ValueInterpolator v) {
				done.add(v);
			}
		});
		// With a delay argument of 10, the first calculation keeps the start value 5, stays
		// registered and calls nothing back.
		vi.toValue(50, 10000, 10);
		host.calculateAllInterpolators();
		assertEquals(5, vi.getValue(), 0);
		assertTrue(host.hasRegisteredInterpolators());
		assertTrue(done.isEmpty());

		// Zero duration and delay end the run on the next calculation, which sets 50, unregisters
		// and calls back once.
		vi.toValue(50, 0, 0);
		host.calculateAllInterpolators();
		assertEquals(50, vi.getValue(), 0);
		assertFalse(host.hasRegisteredInterpolators());
		assertEquals(1, done.size());
	}

	@Test
	public void chainRunsItsStepsInOrderThenTheFinalCallback() {
		final List<String> seen = new ArrayList<String>();
		ValueInterpolator vi = new ValueInterpolator(host, 0, ValueInterpolator.TYPE_LINEAR);
		InterpolatorsChain chain = new InterpolatorsChain();
		// Two zero-length steps, to 7 and then to 3.
		chain.addEventToChain(0, 0, 7);
		chain.addEventToChain(0, 0, 3);
		chain.setOnFinalCallback(new InterpolatorsCallback() {
			public void interpolationDone(ValueInterpolator v) {
				seen.add("final at " + v.getValue());
			}
		});
		chain.executeOnInterpolator(vi);
		for (int i = 0; i < 3 && host.hasRegisteredInterpolators(); i++) {
			host.calculateAllInterpolators();
			seen.add("step to " + vi.getValue());
		}
		// The final callback is recorded before the second step's entry, so it runs inside the
		// calculation that reaches 3, and the host is then empty, which stops the loop after two
		// rounds.
		assertEquals(List.of("step to 7.0", "final at 3.0", "step to 3.0"), seen);
	}
}
