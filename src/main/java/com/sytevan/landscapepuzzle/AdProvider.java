/*
 * Keeps one shared queue of loaded banner ads so that screens can take an ad at once instead of
 * waiting for a request. initialize runs once: it registers test devices and starts the first
 * request. Each AdView reports back through onReceiveAd, which queues it, and getBannerAd hands
 * out the oldest queued ad and starts the next request. Every step swallows all Throwables, so ad
 * failures never reach the caller.
 */
package com.sytevan.landscapepuzzle;

import android.app.Activity;
import android.view.View;

import com.admob.android.ads.AdListener;
import com.admob.android.ads.AdManager;
import com.admob.android.ads.AdView;

import java.util.LinkedList;
import java.util.List;

public class AdProvider implements AdListener {

	public static AdProvider getInstance() {
		if (instance == null) {
			instance = new AdProvider();
		}
		return instance;
	}

	private static AdProvider instance;

	List<View> nextAds = new LinkedList<View>();

	boolean initialized;
	AdView adMobNextAd;

	public void initialize(Activity context) {
		try {
			if (!initialized) {
				AdManager.setTestDevices( new String[] {
					"emulator",
					Constants.SPICAIMEI,
				} );
				getNextAdMobAd(context);
				initialized = true;
			}
		} catch (Throwable ex) {
		}
	}

	private void getNextAdMobAd(Activity context) {
		try {
			adMobNextAd = new AdView(context);
			adMobNextAd.setAdListener(this);
			adMobNextAd.requestFreshAd();
		} catch (Throwable e) {
		}
	}

	/**
	 * With waitForAd false, an empty queue yields null; with it true, the pending AdView is
	 * returned even while it is still loading.
	 */
	public View getBannerAd(Activity context, boolean waitForAd) {
		try {
			if (nextAds.isEmpty() && !waitForAd)
				return null;
			if (!nextAds.isEmpty()) {
				View ad = nextAds.remove(0);
				getNextAdMobAd(context);
				return ad;
			} else if (waitForAd) {
				View ad = adMobNextAd;
				if (adMobNextAd != null) {
					// Detaching the provider stops this view from also being queued when it
					// finishes loading, and so from being handed out a second time.
					adMobNextAd.setAdListener(null);
					nextAds.remove(adMobNextAd);
				}
				getNextAdMobAd(context);
				return ad;
			}
		} catch (Throwable e) {
		}
		return null;
	}

	public boolean hasBannerAdReady() {
		try {
			if (!nextAds.isEmpty())
				return true;
		} catch (Throwable e) {
		}
		return false;
	}

	public boolean hasAnyAdsReady() {
		try {
			if (!nextAds.isEmpty())
				return true;
			return false;
		} catch (Throwable e) {
		}
		return false;
	}

	public void onFailedToReceiveAd(AdView arg0) {
	}

	public void onFailedToReceiveRefreshedAd(AdView arg0) {
	}

	public void onReceiveAd(AdView adMobAdView) {
		try {
			nextAds.add(adMobAdView);
		} catch (Throwable e) {
		}
	}

	public void onReceiveRefreshedAd(AdView arg0) {
	}

}
