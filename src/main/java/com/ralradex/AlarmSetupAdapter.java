/*
 * Supplies the four rows of the alarm settings list, each built from a labelled layout and a value
 * loaded in the constructor. The two check box rows write their state straight to preferences
 * through GetParams.setPreferencesSMS when toggled. The time and title rows only display text, and
 * taps on them are left to whatever hosts the list.
 */
package com.ralradex;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

/**
 * Four rows: alarm on/off, repeat on/off, alarm time and alarm title. Values are read once, here,
 * and the check boxes' listeners keep theirs, so a new adapter must be built to show any other change.
 */
public class AlarmSetupAdapter extends BaseAdapter {
	private Context mContext;
	private String[] decs;
	
	String alarmOnOff = "0";
	String repeatOnOff = "0";
	String alarmTime = "08:00";
	String alarmTitle = "您有一个待办事宜";
	 
	CheckBox alarmOnOffBox;
	CheckBox repeatOnOffBox;
	
	
	public AlarmSetupAdapter(Context c) {
		mContext = c;
		// Row labels in display order; getCount returns the array's length, so there are four rows
		// and getView handles positions 0 to 3.
		decs = new String[]{mContext.getString(R.string.alarmFlag),mContext.getString(R.string.repeatFlag),mContext.getString(R.string.alarmTime),mContext.getString(R.string.alarmTitle)
				};
		
		alarmOnOff = GetParams.getPreferences(mContext,"alarmOnOff");
    	
    	repeatOnOff = GetParams.getPreferences(mContext,"repeatOnOff");
    	
    	alarmTime = GetParams.getPreferences(mContext,"alarmTime");
    	
    	alarmTitle = GetParams.getPreferences(mContext,"alarmTitle");
		
		// Missing keys fall back to these defaults, so getView can call equals and setText on the
		// fields without a null check.
		if(alarmOnOff==null)
    		alarmOnOff = "0";
    	if(repeatOnOff==null)
    		repeatOnOff = "0";
    	if(alarmTime==null)
    		alarmTime = "08:00";
    	if(alarmTitle==null)
    		alarmTitle = "您有一个待办事宜";
		
	}
	 
	@Override
	public int getCount() {
		return decs.length; 
	}

	@Override
	public Object getItem(int position) {
		// The row's position doubles as its item and its id; there is no separate data list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new row view is inflated on every call and convertView is ignored, so each call also
		// looks up a new check box and attaches a new listener.
		View view = null;
		if(position==0||position==1){
			// Both on/off rows share the setup1 layout and are told apart only by the label set
			// below.
			view = ((Activity)mContext).getLayoutInflater().inflate(R.layout.setup1, null);
		}
		else if(position==2)
		{
			view = ((Activity)mContext).getLayoutInflater().inflate(R.layout.setup2, null);
		}
		 
		else if(position==3)
		{
			view = ((Activity)mContext).getLayoutInflater().inflate(R.layout.setup4, null);
		}
		
		if(position==0){
			TextView tv = (TextView)view.findViewById(R.id.timeTextName);
			tv.setText(decs[0]);
			
			alarmOnOffBox = (CheckBox)view.findViewById(R.id.onOff);
			alarmOnOffBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
           	 @Override
        	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        	    	// Updating the field as well as the preference means a row this adapter
        	    	// rebuilds later, for example after scrolling, shows the new state rather than
        	    	// the one read in the constructor.
        	    	alarmOnOff = isChecked ? "1" : "0";
        	    	if(isChecked)
        	    	GetParams.setPreferencesSMS(mContext, "alarmOnOff", "1");
        	    	else
        	    		GetParams.setPreferencesSMS(mContext, "alarmOnOff", "0");	
        	    }
            
            });
            alarmOnOffBox.setText("");
            
            // The listener is already attached, so if this call changes the box's state it fires
            // and writes the just-read value back to preferences.
            if(alarmOnOff.equals("1"))
            	alarmOnOffBox.setChecked(true);
            else
            	alarmOnOffBox.setChecked(false);
			
		}
		else if(position==1)
		{
			TextView tv = (TextView)view.findViewById(R.id.timeTextName);
			tv.setText(decs[1]);
			repeatOnOffBox = (CheckBox)view.findViewById(R.id.onOff);
			repeatOnOffBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
           	 @Override
        	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        	    	// Same pattern as the alarm switch, under the repeatOnOff key that
        	    	// AlarmSetupActivity reads when it pauses.
        	    	repeatOnOff = isChecked ? "1" : "0";
        	    	if(isChecked)
        	    	GetParams.setPreferencesSMS(mContext, "repeatOnOff", "1");
        	    	else
        	    		GetParams.setPreferencesSMS(mContext, "repeatOnOff", "0");	
        	    }
            
            });
            repeatOnOffBox.setText("");
            
            if(repeatOnOff.equals("1"))
            	repeatOnOffBox.setChecked(true);
            else
            	repeatOnOffBox.setChecked(false);
			
		}
		else if(position==2)
		{
			TextView tv = (TextView)view.findViewById(R.id.timeTextName);
			tv.setText(decs[2]);
			TextView tv2 = (TextView)view.findViewById(R.id.timeTextValue);
			tv2.setText(alarmTime);
		}
		
		else if(position==3)
		{
			TextView tv = (TextView)view.findViewById(R.id.friendNumberTextName);
			tv.setText(decs[3]);
			TextView tv2 = (TextView)view.findViewById(R.id.friendNumber);
			
			tv2.setText(alarmTitle);
		}
		
		return view;
	}

	 
}
