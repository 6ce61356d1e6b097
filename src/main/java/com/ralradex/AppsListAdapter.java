/*
 * Supplies the fifteen rows of the main settings list. These are check boxes for the smsOnOff,
 * phoneOnOff and shakeStopVoiceOnOff keys; label-and-value rows for timeFlag, startTime, endTime,
 * voiceFlag, voiceSpeed, speakVolume, friendNumber and vibrator; and four text-only rows. The
 * constructor loads every value once from GetParams.getPreferences, filling defaults for missing
 * keys, and getView turns stored codes into text from string array resources. Only the check box
 * rows write back, directly to preferences when toggled; any other change shows only after a new
 * adapter is built.
 */
package com.ralradex;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

public class AppsListAdapter extends BaseAdapter {
	private Context mContext;
	private String[] decs;
	
	/**
	 * These initial values are overwritten by the constructor; the defaults that apply when a key
	 * is unset are the ones in its null checks, where startTime falls back to "07:00".
	 */
	String smsOnOff = "1";
	String phoneOnOff = "1";
	String timeFlag = "1";
	String voiceFlag = "0";
	String startTime = "06:00";  
	String endTime = "23:00";   
	String voiceSpeed = "1";
	String speakVolume  = "1";
	String vibrator = "0";
	String shakeStopVoiceOnOff = "1";
	String friendNumber = "";
	
	CheckBox smsOnOffBox;
	CheckBox phoneOnOffBox;
	CheckBox shakeStopVoiceBox;
	
	
	public AppsListAdapter(Context c) {
		mContext = c;
		// Row labels in display order, fifteen entries; the last is a literal string rather than a
		// resource, and getView's position branches must stay in step with this order.
		decs = new String[]{mContext.getString(R.string.smsFlag),mContext.getString(R.string.phoneFlag),mContext.getString(R.string.timeFlag),mContext.getString(R.string.startTime),mContext.getString(R.string.endTime),
				mContext.getString(R.string.voice_name),mContext.getString(R.string.voice_speed),mContext.getString(R.string.speak_volume),mContext.getString(R.string.friend_number),mContext.getString(R.string.vibrator),mContext.getString(R.string.shake_stop_voice),mContext.getString(R.string.setup_right),
				mContext.getString(R.string.setup_info),
				mContext.getString(R.string.auto_run_info),
				"设置来电时弹窗提示信息"
				};
		
		smsOnOff = GetParams.getPreferences(mContext,"smsOnOff");
		
		phoneOnOff = GetParams.getPreferences(mContext,"phoneOnOff");
    	
    	timeFlag = GetParams.getPreferences(mContext,"timeFlag");
    	
    	
    	voiceFlag = GetParams.getPreferences(mContext,"voiceFlag");
    	
    	startTime = GetParams.getPreferences(mContext,"startTime");
    	
    	endTime = GetParams.getPreferences(mContext,"endTime");
    	
    	voiceSpeed = GetParams.getPreferences(mContext,"voiceSpeed");
    	
    	speakVolume = GetParams.getPreferences(mContext,"speakVolume");
    	
    	vibrator= GetParams.getPreferences(mContext,"vibrator");
    	
    	friendNumber = GetParams.getPreferences(mContext,"friendNumber");
    	
    	shakeStopVoiceOnOff = GetParams.getPreferences(mContext,"shakeStopVoiceOnOff");
    	
    	// After these checks no field is null, which getView relies on when it calls equals on
    	// them.
    	if(smsOnOff==null)
    		smsOnOff = "1";
    	if(phoneOnOff==null)
    		phoneOnOff = "1";
    	if(timeFlag==null)
    		timeFlag = "1";
    	if(startTime==null)
    		startTime = "07:00";
    	if(endTime==null)
    		endTime = "23:00";
    	if(voiceFlag==null)
    		voiceFlag = "0";
    	if(voiceSpeed==null)
    		voiceSpeed  = "1";
    	if(speakVolume==null)
    		speakVolume = "1";
    	if(vibrator==null)
    		vibrator = "0";
    	if(friendNumber==null)
    		friendNumber = "";
    	if(shakeStopVoiceOnOff==null)
    		shakeStopVoiceOnOff = "1";
		
	}
	 
	@Override
	public int getCount() {
		return decs.length; 
	}

