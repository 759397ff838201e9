/*
 * Stand-in for the ad SDK's settings, which can't be had: there are no real ads, so the test
 * devices are not kept.
 */
package com.admob.android.ads;

public class AdManager {
	public static void setTestDevices(String[] devices) {
	}
}
