/*
 * Stand-in for the ad SDK's banner view, which can't be had: a blank View that fetches nothing
 * and reports every request as received.
 */
package com.admob.android.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private AdListener listener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	public void requestFreshAd() {
		if (listener != null)
			listener.onReceiveAd(this);
	}
}