	@Override
	public Object getItem(int position) {
		// The position serves as both the item and the id; the rows have no backing data objects.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new view is inflated on every call and convertView is ignored. The position picks the
		// layout: setup1 for check boxes, setup2 for a label and value, setup4 for the friend
		// number, setup_voice for the voice row and setup_text_only for rows 11 to 14.
		View view = null;
		if(position==0||position==1){
			view = ((Activity)mContext).getLayoutInflater().inflate(R.layout.setup1, null);
		}else if(position==2||position==3||position==4)
		{
			view = ((Activity)mContext).getLayoutInflater().inflate(R.layout.setup2, null);
		}else if(position==5)
		{
			view = ((Activity)mContext).getLayoutInflater().inflate(R.layout.setup_voice, null);
		}
		else if(position==6)
		{
			view = ((Activity)mContext).getLayoutInflater().inflate(R.layout.setup2, null);
		}
		else if(position==7)
		{
			view = ((Activity)mContext).getLayoutInflater().inflate(R.layout.setup2, null);
		}
		  
		else if(position==8)
		{
			view = ((Activity)mContext).getLayoutInflater().inflate(R.layout.setup4, null);
		}
		else if(position==9)
		{
			view = ((Activity)mContext).getLayoutInflater().inflate(R.layout.setup2, null);
		}
		else if(position==10)
		{
			view = ((Activity)mContext).getLayoutInflater().inflate(R.layout.setup1, null);
		}
		else if(position==11)
		{
			try{
			view = ((Activity)mContext).getLayoutInflater().inflate(R.layout.setup_text_only, null);
			}catch(Exception e){
				e.printStackTrace();
			}
	
		}
		else if(position==12)
		{
			try{
			view = ((Activity)mContext).getLayoutInflater().inflate(R.layout.setup_text_only, null);
			}catch(Exception e){
				e.printStackTrace();
			}
	
		}
		else if(position==13)
		{
			try{
			view = ((Activity)mContext).getLayoutInflater().inflate(R.layout.setup_text_only, null);
			}catch(Exception e){
				e.printStackTrace();
			}
	
		}
		else if(position==14)
		{
			try{
			view = ((Activity)mContext).getLayoutInflater().inflate(R.layout.setup_text_only, null);
			}catch(Exception e){
				e.printStackTrace();
			}
	
		}
		
		if(position==0){
			TextView tv = (TextView)view.findViewById(R.id.timeTextName);
			tv.setText(decs[0]);
			smsOnOffBox = (CheckBox)view.findViewById(R.id.onOff);
			smsOnOffBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
           	 @Override
        	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        	    	// The field is updated too, so a row rebuilt later by this adapter shows the
        	    	// new state instead of the constructor's value.
        	    	smsOnOff = isChecked ? "1" : "0";
        	    	if(isChecked)
        	    	GetParams.setPreferencesSMS(mContext, "smsOnOff", "1");
        	    	else
        	    		GetParams.setPreferencesSMS(mContext, "smsOnOff", "0");	
        	    }
            
            });
            smsOnOffBox.setText("");
            
            // setChecked runs after the listener is attached, so a state change here fires it and
            // stores the just-read value again.
            if(smsOnOff.equals("1"))
            	smsOnOffBox.setChecked(true);
            else
            	smsOnOffBox.setChecked(false);
			
		}
		else if(position==1)
		{
			TextView tv = (TextView)view.findViewById(R.id.timeTextName);
			tv.setText(decs[1]);
			phoneOnOffBox = (CheckBox)view.findViewById(R.id.onOff);
			phoneOnOffBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
           	 @Override
        	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        	    	// Same pattern as the SMS switch, for the phoneOnOff key.
        	    	phoneOnOff = isChecked ? "1" : "0";
        	    	if(isChecked)
        	    	GetParams.setPreferencesSMS(mContext, "phoneOnOff", "1");
        	    	else
        	    		GetParams.setPreferencesSMS(mContext, "phoneOnOff", "0");	
        	    }
            
            });
            phoneOnOffBox.setText("");
            
            if(phoneOnOff.equals("1"))
            	phoneOnOffBox.setChecked(true);
            else
            	phoneOnOffBox.setChecked(false);
			
		}
		else if(position==2)
		{
			TextView tv = (TextView)view.findViewById(R.id.timeTextName);
			tv.setText(decs[2]);
			TextView tv2 = (TextView)view.findViewById(R.id.timeTextValue);
			String name = "";
	    	// Stored codes "1", "2" and "3" pick entries 0, 1 and 2 of the timeFlag array; any
	    	// other code leaves the value blank.
	    	if(timeFlag.equals("1"))
	    		name = mContext.getResources().getStringArray(R.array.timeFlag)[0];
	    	else if(timeFlag.equals("2"))
	    		name = mContext.getResources().getStringArray(R.array.timeFlag)[1];
	    	else if(timeFlag.equals("3"))
	    		name = mContext.getResources().getStringArray(R.array.timeFlag)[2];
	    	
			tv2.setText(name);
		}
		else if(position==3)
		{
			TextView tv = (TextView)view.findViewById(R.id.timeTextName);
			tv.setText(decs[3]);
			TextView tv2 = (TextView)view.findViewById(R.id.timeTextValue);
			// Start and end times are shown exactly as stored, 07:00 and 23:00 when unset.
			tv2.setText(startTime);
		}
		else if(position==4)
		{
			TextView tv = (TextView)view.findViewById(R.id.timeTextName);
			tv.setText(decs[4]);
			TextView tv2 = (TextView)view.findViewById(R.id.timeTextValue);
			tv2.setText(endTime);
		}
		else if(position==5)
		{
			TextView tv = (TextView)view.findViewById(R.id.voiceName);
			tv.setText(decs[5]);
			TextView tvValue = (TextView)view.findViewById(R.id.voiceNamValue);
	    	   
			try{ 
				// voiceFlag is the array index itself, so "0" shows the first voice name. A
				// non-numeric code or an index past the array's end throws; the catch prints the
				// trace, and the value text keeps what the layout gives it.
				int index = new Integer(voiceFlag);
			tvValue.setText(mContext.getResources().getStringArray(R.array.voiceFlag)[index]);
	    	}catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if(position==6)
		{
			TextView tv = (TextView)view.findViewById(R.id.timeTextName);
			tv.setText(decs[6]);
			TextView tv2 = (TextView)view.findViewById(R.id.timeTextValue);
			String name = "";
	    	// Unlike timeFlag, speed codes start at "0": "0", "1" and "2" map to entries 0, 1 and
	    	// 2, and any other code shows nothing.
	    	if(voiceSpeed.equals("0"))
	    		name = mContext.getResources().getStringArray(R.array.voiceSpeed)[0];
	    	else if(voiceSpeed.equals("1"))
	    		name = mContext.getResources().getStringArray(R.array.voiceSpeed)[1];
	    	else if(voiceSpeed.equals("2"))
	    		name = mContext.getResources().getStringArray(R.array.voiceSpeed)[2];
	    	
			tv2.setText(name);
		}
		
		else if(position==7)
		{
			TextView tv = (TextView)view.findViewById(R.id.timeTextName);
			tv.setText(decs[7]);
			TextView tv2 = (TextView)view.findViewById(R.id.timeTextValue);
			String name = "";
	    	// Volume uses the same 0 to 2 codes as speed, against the speakVolume array.
	    	if(speakVolume.equals("0"))
	    		name = mContext.getResources().getStringArray(R.array.speakVolume)[0];
	    	else if(speakVolume.equals("1"))
	    		name = mContext.getResources().getStringArray(R.array.speakVolume)[1];
	    	else if(speakVolume.equals("2"))
	    		name = mContext.getResources().getStringArray(R.array.speakVolume)[2];
	    	
			tv2.setText(name);
		}
		 
		else if(position==8)
		{
			TextView tv = (TextView)view.findViewById(R.id.friendNumberTextName);
			tv.setText(decs[8]);
			TextView tv2 = (TextView)view.findViewById(R.id.friendNumber);
			
			// An unset friend number was turned into an empty string, so the row then shows blank.
			tv2.setText(friendNumber);
		}
		else if(position==9)
		{
			TextView tv = (TextView)view.findViewById(R.id.timeTextName);
			tv.setText(decs[9]);
			TextView tv2 = (TextView)view.findViewById(R.id.timeTextValue);
			String name = "";
			// Only "0" and "1" are recognized, picking the first or second vibratorFlag entry.
			if(vibrator.equals("0"))
				name = mContext.getResources().getStringArray(R.array.vibratorFlag)[0];
			else if(vibrator.equals("1"))
				name = mContext.getResources().getStringArray(R.array.vibratorFlag)[1];	
			
			tv2.setText(name);
		}
		else if(position==10)
		{
			TextView tv = (TextView)view.findViewById(R.id.timeTextName);
			tv.setText(decs[10]);
			shakeStopVoiceBox = (CheckBox)view.findViewById(R.id.onOff);
			shakeStopVoiceBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
           	 @Override
        	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        	    	// Same write-through pattern as the SMS switch, under shakeStopVoiceOnOff,
        	    	// whose default when unset is "1" and so shows checked.
        	    	shakeStopVoiceOnOff = isChecked ? "1" : "0";
        	    	if(isChecked)
        	    	GetParams.setPreferencesSMS(mContext, "shakeStopVoiceOnOff", "1");
        	    	else
        	    		GetParams.setPreferencesSMS(mContext, "shakeStopVoiceOnOff", "0");	
        	    }
            
            });
            shakeStopVoiceBox.setText("");
            
            if(shakeStopVoiceOnOff.equals("1"))
            	shakeStopVoiceBox.setChecked(true);
            else
            	shakeStopVoiceBox.setChecked(false);
			
		}
		else if(position==11)
		{
			try{
			TextView tv = (TextView)view.findViewById(R.id.timeTextName);
			// Rows 11 and 12 show their labels in red; rows 13 and 14 use the same layout but keep
			// its text color.
			tv.setTextColor(Color.RED);
			tv.setText(decs[11]);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		else if(position==12)
		{
			try{
			TextView tv = (TextView)view.findViewById(R.id.timeTextName);
			tv.setTextColor(Color.RED);
			tv.setText(decs[12]);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		else if(position==13)
		{
			try{
			TextView tv = (TextView)view.findViewById(R.id.timeTextName);
			tv.setText(decs[13]);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		else if(position==14)
		{
			try{
			TextView tv = (TextView)view.findViewById(R.id.timeTextName);
			tv.setText(decs[14]);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		// A position outside 0 to 14 matches no branch and would return null; getCount keeps the
		// list from asking for one.
		return view;
	}

	 
}
