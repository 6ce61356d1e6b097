/*
 * Help screen that inflates help_main into helpContentView, shows the helpContent string and
 * creates a DisplayAnzhi banner. The return button only finishes the activity. The tip button
 * finishes it and opens HotelFlightInfo with a URL built from MainTTSPlaySMS_PHONE.pref and a
 * folder chosen from Build.BRAND. The on*Ad methods are empty, and key events are only logged.
 */
package com.ralradex;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HelpPage extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_start);
		// Must come after setContentView so the DisplayAnzhi constructor can find the anzhiAD
		// container.
		DisplayAnzhi display = new DisplayAnzhi(this, "YOUR_HUAWEI_AD_ID");

		LinearLayout helpContentView = (LinearLayout) this
				.findViewById(R.id.helpContentView);
		LayoutInflater mInflater = this.getLayoutInflater();
		View view = mInflater.inflate(R.layout.help_main, null);
		helpContentView.addView(view);

		TextView tv = (TextView) this.findViewById(R.id.help_text_view);
		tv.setText(this.getString(R.string.helpContent));

		Button btn = (Button) this.findViewById(R.id.help_return);
		btn.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
		
		btn = (Button) this.findViewById(R.id.tip_button);
		btn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish() only schedules the close, so the code below still runs and starts the
				// web page.
				finish();
				try {
					// Substrings are checked in the order listed and the first hit wins. For
					// example, brand "Xiaomi" lowercases to "xiaomi" and gives pref +
					// "/voice_sms/background/xiaomi/".
					String model = Build.BRAND.toLowerCase();
					// Unrecognized brands fall back to the oppo guide
					String brand = "oppo";
					if(model.indexOf("xiaomi")>=0){
						brand="xiaomi";
					}else if(model.indexOf("samsung")>=0){
						brand="samsung";
					}else if(model.indexOf("oppo")>=0){
						brand="oppo";
					}else if(model.indexOf("vivo")>=0){
						brand="vivo";
					}else if(model.indexOf("meizu")>=0){
						brand="meizu";
					}else if(model.indexOf("huawei")>=0 ){
						brand="huawei";
					}
					if (brand.length() > 0) {

						String url = MainTTSPlaySMS_PHONE.pref
								+ "/voice_sms/background/" + brand
								+ "/";
						// The URL travels in the "url" extra, and the empty Bundle adds no further
						// extras.
						Intent webIntent = new Intent(HelpPage.this,
								HotelFlightInfo.class);
						webIntent.putExtra("url", url);
						Log.d("myself", url);
						Bundle bundle = new Bundle();
						webIntent.putExtras(bundle);
						startActivity(webIntent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}
	
	public void onCloseMogoDialog() {
	}

	public void onReceiveAd() {
	}

	public void onLandingPageOpening() {
	}

	public void onFailedReceiveAd() {
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Util.debug("keyCode:" + event.getKeyCode());

		// Skipping super means the activity's default key dispatch to views and to onKeyDown or
		// onKeyUp never runs. Each event is logged and reported as unhandled.
		return false;
	}

}
