/*
 * Stand-in for the ad SDK's banner view, which can't be had: a blank strip as wide as it is
 * offered and 48 dip high, like the SDK's banner. It fetches nothing and reports every request
 * as received.
 */
package com.admob.android.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private static final int BANNER_HEIGHT_DIP = 48;

	private AdListener listener;

	public AdView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = Math.round(BANNER_HEIGHT_DIP * getResources().getDisplayMetrics().density);
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	public void requestFreshAd() {
		if (listener != null)
			listener.onReceiveAd(this);
	}
}
