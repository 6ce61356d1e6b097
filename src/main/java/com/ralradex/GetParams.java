/*
 * Reads and writes string values in the private "preferences" SharedPreferences file, which
 * DisplayAnzhi also reads. getPreferences returns null for a missing key. setPreferencesSMS
 * commits synchronously, and for five known keys it copies the new value into the matching static
 * field on MainTTSPlaySMS_PHONE.
 */
package com.ralradex;

import android.content.Context;
import android.content.SharedPreferences;

public class GetParams {

	public static String getPreferences(Context ctx, String key) {
		String res = null;
		SharedPreferences shared = ctx.getSharedPreferences(
				"preferences", Context.MODE_PRIVATE);
		res = shared.getString(key, null);
		if (res == null) {
			return null;
		}

		return res;
	}

	public static void setPreferencesSMS(Context ctx, String key, String value) {
		SharedPreferences settings = ctx.getSharedPreferences(
				"preferences", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		editor.commit();
		// key must be non-null. Other keys are stored but not copied into any field.
		if(key.equals("smsOnOff")){
			MainTTSPlaySMS_PHONE.smsOnOff = value;
		}else if(key.equals("phoneOnOff")){
			MainTTSPlaySMS_PHONE.phoneOnOff = value;
		}else if(key.equals("timeFlag")){
			MainTTSPlaySMS_PHONE.timeFlag = value;
		}else if(key.equals("startTime")){
			MainTTSPlaySMS_PHONE.startTime = value;
		}else if(key.equals("endTime")){
			MainTTSPlaySMS_PHONE.endTime = value;
		}
	}
}
