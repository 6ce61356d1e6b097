/*
 * Acts as an entry screen whose path depends on the "runCount" string in the "preferences"
 * SharedPreferences. A count above zero goes straight to MainTTSPlaySMS_PHONE and finishes this
 * activity. Zero shows start and exit buttons, two text links and a tip, and runs
 * Util.checkDebugSign. The links open HotelFlightInfo with a "url" extra, and onNewIntent reads
 * title and videourl from an incoming URI.
 */
package com.ralradex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.InputStream;

public class StartLoadData extends Activity {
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
     * Never assigned in this class, so it stays "" and the "shortcut" extra below is not added.
     */
    String from = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.start_load_data);
        
        btn_start = (Button) findViewById(R.id.btn_start);
        btn_exit = (Button) findViewById(R.id.btn_exit);
        
        btn_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 启动主界面
                Intent intent = new Intent(StartLoadData.this,MainTTSPlaySMS_PHONE.class);   
                // Finishing removes this screen, so Back from the main screen does not return
                // here.
                StartLoadData.this.startActivity(intent);
                StartLoadData.this.finish();
			}
		});
        
        btn_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//退出程序
				StartLoadData.this.finish();
			}
		});

        tips = (TextView) findViewById(R.id.tips);
        textYs = (TextView)findViewById(R.id.textYs);
        textYs.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// The address is the shared prefix MainTTSPlaySMS_PHONE.pref plus a fixed
					// path; HotelFlightInfo receives it as the "url" extra.
					String url = MainTTSPlaySMS_PHONE.pref + "/voice_sms/ys.htm";
					Intent intent = new Intent(StartLoadData.this, HotelFlightInfo.class);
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
					Intent intent = new Intent(StartLoadData.this, HotelFlightInfo.class);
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
        // The count is stored as a string; a missing key yields "0", which keeps the first-run
        // page.
        String times = pref_read.getString("runCount", "0");

        if (times == null) times = "0";

        // Parsed as a decimal int, e.g. "3" gives 3 and skips the page; text that is not a number
        // makes this throw NumberFormatException.
        Integer time = new Integer(times);
        if (time > 0) {
            Intent intent = new Intent(this, MainTTSPlaySMS_PHONE.class);
        	if (from.equals("shortcut")) {
        		intent.putExtra("shortcut", from);
        	}
        	
        	intent.putExtras(new Bundle());

            this.startActivity(intent);
        	this.finish();
        } else {        
        	// Only this first-run path makes the buttons, links and tip visible.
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
			// indexOf must be above 0, so "scheme" has to appear after the first character:
			// "myscheme" gives 2 and is read, while "scheme.host" gives 0 and is skipped. A null
			// authority throws here and is logged by the catch.
			if(authority.indexOf("scheme")>0)
			{
				// getQueryParameter yields null for a missing parameter, so title and videourl can
				// become null.
				title = uri.getQueryParameter("title");
				videourl = uri.getQueryParameter("videourl");
			}
		}catch(Exception e)
		{
			Log.e(Util.TAG, "Uri Parse Error"+e);
		}
	}
	public static Bitmap readBitMap(Context context, int resId){
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel and no alpha, half the memory of ARGB_8888.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        Bitmap bitmap = BitmapFactory.decodeStream(is,null,opt);
        try {
            // A close failure is only printed, and the decoded bitmap is still returned.
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
   }
}
