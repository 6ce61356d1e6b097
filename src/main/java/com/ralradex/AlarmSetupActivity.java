/*
 * Settings screen for one reminder. Its rows come from AlarmSetupAdapter, while the time and title
 * rows open dialogs here. Each dialog writes its value through GetParams.setPreferencesSMS and
 * then calls refresh, because an adapter reads preferences only when it is built. When the screen
 * pauses, the stored switches and the alarmTime field decide whether a broadcast alarm for
 * AlarmReceiver0 is cancelled, set once, or set to repeat daily.
 */
package com.ralradex;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AlarmSetupActivity  extends ListActivity {
	AlarmSetupAdapter adapter2;
	SimpleAdapter adapter; 
	CheckBox cbSms;
	CheckBox cbPhone;
	String alarmOnOff = "0";
	String repeatOnOff = "0";
	String alarmTime = "08:00";
	String alarmTitle = "您有一个待办事宜";
	Calendar dateAndTime=Calendar.getInstance(Locale.CHINA);  
	Calendar dateAndTimeEnd = Calendar.getInstance(Locale.CHINA);
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Resources res = getResources();
		Drawable bgDrawable =res.getDrawable(R.drawable.help_header_bg);
		getWindow().setBackgroundDrawable(bgDrawable);
		
		// Each missing key is replaced with the same default the adapter uses, so these fields are
		// never null after onCreate.
		alarmOnOff = GetParams.getPreferences(this,"alarmOnOff");
    	
    	repeatOnOff = GetParams.getPreferences(this,"repeatOnOff");
    	
    	alarmTime = GetParams.getPreferences(this,"alarmTime");
    	
    	alarmTitle = GetParams.getPreferences(this,"alarmTitle");
    	
    	if(alarmOnOff==null)
    		alarmOnOff = "0";
    	if(repeatOnOff==null)
    		repeatOnOff = "0";
    	if(alarmTime==null)
    		alarmTime = "08:00";
    	if(alarmTitle==null)
    		alarmTitle = "您有一个待办事宜";
    	
		refresh();
	}
	
	/**
	 * Builds a fresh adapter rather than notifying the old one, since AlarmSetupAdapter loads its
	 * values only in its constructor.
	 */
	private void refresh(){
		adapter2 = new  AlarmSetupAdapter(this);
		setListAdapter(adapter2);
	}
   
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		
   // Rows 0 and 1 are handled by their own check boxes inside the adapter, so a tap on the row
   // itself does nothing.
   if(position==0 || position==1){
		}else if(position==2)
		{
		Date date=null;
		
		// Parsing "08:00" gives that time on 1 January 1970; only the hour and minute are then
		// read back from dateAndTime to seed the picker.
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
		try {
			date = dateFormat.parse(alarmTime); 
		} catch (Exception e1) {
			 
		}
		dateAndTime.setTime(date);
		 
        // The final true shows the picker in 24-hour form, matching the HH:mm strings this screen
        // stores.
        TimePickerDialog tpd = new TimePickerDialog(AlarmSetupActivity.this,
                android.R.style.Theme_Holo_Light, 
                    timeSetListener, 
                    dateAndTime.get(Calendar.HOUR_OF_DAY),  
                    dateAndTime.get(Calendar.MINUTE),  
                    true);
        tpd.show();
        
       }
		else if(position==3)
		{
			final EditText inputServer = new EditText(this);
	    	String name = GetParams.getPreferences(this, "alarmTitle");
	    	
			if(name==null)
				inputServer.setText("您有一个待办事宜");
			else
				inputServer.setText(name);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
	         builder.setTitle(getString(R.string.alarmTitle)).setIcon(android.R.drawable.ic_dialog_info).setView(inputServer)
	            .setNegativeButton(getString(R.string.cancel), null);
		          // Not cancelable, so the dialog closes only through Cancel, which just dismisses
		          // it, or the set button, which stores the edited text as alarmTitle.
		          builder.setCancelable(false);
		          builder.setPositiveButton(getString(R.string.setup), new DialogInterface.OnClickListener() {
		           @Override
		           public void onClick(DialogInterface dialog, int which) {
		        	   GetParams.setPreferencesSMS(AlarmSetupActivity.this, "alarmTitle", inputServer.getText().toString());   	
			        	   
		        	   refresh();
		        	   
		           }
		          });
		         builder.show();
		}
		
	}
	
  
    
    
	
	 //定义时间对话监听器 
    TimePickerDialog.OnTimeSetListener timeSetListener = new
    		TimePickerDialog.OnTimeSetListener(){//定义一个TimePickerDialog.OnTimeSetListener变量用于监听 
 
		@Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {//当时间设定后调用此方法 
			// Pads each part to two digits by prefixing a 0 and keeping the last two characters.
			// Hour 7 gives "07", and hour 13 gives "013", then "13", so 7:05 is stored as "07:05".
			String t = "0"+hourOfDay;
			t=t.substring(t.length()-2);
			String tt = "0"+minute;
			tt=tt.substring(tt.length()-2);
			alarmTime = t+":"+tt;
			
			GetParams.setPreferencesSMS(AlarmSetupActivity.this, "alarmTime", alarmTime); 
			refresh();
        }  
    };
	
	/**
	 * On leaving the screen, sets the alarm for the next alarmTime (today or tomorrow) as a
	 * broadcast to AlarmReceiver0, daily when repeatOnOff is "1"; cancels it when alarmOnOff is
	 * not "1".
	 */
	@Override
	protected void onPause() {
		super.onPause();
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		Intent intent = new Intent("android.alarm.demo.action");
		intent.setClass(this, AlarmReceiver0.class);
		PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// The same action, target class and request code 0 match the alarm set by an earlier
		// pause. Cancelling first therefore keeps only one alarm, and turning the switch off
		// removes it.
		alarmManager.cancel(pi);
		if (!"1".equals(GetParams.getPreferences(this, "alarmOnOff"))) {
			return;
		}
		Calendar next = Calendar.getInstance();
		String[] hm = alarmTime.split(":");
		next.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
		next.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
		next.set(Calendar.SECOND, 0);
		next.set(Calendar.MILLISECOND, 0);
		// A time already past today, or exactly now, moves to tomorrow: with alarmTime "08:00" at
		// 09:30, the alarm is set for 08:00 the next day.
		if (next.getTimeInMillis() <= System.currentTimeMillis()) {
			next.add(Calendar.DAY_OF_MONTH, 1);
		}
		if ("1".equals(GetParams.getPreferences(this, "repeatOnOff"))) {
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
		} else {
			alarmManager.set(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), pi);
		}
	}

	 /**按下返回键退出*/
    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){ 	
    if (keyCode==KeyEvent.KEYCODE_BACK){ 	
    	finish();
    	}
    	return false;
   }

  
}
