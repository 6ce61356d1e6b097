/*
 * Keeps a start and an end time as "HH:mm" strings, seeded from GetParams.getPreferences in
 * onCreate and parsed into two Calendars. Tapping list position 3 or 4 re-parses the matching
 * string and opens a 24-hour TimePickerDialog. Its listener writes the hour and minute into the
 * Calendar. updateLabel then formats both times back, saves them through
 * GetParams.setPreferencesSMS and calls refresh, which rebuilds the row data and the list adapter.
 * Position 2 instead stores a choice under "timeFlag".
 */
package com.ralradex;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TimePicker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

/**
 * Settings list: shows AppsListAdapter's rows. onListItemClick depends on their order: 2 is the
 * time rule, 3 the start time, 4 the end time.
 */
public class SetupActivitySimple extends ListActivity {
	/**
	 * Rebuilt on every refresh over listContent, binding each row's Name to text1 and its Address
	 * to text2.
	 */
	SimpleAdapter adapter;
	CheckBox  cbSms,cbPhone;
	List listContent;
	/**
	 * Start time; only its HOUR_OF_DAY and MINUTE fields are set or read anywhere in this class.
	 */
	Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
	Calendar dateAndTimeEnd = Calendar.getInstance(Locale.CHINA);
	/**
	 * These defaults are kept when nothing is stored; once a value is saved, they hold that
	 * "HH:mm" text.
	 */
	String startTime="07:00", endTime="23:00";
	/**
	 * Sets only the hour and minute of dateAndTime, then stores it and rebuilds the rows.
	 */
	TimePickerDialog.OnTimeSetListener startTimeListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			dateAndTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
			dateAndTime.set(Calendar.MINUTE, minute);
			updateLabel();
		}
	};
	/**
	 * Mirror of startTimeListener for dateAndTimeEnd; because updateLabel saves both times, the
	 * start time is rewritten with its current value too.
	 */
	TimePickerDialog.OnTimeSetListener endTimeListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			dateAndTimeEnd.set(Calendar.HOUR_OF_DAY, hourOfDay);
			dateAndTimeEnd.set(Calendar.MINUTE, minute);
			updateLabel();
		}
	};
	DateFormat fmtDateAndTime = DateFormat.getDateTimeInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The stored times replace the defaults. "HH:mm" applied to "07:00" gives hour 7, minute 0.
		// Only these two fields are read later.
		String stored = GetParams.getPreferences(this, "startTime");
		if (stored != null)
			startTime = stored;
		stored = GetParams.getPreferences(this, "endTime");
		if (stored != null)
			endTime = stored;
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		Date d = null;
		try {
			d = sdf.parse(this.startTime);
		} catch (Exception e) {
		}
		this.dateAndTime.setTime(d);

		// If this parse throws, d keeps the start time parsed above, and that value goes into
		// dateAndTimeEnd.
		try {
			d = sdf.parse(this.endTime);
		} catch (Exception e) {
		}
		this.dateAndTimeEnd.setTime(d);

		// getData clears listContent before filling it, so the list must exist before the first
		// refresh.
		listContent = new ArrayList();
		refresh();

	}

	private void refresh() {
		// getData refills and returns this same list, so the reassignment keeps the identical
		// object.
		listContent = getData();
		adapter = new SimpleAdapter(this, listContent, android.R.layout.simple_list_item_2, new String[] { "Name", "Address" }, new int[] { android.R.id.text1, android.R.id.text2 });

		setListAdapter(new AppsListAdapter(this));
	}

	private List getData() {
		listContent.clear();

		Hashtable map;

		// A new CheckBox is made on every refresh, so its checked state is not carried over
		// between rebuilds.
		cbSms = new CheckBox(this);
		cbSms.setText(getString(R.string.smsFlag));
		View.OnClickListener smsListener = new View.OnClickListener() {
			public void onClick(View v) {
				cbSms.isChecked();
			}
		};
		cbSms.setOnClickListener(smsListener); 
		map = new Hashtable();
		map.put("Name", getString(R.string.smsFlag));
		// This row's Address holds the CheckBox object itself, while the other rows hold text.
		map.put("Address", cbSms);
		listContent.add(map);

		map = new Hashtable();
		map.put("Name", getString(R.string.phoneFlag));
		map.put("Address", "");
		listContent.add(map);
		  
		// Start-time row.
		map = new Hashtable();
		map.put("Name", getString(R.string.startTime));
		map.put("Address", this.startTime);
		listContent.add(map);

		// End-time row.
		map = new Hashtable();
		map.put("Name", getString(R.string.endTime));
		map.put("Address", this.endTime);
		listContent.add(map);

		return listContent;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Date d = null;
		if (position == 2) {
			// which counts from zero, so picking the first entry of R.array.timeFlag saves "1";
			// refresh then rebuilds the rows.
			new AlertDialog.Builder(this).setItems(R.array.timeFlag, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The labels stand for "1", "2" and "3".
					GetParams.setPreferencesSMS(SetupActivitySimple.this, "timeFlag", "" + (which + 1));
					refresh();
				}
			}).show();
		} else if (position == 3) {
			// Re-parsing the saved string makes the picker open at the last stored start time,
			// e.g. "07:00" opens at 7:00.
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			try {
				d = sdf.parse(this.startTime);
			} catch (Exception e) {
			}
			this.dateAndTime.setTime(d);
			// The final true asks for a 24-hour picker, matching the "HH" pattern.
			new TimePickerDialog(SetupActivitySimple.this, startTimeListener, dateAndTime.get(Calendar.HOUR_OF_DAY), dateAndTime.get(Calendar.MINUTE), true).show();
		} else if (position == 4) {
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			try {
				d = sdf.parse(this.endTime);
			} catch (Exception e) {
			}
			this.dateAndTimeEnd.setTime(d);
			new TimePickerDialog(SetupActivitySimple.this, endTimeListener, dateAndTimeEnd.get(Calendar.HOUR_OF_DAY), dateAndTimeEnd.get(Calendar.MINUTE), true).show();
		}
	}

	/**
	 * Stores both picked times as "HH:mm", then rebuilds the rows.
	 */
	private void updateLabel() {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		// Both times are formatted and saved on every pick: choosing 8:05 for the start gives
		// startTime "08:05", while the unchanged endTime is saved again, e.g. as "23:00".
		startTime = sdf.format(dateAndTime.getTime());
		endTime = sdf.format(dateAndTimeEnd.getTime());
		GetParams.setPreferencesSMS(this, "startTime", startTime);
		GetParams.setPreferencesSMS(this, "endTime", endTime);
		refresh();
	}
}
