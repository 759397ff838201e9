/*
 * Robolectric tests of the ad screen and of the banner queue in AdProvider. The first test walks
 * title, game and back to the title to see the ad screen appear once. It then checks the ad
 * screen's texts, banner and buttons, and that each way out closes it. The second test drains the
 * provider's received banners in order, then its pending AdMob banner.
 */
package com.sytevan.landscapepuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.admob.android.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdScreenTest {

	@Before
	public void newProcess() throws Exception {
		GameTestSupport.newProcess();
	}

	@Test
	public void backOnTheTitleAfterAGameShowsTheAdScreenOnce() throws Exception {
		ActivityController<TitleActivity> title = GameTestSupport.launchTitle();
		GameTestSupport.pressTitleButton(title.get().mView, TitleView.BTN_START_GAME);
		GameTestSupport.follow(title.get(), GameActivity.class);
		// Coming back to the title after a game has been started is what makes it open the ad
		// screen.
		title.pause().resume();
		AdScreen ad = GameTestSupport.follow(title.get(), AdScreen.class).visible().get();
		// A second return must not open the ad screen again.
		title.pause().resume();
		Intent next = shadowOf(title.get()).getNextStartedActivity();
		assertFalse(AdScreen.class.getName().equals(next.getComponent().getClassName()));

		assertEquals(ad.getString(R.string.app_name), ad.title.getText().toString());
		assertEquals(ad.getString(R.string.adscreen_text1), ad.text1.getText().toString());
		assertEquals(ad.getString(R.string.adscreen_text2), ad.text2.getText().toString());
		assertEquals(ad.getString(R.string.adscreen_text3), ad.text3.getText().toString());
		assertTrue(ad.adView instanceof AdView);
		assertSame(ad.layout, ad.adView.getParent());
		// Both buttons must have a height and end within the window, so neither is pushed off
		// screen by the banner and texts.
		int windowHeight = ad.getWindow().getDecorView().getHeight();
		for (View button : new View[] { ad.donate, ad.ok }) {
			int[] at = new int[2];
			button.getLocationInWindow(at);
			assertTrue(button.getHeight() > 0);
			assertTrue(at[1] + button.getHeight() <= windowHeight);
		}
		ad.ok.performClick();
		assertTrue(ad.isFinishing());

		// A fresh ad screen is built for each way out, since the first one is already finishing.
		AdScreen donating = Robolectric.buildActivity(AdScreen.class).setup().get();
		donating.donate.performClick();
		Intent page = shadowOf(donating).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		// Donate opens Constants.DONATE in a viewer and closes the ad screen.
		assertEquals(Constants.DONATE, page.getDataString());
		assertTrue(donating.isFinishing());

		AdScreen failing = Robolectric.buildActivity(AdScreen.class).setup().get();
		// A failed banner request alone is enough to close the screen.
		failing.onFailedToReceiveAd((AdView) failing.adView);
		assertTrue(failing.isFinishing());
	}

	@Test
	public void providerHandsOutReceivedBannersInArrivalOrder() {
		TitleActivity title = GameTestSupport.launchTitle().get();
		AdProvider provider = AdProvider.getInstance();
		// Launching the title already fills the queue with one banner, which must come out before
		// the one received here.
		View first = provider.nextAds.get(0);
		AdView second = new AdView(title);
		provider.onReceiveAd(second);

		assertSame(first, provider.getBannerAd(title, false));
		assertSame(second, provider.getBannerAd(title, false));
		assertTrue(provider.hasBannerAdReady());

		// With the queue empty, a request without the fallback flag gets null, while passing true
		// hands out the pending AdMob banner without queueing it.
		provider.nextAds.clear();
		assertNull(provider.getBannerAd(title, false));
		assertFalse(provider.hasAnyAdsReady());
		View pending = provider.adMobNextAd;
		assertNotNull(pending);
		assertSame(pending, provider.getBannerAd(title, true));
		assertFalse(provider.nextAds.contains(pending));
	}
}
