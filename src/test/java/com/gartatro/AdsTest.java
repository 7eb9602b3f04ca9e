package com.gartatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.ads.AdView;
import com.startapp.android.publish.banner.Banner;
import com.startapp.android.publish.banner.banner3d.Banner3D;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	private Activity activity;

	@Before
	public void setUp() {
		// setup() takes the activity to resumed, so its window has a decor view to add banners to.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Only direct children of the decor view are searched, matched by exact class, so subclasses
	 * are not found.
	 */
	private View find(Class<? extends View> type) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		for (int i = 0; i < decor.getChildCount(); i++) {
			if (decor.getChildAt(i).getClass() == type) {
				return decor.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void bannersAreAddedAtTheBottomOfTheWindow() {
		FacebookAds.showBanner(activity);
		StartAppAds.showBanner(activity);
		StartAppAds.showBanner3D(activity);

		// Each banner must be a FrameLayout child of the decor view, pinned to the bottom.
		for (Class<? extends View> type : new Class[] {AdView.class, Banner.class, Banner3D.class}) {
			View banner = find(type);
			assertNotNull(type.getSimpleName(), banner);
			assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		}
	}

	@Test
	public void noBannerWithoutAnAdIdOrOffline() {
		// A blank stored banner id must keep the Facebook banner out.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("fb_banner_id", "").commit();
		FacebookAds.showBanner(activity);
		assertNull(find(AdView.class));

		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, both StartApp banners must be skipped.
		shadowOf(manager).setActiveNetworkInfo(null);
		StartAppAds.showBanner(activity);
		StartAppAds.showBanner3D(activity);
		assertNull(find(Banner.class));
		assertNull(find(Banner3D.class));
	}

	@Test
	public void interstitialAndRewardedAdsLoadAndShow() {
		FacebookAds.showInterstitial(activity);
		StartAppAds.initSdk(activity);
		StartAppAds.loadInterstitial(activity);
		StartAppAds.loadRewardedVideo(activity);

		// Each ad call is checked by the log line it writes under its tag.
		assertEquals("interstitial shown: " + AdSettings.getFbIntersId(activity),
				ShadowLog.getLogsForTag("FacebookAdsStandIn").get(0).msg);
		String startApp = ShadowLog.getLogsForTag("StartAppStandIn").toString();
		assertTrue(startApp, startApp.contains("init: " + AdSettings.getStartAppId(activity)));
		assertTrue(startApp, startApp.contains("ad shown: AUTOMATIC"));
		assertTrue(startApp, startApp.contains("ad shown: REWARDED_VIDEO"));
	}
}
