/*
 * Checks the two settings lists, SetupActivitySimple and AlarmSetupActivity: on/off boxes, the
 * time-rule choice, and the start and end times. Rows are read by asking the list adapter for a
 * fresh view, so each read shows what the adapter builds from the saved state at that moment.
 * Every change is verified both in the preferences and on a newly built screen.
 */
package com.ralradex;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	static View row(ListActivity a, int pos) {
		ListView list = a.getListView();
		// Passing null as the old view makes the adapter build a new row on each call, never a
		// recycled one.
		return list.getAdapter().getView(pos, null, list);
	}

	static void click(ListActivity a, int pos) {
		// The position doubles as the item id.
		a.getListView().performItemClick(row(a, pos), pos, pos);
	}

	static CheckBox box(ListActivity a, int pos) {
		return (CheckBox) row(a, pos).findViewById(R.id.onOff);
	}

	static String text(ListActivity a, int pos, int id) {
		return ((TextView) row(a, pos).findViewById(id)).getText().toString();
	}

	static void pickTime(int hour, int minute) {
		// The latest dialog must be the time picker that the preceding row click opened, or the
		// cast fails.
		TimePickerDialog dialog = (TimePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.updateTime(hour, minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	static void toggleShownBox(ListActivity a, int pos, String key) {
		CheckBox shown = box(a, pos);
		boolean was = shown.isChecked();
		// Asks for the row again before clicking the first box, so the click acts on a box from an
		// older row; it must still save under its own row's key.
		box(a, pos);
		shown.performClick();
		assertEquals(was ? "0" : "1", GetParams.getPreferences(a, key));
		// A newly built row must show the flipped state.
		assertEquals(!was, box(a, pos).isChecked());
	}

	/** A box toggled after its row was asked for again saves its own state, which the row shows when asked for anew. */
	@Test
	public void toggleOfBoxShownFirstIsKept() {
		ListActivity setup = Robolectric.buildActivity(SetupActivitySimple.class).setup().get();
		toggleShownBox(setup, 0, "smsOnOff");
		toggleShownBox(setup, 1, "phoneOnOff");
		// Rows 0, 1 and 10 of the setup list hold the sms, phone and shake boxes; rows 0 and 1 of
		// the alarm list hold its two boxes.
		toggleShownBox(setup, 10, "shakeStopVoiceOnOff");
		ListActivity alarm = Robolectric.buildActivity(AlarmSetupActivity.class).setup().get();
		toggleShownBox(alarm, 0, "alarmOnOff");
		toggleShownBox(alarm, 1, "repeatOnOff");
	}

	/** Unchecked sms, phone and shake boxes are stored as "0" and stay unchecked on a new screen. */
	@Test
	public void checkBoxesKeepStateAcrossRestart() {
		// Both statics start at "1"; after one click on each box, the preferences and the statics
		// are expected to read "0".
		MainTTSPlaySMS_PHONE.smsOnOff = "1";
		MainTTSPlaySMS_PHONE.phoneOnOff = "1";
		SetupActivitySimple activity = Robolectric.buildActivity(SetupActivitySimple.class).setup().get();
		int[] rows = { 0, 1, 10 };
		for (int pos : rows) {
			box(activity, pos).performClick();
		}
		SetupActivitySimple again = Robolectric.buildActivity(SetupActivitySimple.class).setup().get();
		for (int pos : rows) {
			assertFalse(box(again, pos).isChecked());
		}
		for (String key : new String[] { "smsOnOff", "phoneOnOff", "shakeStopVoiceOnOff" }) {
			assertEquals("0", GetParams.getPreferences(activity, key));
		}
		assertEquals("0", MainTTSPlaySMS_PHONE.smsOnOff);
		assertEquals("0", MainTTSPlaySMS_PHONE.phoneOnOff);
	}

	/** The time rule and the start/end times picked in dialogs are stored and shown at once and on a new screen. */
	@Test
	public void timeRuleAndTimesAreStoredAndShown() {
		MainTTSPlaySMS_PHONE.timeFlag = "1";
		SetupActivitySimple activity = Robolectric.buildActivity(SetupActivitySimple.class).setup().get();
		String[] labels = activity.getResources().getStringArray(R.array.timeFlag);
		click(activity, 2);
		AlertDialog rule = ShadowAlertDialog.getLatestAlertDialog();
		assertArrayEquals(labels, shadowOf(rule).getItems());
		// Choosing list item 1 stores "2", the index plus one, and the row then shows labels[1].
		shadowOf(rule).clickOnItem(1);
		assertEquals("2", GetParams.getPreferences(activity, "timeFlag"));
		assertEquals("2", MainTTSPlaySMS_PHONE.timeFlag);
		assertEquals(labels[1], text(activity, 2, R.id.timeTextValue));
		click(activity, 3);
		// Hours and minutes are shown and stored with two digits each, so 6 and 30 become "06:30".
		pickTime(6, 30);
		assertEquals("06:30", text(activity, 3, R.id.timeTextValue));
		click(activity, 4);
		pickTime(22, 15);
		assertEquals("22:15", text(activity, 4, R.id.timeTextValue));
		assertEquals("06:30", GetParams.getPreferences(activity, "startTime"));
		assertEquals("22:15", GetParams.getPreferences(activity, "endTime"));
		// A new screen reads the rule and both times back from the preferences.
		SetupActivitySimple again = Robolectric.buildActivity(SetupActivitySimple.class).setup().get();
		assertEquals(labels[1], text(again, 2, R.id.timeTextValue));
		assertEquals("06:30", text(again, 3, R.id.timeTextValue));
		assertEquals("22:15", text(again, 4, R.id.timeTextValue));
	}
}
