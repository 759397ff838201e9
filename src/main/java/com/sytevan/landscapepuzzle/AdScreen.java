/*
 * Full-screen interstitial activity, started through showAddScreen, that builds its whole layout
 * in code: the app title, three text lines, an optional banner ad and a button row. The banner
 * comes from AdProvider with waitForAd true, so it may still be loading. This screen then takes
 * over that ad's listener and closes itself if loading fails. Both buttons end the activity; the
 * donate button first opens the donation page.
 */
package com.sytevan.landscapepuzzle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.admob.android.ads.AdListener;
import com.admob.android.ads.AdView;

import java.util.Random;

public class AdScreen extends Activity implements AdListener {

	View adView;

	LinearLayout layout;
	LinearLayout okLayout;

	TextView title;
	TextView text1;
	TextView text2;
	TextView text3;
	Button donate;
	Button ok;
	static Random rnd = new Random();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);

		title = new TextView(this);
		title.setText(R.string.app_name);
		title.setTextColor(Color.YELLOW);
		title.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD_ITALIC));
		title.setTextSize(20);
		title.setPadding(10, 7, 10, 7);
		layout.addView(title);
		text1 = new TextView(this);
		text1.setText(R.string.adscreen_text1);
		text1.setTextSize(15);
		text1.setPadding(10, 7, 10, 7);
		layout.addView(text1);
		text2 = new TextView(this);
		text2.setText(R.string.adscreen_text2);
		text2.setTextSize(15);
		text2.setPadding(10, 7, 10, 7);
		layout.addView(text2);
		text3 = new TextView(this);
		text3.setText(R.string.adscreen_text3);
		text3.setTextSize(15);
		text3.setPadding(10, 7, 10, 14);
		layout.addView(text3);
		// Null still comes back when the provider has no pending ad or hits an error, and the ad
		// row is then left out.
		adView = AdProvider.getInstance().getBannerAd(this, true);
		if (adView != null) {
			// Replacing the listener routes this ad's failure callback here, so
			// onFailedToReceiveAd can close the screen.
			if (adView instanceof AdView) {
				((AdView) adView).setAdListener(this);
			}
			layout.addView(adView);
		}

		okLayout = new LinearLayout(this);
		okLayout.setGravity(Gravity.CENTER);
		okLayout.setPadding(10, 14, 10, 7);
		layout.addView(okLayout);

		donate = new Button(this);
		donate.setBackgroundResource(R.drawable.donate);
		donate.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// ACTION_VIEW hands the donation link to the app registered for it, and this
				// screen then closes.
				Uri uri = Uri.parse(Constants.DONATE);
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
				finish();
			}
		});
		okLayout.addView(donate);

		// spacer
		TextView spacer = new TextView(this);
		spacer.setText("     ");
		okLayout.addView(spacer);

		ok = new Button(this);
		ok.setText(R.string.ok);
		ok.setPadding(35, 10, 35, 10);
		ok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
		okLayout.addView(ok);

		spacer = new TextView(this);
		spacer.setText("     ");
		okLayout.addView(spacer);

		// An invisible view as wide as the donate image balances the donate button on the left, so
		// the OK button sits in the middle of the row.
		TextView empty = new TextView(this);
		Drawable dDonate = getResources().getDrawable(R.drawable.donate);
		empty.setMinWidth(dDonate.getIntrinsicWidth());
		okLayout.addView(empty);

		setContentView(layout);
	}

	public static boolean showAddScreen(Activity prevActivity) {
		Intent intent = new Intent(prevActivity, AdScreen.class);
		prevActivity.startActivity(intent);
		// Always reports true once the start is requested.
		return true;
	}

	public void onFailedToReceiveAd(AdView arg0) {
		// in this case finish( ) and go back to app.
		finish();
	}

	public void onFailedToReceiveRefreshedAd(AdView arg0) {
	}

	public void onReceiveAd(AdView arg0) {
	}

	public void onReceiveRefreshedAd(AdView arg0) {
	}

}
