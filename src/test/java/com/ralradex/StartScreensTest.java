/*
 * Checks the entry screens. Depending on the saved run count, StartLoadData either shows its start
 * screen with links or forwards at once to the main screen. It also reads title and videourl from
 * a view intent's URI, and the shortcut entry forwards its extra. HelpPage is checked for its
 * text, its return button and its brand-specific guide page. Run counts are written straight into
 * the "preferences" file before each screen is built.
 */
package com.ralradex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {
	private static void runCount(String count) {
		// Mode 0 is private; commit writes synchronously, so the next activity built sees the
		// value.
		RuntimeEnvironment.getApplication().getSharedPreferences("preferences", 0).edit()
				.putString("runCount", count).commit();
	}

	private static String urlOf(Activity activity, int id) {
		activity.findViewById(id).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Every link is expected to open HotelFlightInfo, with the page address in the "url"
		// extra.
		assertEquals(HotelFlightInfo.class.getName(), intent.getComponent().getClassName());
		return intent.getStringExtra("url");
	}

	/** First run shows the start screen; its links open pages, start opens the main screen, exit closes. */
	@Test
	public void firstRunShowsStartScreen() {
		// A cleared preference file is the first-run state.
		RuntimeEnvironment.getApplication().getSharedPreferences("preferences", 0).edit().clear().commit();
		Activity start = Robolectric.buildActivity(StartLoadData.class).setup().get();
		for (int id : new int[] { R.id.btn_start, R.id.btn_exit, R.id.tips, R.id.textYs, R.id.textXy }) {
			assertEquals(View.VISIBLE, start.findViewById(id).getVisibility());
		}
		assertEquals(MainTTSPlaySMS_PHONE.pref + "/voice_sms/xy.htm", urlOf(start, R.id.textXy));
		start.findViewById(R.id.textYs).performClick();
		Intent ys = shadowOf(start).getNextStartedActivity();
		assertEquals(MainTTSPlaySMS_PHONE.pref + "/voice_sms/ys.htm", ys.getStringExtra("url"));
		Activity page = Robolectric.buildActivity(HotelFlightInfo.class, ys).setup().get();
		// The page's content view holds the WebView as its first child.
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(MainTTSPlaySMS_PHONE.pref + "/voice_sms/ys.htm", shadowOf(web).getLastLoadedUrl());
		start.findViewById(R.id.btn_start).performClick();
		assertEquals(MainTTSPlaySMS_PHONE.class.getName(),
				shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		// Starting the main screen also finishes the start screen.
		assertTrue(start.isFinishing());
		Activity other = Robolectric.buildActivity(StartLoadData.class).setup().get();
		other.findViewById(R.id.btn_exit).performClick();
		assertTrue(other.isFinishing());
		// Exit finishes the screen without starting anything.
		assertNull(shadowOf(other).getNextStartedActivity());
	}

	/** A later run forwards straight to the main screen and closes. */
	@Test
	public void laterRunForwardsToMain() {
		// A run count of "3" skips the start screen entirely.
		runCount("3");
		Activity start = Robolectric.buildActivity(StartLoadData.class).setup().get();
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(MainTTSPlaySMS_PHONE.class.getName(), next.getComponent().getClassName());
		assertTrue(start.isFinishing());
	}

	/** A data URI sets title and videourl only when "scheme" comes after the authority's first character. */
	@Test
	public void newIntentReadsUriWithSchemeInAuthority() {
		runCount("0");
		ActivityController<StartLoadData> c = Robolectric.buildActivity(StartLoadData.class).setup();
		c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("my://scheme.app/?title=A&videourl=B")));
		// In "scheme.app" the word begins at the authority's first character, so both fields stay
		// "".
		assertEquals("", c.get().title);
		assertEquals("", c.get().videourl);
		c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("my://app.scheme/?title=T&videourl=V")));
		assertEquals("T", c.get().title);
		assertEquals("V", c.get().videourl);
	}

	/** A VIEW launch of the shortcut screen forwards the "shortcut" extra; another launch does not. */
	@Test
	public void shortcutViewActionForwardsExtra() {
		runCount("1");
		Intent view = new Intent(Intent.ACTION_VIEW);
		Activity a = Robolectric.buildActivity(StartLoadDataShortcut.class, view).setup().get();
		// The extra shows up on the intent that StartLoadDataShortcut starts next.
		assertEquals("shortcut", shadowOf(a).getNextStartedActivity().getStringExtra("shortcut"));
		Activity b = Robolectric.buildActivity(StartLoadDataShortcut.class).setup().get();
		assertFalse(shadowOf(b).getNextStartedActivity().hasExtra("shortcut"));
	}

	/** Help shows its text, return closes it, the tip opens the brand's background guide. */
	@Test
	public void helpPageShowsTextAndBrandGuide() {
		MainTTSPlaySMS_PHONE.type = 2;
		Activity help = Robolectric.buildActivity(HelpPage.class).setup().get();
		assertEquals(help.getString(R.string.helpContent),
				((TextView) help.findViewById(R.id.help_text_view)).getText().toString());
		help.findViewById(R.id.help_return).performClick();
		assertTrue(help.isFinishing());
		String[][] cases = { { "Xiaomi", "xiaomi" }, { "HUAWEI", "huawei" }, { "Acme", "oppo" } };
		for (String[] c : cases) {
			// Each brand gets a freshly built HelpPage; an unlisted brand such as Acme gets the
			// default path given in the table.
			ShadowBuild.setBrand(c[0]);
			Activity page = Robolectric.buildActivity(HelpPage.class).setup().get();
			assertEquals(MainTTSPlaySMS_PHONE.pref + "/voice_sms/background/" + c[1] + "/",
					urlOf(page, R.id.tip_button));
			// Opening the guide also finishes the help page.
			assertTrue(page.isFinishing());
		}
	}
}
