/*
 * Checks the banner-ad holder under Robolectric: which banner each ad type builds, when a failed
 * banner is replaced by a second one in bv2, when new users are held back by city and run count,
 * and when destory drops the banner. Ad type and city are static fields of MainTTSPlaySMS_PHONE,
 * so each case sets both before building the holder. Replacements that come from a failure only
 * appear once the main looper has run its posted work.
 */
package com.ralradex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DisplayAnzhiTest {
	/**
	 * Sets the statics first, since the holder is built right after them, then builds a fully
	 * set-up HelpPage to host the banner.
	 */
	private static DisplayAnzhi banner(int type, String city) {
		MainTTSPlaySMS_PHONE.type = type;
		MainTTSPlaySMS_PHONE.cityByIp = city;
		Activity help = Robolectric.buildActivity(HelpPage.class).setup().get();
		return new DisplayAnzhi(help, "YOUR_HUAWEI_AD_ID");
	}

	/** Huawei and Xiaomi failures fall back to GDT (not in Nanjing for Huawei); GDT's no-ad adds no view. */
	@Test
	public void failedBannersFallBackToGdt() {
		DisplayAnzhi huawei = banner(8, "");
		assertSame(huawei.bannerContainer, huawei.bannerView.getParent());
		assertNull(huawei.bv2);
		// The type 8 banner's failure arrives through the main looper, so bv2 stays null until the
		// looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(huawei.bv2);
		// The same type with the city 南京 gets no second banner even after idling.
		DisplayAnzhi nanjing = banner(8, "南京");
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(nanjing.bv2);
		// Type 4 sets bv2 during construction, with no idling needed.
		assertNotNull(banner(4, "").bv2);
		DisplayAnzhi gdt = banner(2, "");
		assertNotNull(gdt.bv2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, gdt.bannerContainer.getChildCount());
	}

	/** Five cities get no ads below 10 runs; elsewhere ads come from the first run. */
	@Test
	public void canGetAdHoldsBackNewUsersInFiveCities() {
		MainTTSPlaySMS_PHONE.type = 2;
		MainTTSPlaySMS_PHONE.cityByIp = "北京";
		// 9 runs is one short of 10, so this call answers false and the next one true; with an
		// empty city even 0 runs is enough.
		assertFalse(DisplayAnzhi.canGetAd(null, 9));
		assertTrue(DisplayAnzhi.canGetAd(null, 10));
		MainTTSPlaySMS_PHONE.cityByIp = "";
		assertTrue(DisplayAnzhi.canGetAd(null, 0));
	}

	/** destory keeps the Huawei banner while the named class is on top and destroys it otherwise. */
	@Test
	public void destoryRemovesHuaweiBannerWhenNotOnTop() {
		DisplayAnzhi ad = banner(8, "");
		Activity help = (Activity) ad.bannerContainer.getContext();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(help, HelpPage.class);
		// Makes HelpPage the top activity of the only running task, which destory compares against
		// the class name it is given.
		shadowOf(help.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
		ad.destory(help, HelpPage.class.getName());
		assertSame(ad.bannerContainer, ad.bannerView.getParent());
		ad.destory(help, "com.ralradex.MainTTSPlaySMS_PHONE");
		assertNull(ad.bannerView.getParent());
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ad.bv2);
	}
}
