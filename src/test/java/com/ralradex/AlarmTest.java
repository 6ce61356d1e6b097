/*
 * Robolectric tests of the alarm settings screen, of the alarm scheduled on leaving it, and of
 * what a fired alarm does to the main screen. leave() stores three alarm preferences and opens
 * AlarmSetupActivity, optionally pressing back. It then pauses the screen and returns the one
 * alarm then scheduled, or null. Shared preferences named "preferences" carry state between
 * screens, so each test stores what it needs before building activities. Row taps and text reads
 * go through SettingsTest helpers.
 */
package com.ralradex;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private ShadowAlarmManager.ScheduledAlarm leave(String onOff, String repeat, String time, boolean back) {
		// commit writes synchronously, so the activity built on the next line reads these values.
		app.getSharedPreferences("preferences", 0).edit().putString("alarmOnOff", onOff).putString("repeatOnOff", repeat).putString("alarmTime", time).commit();
		ActivityController<AlarmSetupActivity> controller = Robolectric.buildActivity(AlarmSetupActivity.class).setup();
		if (back) {
			// Back arrives as a key event to cover that exit path; the screen must be finishing
			// afterwards.
			controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertTrue(controller.get().isFinishing());
		}
		// Pausing is the leaving step; at most one alarm may be scheduled, which also holds across
		// the three leave calls in one test.
		controller.pause();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		assertTrue(alarms.getScheduledAlarms().size() <= 1);
		// Returns null when nothing is scheduled, which the alarm-off case relies on.
		return alarms.peekNextScheduledAlarm();
	}

	/** Check boxes, picked time and an emptied title are stored and shown on a new screen. */
	@Test
	public void rowsAreStoredAndShown() {
		AlarmSetupActivity activity = Robolectric.buildActivity(AlarmSetupActivity.class).setup().get();
		// Row 0 turns the alarm on. Row 1 is clicked twice, so repeat reads "1" after the first
		// click and ends as "0".
		SettingsTest.box(activity, 0).performClick();
		CheckBox repeat = SettingsTest.box(activity, 1);
		repeat.performClick();
		assertEquals("1", GetParams.getPreferences(activity, "repeatOnOff"));
		repeat.performClick();
		SettingsTest.click(activity, 2);
		// Answers the time dialog with 7:05, which should show zero-padded as "07:05".
		SettingsTest.pickTime(7, 5);
		assertEquals("07:05", SettingsTest.text(activity, 2, R.id.timeTextValue));
		SettingsTest.click(activity, 3);
		// The title dialog starts with the default text and is emptied, to check that an empty
		// title is saved as "" and not replaced by the default.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText title = (EditText) shadowOf(dialog).getView();
		assertEquals("您有一个待办事宜", title.getText().toString());
		title.setText("");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", SettingsTest.text(activity, 3, R.id.friendNumber));
		assertEquals("1", GetParams.getPreferences(activity, "alarmOnOff"));
		assertEquals("0", GetParams.getPreferences(activity, "repeatOnOff"));
		assertEquals("07:05", GetParams.getPreferences(activity, "alarmTime"));
		assertEquals("", GetParams.getPreferences(activity, "alarmTitle"));
		// A fresh screen reads everything back from preferences, which shows the values were
		// stored and not only displayed.
		AlarmSetupActivity again = Robolectric.buildActivity(AlarmSetupActivity.class).setup().get();
		assertTrue(SettingsTest.box(again, 0).isChecked());
		assertFalse(SettingsTest.box(again, 1).isChecked());
		assertEquals("07:05", SettingsTest.text(again, 2, R.id.timeTextValue));
		assertEquals("", SettingsTest.text(again, 3, R.id.friendNumber));
	}

	/** Leaving the screen sets the next alarm (daily if repeating, tomorrow if past) or none when off. */
	@Test
	public void leavingScreenSchedulesAlarm() {
		// Five minutes ahead, cut to whole minutes, because the stored time has only HH:mm
		// precision; the trigger must equal that instant and repeat daily.
		Calendar ahead = Calendar.getInstance();
		ahead.add(Calendar.MINUTE, 5);
		ahead.set(Calendar.SECOND, 0);
		ahead.set(Calendar.MILLISECOND, 0);
		ShadowAlarmManager.ScheduledAlarm alarm = leave("1", "1", new SimpleDateFormat("HH:mm").format(ahead.getTime()), false);
		assertEquals(ahead.getTimeInMillis(), alarm.getTriggerAtMs());
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		assertTrue(shadowOf(alarm.operation).isBroadcastIntent());
		Intent saved = shadowOf(alarm.operation).getSavedIntent();
		assertEquals("android.alarm.demo.action", saved.getAction());
		assertEquals(AlarmReceiver0.class.getName(), saved.getComponent().getClassName());
		// 00:00 today has passed, so a non-repeating alarm goes to the next midnight. It is built
		// as day + 1, which Calendar rolls over month and year ends; an interval of 0 means it
		// fires once.
		Calendar midnight = Calendar.getInstance();
		midnight.set(midnight.get(Calendar.YEAR), midnight.get(Calendar.MONTH), midnight.get(Calendar.DAY_OF_MONTH) + 1, 0, 0, 0);
		midnight.set(Calendar.MILLISECOND, 0);
		alarm = leave("1", "0", "00:00", true);
		assertEquals(midnight.getTimeInMillis(), alarm.getTriggerAtMs());
		assertEquals(0, alarm.getIntervalMs());
		// With the alarm switched off, nothing is scheduled.
		assertNull(leave("0", "1", "00:00", false));
	}

	/** The alarm's broadcast opens the main screen, which speaks the title; nothing happens when off. */
	@Test
	public void firedAlarmOpensMainScreenAndSpeaksTitle() {
		// Builds the main screen first so its receiver is registered and a TextToSpeech instance
		// exists when tts is read.
		Robolectric.buildActivity(MainTTSPlaySMS_PHONE.class).setup();
		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		// Clears the starts made during setup so the next check sees only what the receiver
		// starts.
		shadowOf(app).clearNextStartedActivities();
		// Reuses the exact intent the scheduled alarm would deliver, and stores the title before
		// firing.
		Intent saved = shadowOf(leave("1", "0", "08:00", false).operation).getSavedIntent();
		GetParams.setPreferencesSMS(app, "alarmTitle", "开会");
		new AlarmReceiver0().onReceive(app, saved);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainTTSPlaySMS_PHONE.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals("开会", tts.getLastSpokenText());
		tts.clearLastSpokenText();
		// With alarmOnOff "0", the same intent should neither open the main screen nor speak,
		// which is checked after the last spoken text has been cleared.
		GetParams.setPreferencesSMS(app, "alarmOnOff", "0");
		new AlarmReceiver0().onReceive(app, saved);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertNull(tts.getLastSpokenText());
	}
}
