/*
 * Animates one float from its current value to a target over a set time, after an optional delay,
 * with linear or square-root easing. toValue records the endpoints and absolute times and
 * registers with the host. The host then calls calculate, which updates the value that getValue
 * returns. At the end, calculate unregisters and fires the callback.
 */
package com.sytevan.landscapepuzzle;

public class ValueInterpolator 
{
	public static final int TYPE_LINEAR = 0;
	public static final int TYPE_SQUARE = 1;
	
	/**
	 * Non-null only while registered, which stops registerToHost from adding this twice.
	 */
	private InterpolatorsHost waitingHost;
	private InterpolatorsHost baseHost;
	
	private long	delayTime;
	private long	startTime;
	private long	currentTime;
	private long	endTime;
	private float	currentValue;
	private float	startValue;
	private float	endValue;
	private int		type; 
	private InterpolatorsCallback	callback;

	
	ValueInterpolator(InterpolatorsHost host, float value, int interpType)
	{
		baseHost = host;
		resetToValue(value);
		type = interpType;
	}
	
	public void resetToValue(float value)
	{
		// Stops any running animation at once, without calling the callback.
		currentValue = startValue = endValue = value;
		currentTime = startTime = endTime = 0;
		unregisterFromHost();
	}
	
	public void setCallback(InterpolatorsCallback newCallback)
	{
		callback = newCallback;
	}
	
	public InterpolatorsCallback getCallback()
	{
		return callback;
	}
	
	public void calculate()
	{
		currentTime = System.currentTimeMillis();
		
		if (currentTime >= delayTime)
		{
			// With a zero duration endTime equals delayTime, so this branch runs and the division
			// below never sees a t of zero.
			if (currentTime >= endTime)
			{
				currentTime = endTime;
				currentValue = endValue;
				
				// Unregistering before the callback lets the callback start a new toValue and
				// register again.
				unregisterFromHost();
				if (callback != null)
					callback.interpolationDone(this);
			}
			else
			{
				final float x = currentTime - delayTime;
				final float t = endTime - delayTime;
				
				switch (type)
				{
				case TYPE_SQUARE:
					// From 0 to 100 over 1000 ms, at 250 ms sqrt(0.25) gives 50 against 25 for
					// linear, so the value moves fast early and slows near the end.
					currentValue = startValue + ((endValue - startValue) * (float)Math.sqrt(x / t));
					break;
				case TYPE_LINEAR:
				default:
					currentValue = startValue + ((endValue - startValue) * x) / t;
					break;
				}
			}
		}
	}
	
	public float getValue()
	{
		return currentValue;
	}
	
	public void toValue(float destValue, long delay, long time)
	{
		startValue = currentValue;
		endValue = destValue;
		startTime = System.currentTimeMillis();
		currentTime = startTime;
		delayTime = startTime + delay;
		endTime = delayTime + time;

		registerToHost();
	}
	
	public void toValue(float destValue, long time)
	{
		toValue(destValue, 0L, time);
	}
	
	public void registerToHost()
	{
		if (waitingHost == null)
		{
			waitingHost = baseHost;
			waitingHost.registerInterpolator(this);
		}
	}
	
	public void unregisterFromHost()
	{
		if (waitingHost != null)
		{
			waitingHost.unregisterInterpolator(this);
			waitingHost = null;
		}	
	}
}
