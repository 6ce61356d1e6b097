/*
 * Drives the main screen, its services and helpers under Robolectric. A contacts provider
 * registered under the contacts authority answers name lookups. Calls, SMS and connectivity
 * changes are sent as broadcasts, the main looper is idled, and the test compares what the shadow
 * TextToSpeech spoke. The static helpers for number trimming and the speak-time rule are checked
 * directly. The area database is queried both before and after the main screen copies it.
 */
package com.ralradex;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.example.sortlistview.ISE_MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTextToSpeech;

import tools.DBHelper;
import tools.MyFileManager;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	Application app;

	/** A contacts provider that holds 张三 at 138 0013 8000 and 李四 at +86 137 0000 0000, and keeps the cursors it gives. */
	public static class Contacts extends ContentProvider {
		/**
		 * Static so the test can reach cursors the provider handed to other objects; only
		 * contactLookupMatchesPrefixAndClosesCursors clears it.
		 */
		static final List<Cursor> given = new ArrayList<>();
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			MatrixCursor cursor = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
					ContactsContract.CommonDataKinds.Phone.NUMBER });
			for (String[] row : new String[][] { { "张三", "138 0013 8000" }, { "李四", "+86 137 0000 0000" } }) {
				// A null selection-argument array returns both rows; otherwise a row matches only
				// when its stored number, spaces included, equals the first argument exactly.
				if (a == null || row[1].equals(a[0])) cursor.addRow(row);
			}
			given.add(cursor);
			return cursor;
		}
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues v) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Registered before every test, so every lookup through the contacts authority reaches
		// Contacts.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
	}

	/**
	 * Returns the set-up main screen with the SMS/phone service already started; the announcement
	 * tests call it first so a TextToSpeech instance exists for spokenAfter.
	 */
	private MainTTSPlaySMS_PHONE startMain() {
		Robolectric.buildService(MyServiceSMSPhone.class).create().startCommand(0, 1);
		return Robolectric.buildActivity(MainTTSPlaySMS_PHONE.class).setup().get();
	}

	private String spokenAfter(Intent broadcast) {
		// Takes the newest TextToSpeech, so one must already exist. Comparing the spoken-list size
		// before and after tells a silent broadcast apart from a repeat of the same text, which
		// getLastSpokenText alone could not do.
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		int before = shadowOf(tts).getSpokenTextList().size();
		app.sendBroadcast(broadcast);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(tts).getSpokenTextList().size() == before ? null : shadowOf(tts).getLastSpokenText();
	}

	private Intent ringing(String number) {
		return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra("state", TelephonyManager.EXTRA_STATE_RINGING)
				.putExtra("incoming_number", number);
	}

	/** A GSM SMS-DELIVER PDU from an international number, with a 7-bit text. */
	private Intent sms(String from, String text) {
		// The format writes the sender's digit count as two hex digits, e.g. 13 digits give "0D".
		StringBuilder pdu = new StringBuilder(String.format("0004%02X91", from.length()));
		// Digits go two per byte in swapped order, so an odd count is padded with F:
		// "8613800138000" becomes "8613800138000F" and its pairs are written "68", "31", "08",
		// "10", "83", "00", "F0".
		String digits = from.length() % 2 == 0 ? from : from + "F";
		for (int i = 0; i < digits.length(); i += 2) {
			pdu.append(digits.charAt(i + 1)).append(digits.charAt(i));
		}
		// The length written here counts characters, not packed bytes.
		pdu.append("0000").append("62217121430023").append(String.format("%02X", text.length()));
		// Packs each 7-bit character code into a bit stream, low bits first, and writes every full
		// byte. For "hi", 'h' (0x68) leaves 7 bits pending; 'i' (0x69) shifted by 7 makes 0x34E8,
		// so E8 is written and 0x34 stays with 6 bits.
		int bits = 0, count = 0;
		for (char c : text.toCharArray()) {
			bits |= c << count;
			count += 7;
			while (count >= 8) {
				pdu.append(String.format("%02X", bits & 0xFF));
				bits >>= 8;
				count -= 8;
			}
		}
		// Writes any leftover bits as a last byte, the 34 in the "hi" example.
		if (count > 0) pdu.append(String.format("%02X", bits & 0xFF));
		// Turns each pair of hex digits into a byte; values above 7F wrap when cast, so E8 becomes
		// -24.
		byte[] bytes = new byte[pdu.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(pdu.substring(2 * i, 2 * i + 2), 16);
		}
		return new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] { bytes })
				.putExtra("format", "3gpp");
	}

	/** Opened from StartLoadData, the main screen opens each screen, starts the services and counts its runs. */
	@Test
	public void mainScreenOpensScreensAndCountsRuns() {
		Activity start = Robolectric.buildActivity(StartLoadData.class).setup().get();
		start.findViewById(R.id.btn_start).performClick();
		// The main screen is built from the intent the start button fired, so it runs with what
		// StartLoadData passes on.
		Activity main = Robolectric.buildActivity(MainTTSPlaySMS_PHONE.class, shadowOf(start).getNextStartedActivity()).setup().get();
		// The two services are expected in this order: MyServiceSMSPhone first, then MyService.
		assertEquals(MyServiceSMSPhone.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		int[] buttons = { R.id.btn_setup, R.id.btn_alarm, R.id.btn_help, R.id.btn_english, R.id.btn_txt };
		Class<?>[] screens = { SetupActivitySimple.class, AlarmSetupActivity.class, HelpPage.class, ISE_MainActivity.class, MyFileManager.class };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		// Robolectric gives each test fresh preferences, so one main-screen start leaves the count
		// at "1" and a second start leaves it at "2" under both runCount and runCount1.0.
		assertEquals("1", GetParams.getPreferences(app, "runCount"));
		Robolectric.buildActivity(MainTTSPlaySMS_PHONE.class).setup();
		assertEquals("2", GetParams.getPreferences(app, "runCount"));
		assertEquals("2", GetParams.getPreferences(app, "runCount1.0"));
	}

	/** A ringing call is announced by contact name or number, with the area, as the settings allow. */
	@Test
	public void incomingCallIsAnnounced() {
		startMain();
		// "13800138000" matches 张三 even though the provider stores it with spaces. The second
		// number has no contact and is spoken as digits; each is followed by its area.
		assertEquals("张三 北京", spokenAfter(ringing("13800138000")));
		assertEquals("13912345678 上海", spokenAfter(ringing("13912345678")));
		GetParams.setPreferencesSMS(app, "phoneOnOff", "0");
		assertNull(spokenAfter(ringing("13800138000")));
		GetParams.setPreferencesSMS(app, "phoneOnOff", "1");
		// Rule "3" speaks only outside the span, and 00:00–23:59 covers nearly the whole day, so
		// the call stays silent.
		GetParams.setPreferencesSMS(app, "timeFlag", "3");
		GetParams.setPreferencesSMS(app, "startTime", "00:00");
		GetParams.setPreferencesSMS(app, "endTime", "23:59");
		assertNull(spokenAfter(ringing("13800138000")));
	}

	/** An SMS from +86… is announced by the sender's name and its text; not when SMS reading is off. */
	@Test
	public void incomingSmsIsRead() {
		startMain();
		// The PDU sender carries the 86 country code, yet the announcement still finds the contact
		// that is stored without it.
		assertEquals("张三 北京 短信：hello", spokenAfter(sms("8613800138000", "hello")));
		assertEquals("13912345678 上海 短信：hi", spokenAfter(sms("8613912345678", "hi")));
		GetParams.setPreferencesSMS(app, "smsOnOff", "0");
		assertNull(spokenAfter(sms("8613800138000", "hello")));
	}

	/** A contact stored with +86 is found by a +86 number; each cursor is closed, found or not. */
	@Test
	public void contactLookupMatchesPrefixAndClosesCursors() {
		Contacts.given.clear();
		// Each Contract is new; its lookup must close every cursor Contacts handed out, matched or
		// not, which the loop below checks.
		assertEquals("李四", new Contract(app).getNameBuNumber("+8613700000000"));
		assertNull(new Contract(app).getNameBuNumber("13900000000"));
		for (Cursor cursor : Contacts.given) {
			assertTrue(cursor.isClosed());
		}
	}

	/** The keep-alive services post on a channel and run one checker thread, stopped when they end. */
	@Test
	public void servicesKeepOneCheckerThread() throws Exception {
		// The foreground notification of MyService22 must name a channel that the notification
		// manager knows.
		Notification daemon = shadowOf(Robolectric.buildService(MyService22.class).create().get()).getLastForegroundNotification();
		assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(daemon.getChannelId()));
		ServiceController<MyService> service = Robolectric.buildService(MyService.class).create().startCommand(0, 1);
		Thread first = service.get().checkTimeThread;
		// A second start command comes before destroy. join waits at most five seconds, so a
		// checker thread that never stops fails the assert instead of hanging the run.
		service.startCommand(0, 2).destroy();
		first.join(5000);
		assertFalse(first.isAlive());
	}

	/** A connectivity change shows whether a network is available. */
	@Test
	public void networkStateIsShown() {
		Activity main = startMain();
		TextView state = (TextView) main.findViewById(R.id.net_state);
		// The first broadcast uses the shadow's default active network, which the screen reports
		// as available.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("网络可用", state.getText().toString());
		// A null active network makes the next broadcast show the unavailable text.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("网络不可用", state.getText().toString());
	}

	/** trimSmsNumber takes a leading prefix only. */
	@Test
	public void trimSmsNumberTakesLeadingPrefix() {
		assertEquals("13800138000", MainTTSPlaySMS_PHONE.trimSmsNumber("+86", "+8613800138000"));
		assertEquals("13800138000", MainTTSPlaySMS_PHONE.trimSmsNumber("0086", "008613800138000"));
		// Here "0086" appears only at the end, so nothing is cut.
		assertEquals("1380086", MainTTSPlaySMS_PHONE.trimSmsNumber("0086", "1380086"));
		assertNull(MainTTSPlaySMS_PHONE.trimSmsNumber("+86", null));
	}

	/** The time rule: any time, inside the span, outside it, and a span across midnight. */
	@Test
	public void timeRule() {
		assertTrue(MainTTSPlaySMS_PHONE.isSpeakTime("1", "07:00", "23:00", "03:00"));
		// Rule "2" includes both ends of the span: 07:00 and 23:00 pass, 06:59 does not.
		assertTrue(MainTTSPlaySMS_PHONE.isSpeakTime("2", "07:00", "23:00", "07:00"));
		assertTrue(MainTTSPlaySMS_PHONE.isSpeakTime("2", "07:00", "23:00", "23:00"));
		assertFalse(MainTTSPlaySMS_PHONE.isSpeakTime("2", "07:00", "23:00", "06:59"));
		// Rule "3" is the complement: 12:00, inside 07:00–23:00, fails and 23:01 passes.
		assertFalse(MainTTSPlaySMS_PHONE.isSpeakTime("3", "07:00", "23:00", "12:00"));
		assertTrue(MainTTSPlaySMS_PHONE.isSpeakTime("3", "07:00", "23:00", "23:01"));
		// With start after end the span wraps midnight: 23:30 and 05:00 lie inside 22:00–06:00 and
		// 12:00 does not, so rule "3" accepts 12:00.
		assertTrue(MainTTSPlaySMS_PHONE.isSpeakTime("2", "22:00", "06:00", "23:30"));
		assertTrue(MainTTSPlaySMS_PHONE.isSpeakTime("2", "22:00", "06:00", "05:00"));
		assertFalse(MainTTSPlaySMS_PHONE.isSpeakTime("2", "22:00", "06:00", "12:00"));
		assertTrue(MainTTSPlaySMS_PHONE.isSpeakTime("3", "22:00", "06:00", "12:00"));
	}

	/** The area lookup answers "" before the database is copied and the area after. */
	@Test
	public void areaLookupBeforeAndAfterCopy() {
		// finishCopy is static and may still be true from an earlier test, so it is cleared to
		// check the not-yet-copied answer.
		MainTTSPlaySMS_PHONE.finishCopy = false;
		assertEquals("", new DBHelper(app).query("1380013"));
		startMain();
		assertEquals("北京", new DBHelper(app).query("1380013"));
		// A prefix absent from the database also yields "".
		assertEquals("", new DBHelper(app).query("1110000"));
	}
}
