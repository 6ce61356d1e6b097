/*
 * Works as the same entry screen as StartLoadData, and also notes whether it was opened by a VIEW
 * intent. On API 26 and up, an intent whose action is android.intent.action.VIEW sets from to
 * "shortcut". That value is passed on as a "shortcut" extra when a positive "runCount" forwards
 * straight to MainTTSPlaySMS_PHONE. A zero count shows the start page, and onNewIntent reads title
 * and videourl from an incoming URI.
 */
package com.ralradex;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class StartLoadDataShortcut extends Activity {

	Button btn_start;
    Button btn_exit;

    public static boolean smsOnOff = false;
    public static int isLast = 1;

    String versionNowName = "";

    String title = "";
    String videourl = "";
    TextView tips = null;
    TextView textYs = null;
    TextView textXy = null;
    /**
     * Set to "shortcut" only by the VIEW check in onCreate; otherwise it stays "" and no extra is
     * added.
     */
    String from = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
 
        setContentView(R.layout.start_load_data);

        // Below API 26 the intent is not inspected, so from stays "" on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
        	try{
        		String intentText = "";
        		Intent i = getIntent();
        		if(i != null){
        			// Concatenating with "" turns a null action into the text "null", so the
        			// equals check below cannot throw.
        			intentText = "" + i.getAction();
        			if (intentText.equals("android.intent.action.VIEW")) {
        				from = "shortcut";
            			// The "from" extra is only logged; from itself keeps the value "shortcut".
            			intentText = "" + i.getStringExtra("from");
            			Log.d("yyyy", " 999: i.getData(): " + intentText);
        			} 
        		}else{
        			Log.d("yyyy", "8888 i is null");
        		}
        	}catch(Exception e){
        		Util.debug("8888 e" + e);
        		Log.d("yyyy", ""+ e);
        	}
        }
        
        btn_start = (Button) findViewById(R.id.btn_start);
        btn_exit = (Button) findViewById(R.id.btn_exit);
        
        btn_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 启动主界面
                Intent intent = new Intent(StartLoadDataShortcut.this,MainTTSPlaySMS_PHONE.class);   
                // This path starts the main screen without the "shortcut" extra, even when the
                // activity was opened from a shortcut.
                StartLoadDataShortcut.this.startActivity(intent);
                StartLoadDataShortcut.this.finish();
			}
		});
        
        btn_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//退出程序
				StartLoadDataShortcut.this.finish();
			}
		});
        
        tips = (TextView) findViewById(R.id.tips);
        textYs = (TextView)findViewById(R.id.textYs);
        textYs.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// Built like the xy link: the shared prefix plus a fixed path, handed over as
					// "url".
					String url = MainTTSPlaySMS_PHONE.pref + "/voice_sms/ys.htm";
					Intent intent = new Intent(StartLoadDataShortcut.this, HotelFlightInfo.class);
					intent.putExtra("url", url);
					Bundle b3 = new Bundle();
					intent.putExtras(b3);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
        
        textXy = (TextView)findViewById(R.id.textXy);
        textXy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					String url = MainTTSPlaySMS_PHONE.pref + "/voice_sms/xy.htm";
					Intent intent = new Intent(StartLoadDataShortcut.this, HotelFlightInfo.class);
					intent.putExtra("url", url);
					Bundle b3 = new Bundle();
					intent.putExtras(b3);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});

        SharedPreferences pref_read = getSharedPreferences("preferences", MODE_PRIVATE);
        // A missing key yields "0", which keeps the first-run page; a value such as "2" forwards
        // straight on.
        String times = pref_read.getString("runCount", "0");

        if (times == null) times = "0";

        Integer time = new Integer(times);
        if (time > 0) {
            Intent intent = new Intent(this, MainTTSPlaySMS_PHONE.class);
        	if (from.equals("shortcut")) {
        		// Both the key and the value are the text "shortcut".
        		intent.putExtra("shortcut", from);
        	}
        	
        	intent.putExtras(new Bundle());

            this.startActivity(intent);
        	this.finish();
        } else {        
        	btn_start.setVisibility(View.VISIBLE);
        	btn_exit.setVisibility(View.VISIBLE);
        	textYs.setVisibility(View.VISIBLE);
        	textXy.setVisibility(View.VISIBLE);
            tips.setVisibility(View.VISIBLE);
        	Util.checkDebugSign(this);         
        }
        
        
    }
    
    @Override
	protected void onNewIntent(Intent intent) 
	{
		super.onNewIntent(intent);
		
		Uri uri = intent.getData();
		Log.e(Util.TAG, "Uri:"+uri);
		if (uri != null) 
		{   
			dispatchUri(uri);
		}  
		else 
		{  
 	       Log.e(Util.TAG, "Uri is null");
		}
	}
	//捕获并解析监测地址
	private void dispatchUri(Uri uri)
	{
		try
		{
			String authority = uri.getAuthority();
			// Requires "scheme" after the first character of the authority: "myscheme" matches at
			// index 2, while "scheme.x" at 0 does not. A null authority throws and is logged
			// below.
			if(authority.indexOf("scheme")>0)
			{
				title = uri.getQueryParameter("title");
				videourl = uri.getQueryParameter("videourl");
			}
		}catch(Exception e)
		{
			Log.e(Util.TAG, "Uri Parse Error"+e);
		}
	}
}
