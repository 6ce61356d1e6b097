/*
 * Main screen that loads the speech switches and the allowed time span from preferences into
 * static fields, counts launches, copies the prefix database, asks for permissions, starts the two
 * background services when they are not running and creates the speech synthesizer. A receiver
 * registered in onCreate turns relayed call or SMS broadcasts into announce calls and alarm
 * broadcasts into speaking the stored title. StatusTestkReceiver reports connectivity to mHandler
 * as message 3. announce checks the time span and the switches, then speaks the contact name or
 * number, the area found from the first seven digits, and the SMS text. Both receivers are dropped
 * in onDestroy.
 */
package com.ralradex;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.example.sortlistview.ISE_MainActivity;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tools.DBHelper;
import tools.MyFileManager;

/**
 * Main screen: opens the other screens and speaks incoming calls, SMS, the alarm title and a
 * chosen txt file.
 */
public class MainTTSPlaySMS_PHONE extends Activity {
	/**
	 * Static switches read by announce, where "1" means on; onCreate overwrites each one from
	 * preferences, so these initial values only hold until then.
	 */
	public static String smsOnOff = "1";
	public static String phoneOnOff = "1";
	public static String timeFlag = "1";
	/**
	 * Times are kept as "HH:mm" strings so isSpeakTime can compare them as text; zero padding
	 * makes text order match time order, e.g. "07:00" < "23:00".
	 */
	public static String startTime = "07:00";
	public static String endTime = "23:00";
	/**
	 * Set once the database file exists, whether just copied or already present; stays false when
	 * the copy throws.
	 */
	public static boolean finishCopy = false;
	// No ad before this yyyyMMddHHmmss time: a date already past.
	public static long dateFlag = 20190101000000L;
	// The ad provider of DisplayAnzhi: 8 Huawei, 4 Xiaomi, anything else GDT.
	public static int type = 2;
	// Nothing here looks the city up.
	public static String cityByIp = "";
	// Base address of the app's own pages; no such server is reachable, so this machine.
	public static String pref = "http://localhost";

	/**
	 * Created in onCreate after SpeechUtility is set up; speak depends on it, so it needs onCreate
	 * to have run.
	 */
	SpeechSynthesizer mTts;
	TextView netState;
	StatusTestkReceiver statusReceiver;

	/**
	 * Bound to the main looper so setText runs on the UI thread. Only what == 3 is handled: obj
	 * "1" picks the first label, and any other value picks the second.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 3) {
				netState.setText("1".equals(msg.obj) ? "\u7f51\u7edc\u53ef\u7528" : "\u7f51\u7edc\u4e0d\u53ef\u7528");
			}
		}
	};

	/**
	 * Tells the two registered actions apart. The relay broadcast carries the original call or SMS
	 * intent under "intenMyServiceNow". Any other intent whose "progress" extra is "alarm ok"
	 * speaks the stored alarm title, or a fixed text when no title is stored.
	 */
	private BroadcastReceiver recvReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("RecvSMSPhoneBroadcast".equals(intent.getAction())) {
				announce((Intent) intent.getParcelableExtra("intenMyServiceNow"));
			} else if ("alarm ok".equals(intent.getStringExtra("progress"))) {
				String title = GetParams.getPreferences(context, "alarmTitle");
				speak(title == null ? "\u60a8\u6709\u4e00\u4e2a\u5f85\u529e\u4e8b\u5b9c" : title);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// Each setting falls back to the same default as its field when the preference was never
		// stored.
		smsOnOff = read("smsOnOff", "1");
		phoneOnOff = read("phoneOnOff", "1");
		timeFlag = read("timeFlag", "1");
		startTime = read("startTime", "07:00");
		endTime = read("endTime", "23:00");

		String versionName = "";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Keeps one counter over all launches and one per version name; if the version lookup
		// fails, both calls use the key "runCount".
		countRun("runCount");
		countRun("runCount" + versionName);

		copyDatabase();
		askPermissions();

		if (!MyService.isServiceWorked(this, MyServiceSMSPhone.class.getName())) {
			startService(new Intent(this, MyServiceSMSPhone.class));
		}
		if (!MyService.isServiceWorked(this, MyService.class.getName())) {
			startService(new Intent(this, MyService.class));
		}

		// The utility string is SpeechConstant.APPID, "=", then the first item of the app_ids
		// array, and it is set up before the synthesizer is created.
		SpeechUtility.createUtility(this, SpeechConstant.APPID + "=" + getResources().getStringArray(R.array.app_ids)[0]);
		mTts = SpeechSynthesizer.createSynthesizer(this, null);

		// One receiver takes both the relay action and MY_RECEIVER; recvReceiver separates them by
		// action and by the "progress" extra.
		IntentFilter filter = new IntentFilter("RecvSMSPhoneBroadcast");
		filter.addAction("android.intent.action.MY_RECEIVER");
		registerReceiver(recvReceiver, filter);
		// mHandler is handed to StatusTestkReceiver; the handler above acts only on message 3.
		statusReceiver = new StatusTestkReceiver(this, mHandler);
		registerReceiver(statusReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

		netState = (TextView) findViewById(R.id.net_state);
		openOnClick(R.id.btn_setup, SetupActivitySimple.class);
		openOnClick(R.id.btn_alarm, AlarmSetupActivity.class);
		openOnClick(R.id.btn_help, HelpPage.class);
		openOnClick(R.id.btn_english, ISE_MainActivity.class);
		// The file picker is started for a result; onActivityResult reads the chosen file's path
		// from the returned intent.
		findViewById(R.id.btn_txt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(MainTTSPlaySMS_PHONE.this, MyFileManager.class), 1);
			}
		});
	}

	/**
	 * Null means the key was never stored; a stored empty string is returned as it is.
	 */
	private String read(String key, String defaultValue) {
		String value = GetParams.getPreferences(this, key);
		return value == null ? defaultValue : value;
	}

	/**
	 * Reads the current count (0 when absent), adds one and stores it back as text, e.g. "4"
	 * becomes "5"; a stored value that is not a number makes parseInt throw.
	 */
	private void countRun(String key) {
		GetParams.setPreferencesSMS(this, key, "" + (Integer.parseInt(read(key, "0")) + 1));
	}

	/**
	 * cls is final so the anonymous listener can capture it; each click starts a new activity of
	 * that class.
	 */
	private void openOnClick(int id, final Class<?> cls) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainTTSPlaySMS_PHONE.this, cls));
			}
		});
	}

	/**
	 * Copies the phone-prefix database to files/haoduan/haoduan.db, where DBHelper opens it.
	 */
	private void copyDatabase() {
		try {
			File db = new File(getFilesDir(), "haoduan" + File.separator + "haoduan.db");
			// The copy runs only once: an existing file is kept as it is, and finishCopy is still
			// set.
			if (!db.exists()) {
				// The haoduan folder must exist before FileOutputStream can create the file inside
				// it.
				db.getParentFile().mkdirs();
				InputStream is = getResources().openRawResource(R.raw.haoduan);
				OutputStream os = new FileOutputStream(db);
				byte[] buffer = new byte[1024];
				int len;
				// Copies in chunks of up to 1024 bytes until read returns -1; only len bytes are
				// written because the last chunk is usually shorter than the buffer.
				while ((len = is.read(buffer)) != -1) {
					os.write(buffer, 0, len);
				}
				os.close();
				is.close();
			}
			finishCopy = true;
		} catch (Exception e) {
			// A failure is only logged and leaves finishCopy false.
			e.printStackTrace();
		}
	}

	/**
	 * Runtime permissions exist from API 23 (M); below that the manifest grants them at install.
	 * Only the missing ones are requested, with request code 1, and nothing is asked when all four
	 * are held.
	 */
	private void askPermissions() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			List<String> permissions = new ArrayList<String>();
			for (String permission : new String[] { Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_PHONE_STATE,
					Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS }) {
				if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
					permissions.add(permission);
				}
			}
			if (permissions.size() > 0) {
				requestPermissions(permissions.toArray(new String[permissions.size()]), 1);
			}
		}
	}

	/**
	 * Takes a leading prefix such as "+86" off a number.
	 */
	public static String trimSmsNumber(String prefix, String number) {
		// Null passes through unchanged. announce strips "+86" first and then "0086" from that
		// result, e.g. "+861234" becomes "1234".
		if (number != null && number.startsWith(prefix)) {
			return number.substring(prefix.length());
		}
		return number;
	}

	/**
	 * timeFlag "2" allows only from start to end, "3" only outside that span, anything else any
	 * time. Times are "HH:mm"; a span whose end is before its start crosses midnight.
	 */
	public static boolean isSpeakTime(String flag, String start, String end, String now) {
		// Worked example: with start 23:00 and end 07:00 the span crosses midnight, so 01:30 is
		// inside because it is <= 07:00, while 12:00 is outside; both ends count as inside.
		boolean inside = start.compareTo(end) <= 0
				? now.compareTo(start) >= 0 && now.compareTo(end) <= 0
				: now.compareTo(start) >= 0 || now.compareTo(end) <= 0;
		if (flag.equals("2")) {
			return inside;
		} else if (flag.equals("3")) {
			return !inside;
		}
		return true;
	}

	/**
	 * Speaks who calls or sends an SMS, the number's area and the SMS text.
	 */
	void announce(Intent intent) {
		// A null relayed intent, or a time outside the allowed span, ends here before either
		// switch is checked.
		if (intent == null || !isSpeakTime(timeFlag, startTime, endTime, new SimpleDateFormat("HH:mm").format(new Date()))) {
			return;
		}
		String number;
		String text = "";
		// Calls arrive as phone-state broadcasts; any other intent is treated as an SMS delivery
		// carrying "pdus".
		if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
			// Only the RINGING state is spoken, so later state changes of the same call stay
			// silent.
			if (!phoneOnOff.equals("1") || !TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra("state"))) {
				return;
			}
			number = intent.getStringExtra("incoming_number");
		} else {
			if (!smsOnOff.equals("1")) {
				return;
			}
			// A long SMS arrives as several PDUs; their bodies are joined in order, and the number
			// is taken from the last one.
			Object[] pdus = (Object[]) intent.getExtras().get("pdus");
			number = null;
			for (Object pdu : pdus) {
				SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu, intent.getStringExtra("format"));
				number = trimSmsNumber("0086", trimSmsNumber("+86", sms.getOriginatingAddress()));
				text += sms.getMessageBody();
			}
			text = " \u77ed\u4fe1\uff1a" + text;
		}
		// A missing or empty number ends here, so nothing is spoken.
		if (number == null || number.length() == 0) {
			return;
		}
		// A contact name is spoken in place of the number. The area comes from DBHelper, keyed by
		// the first seven digits, and numbers shorter than seven digits get no area.
		String name = new Contract(this).getNameBuNumber(number);
		String area = number.length() >= 7 ? new DBHelper(this).query(number.substring(0, 7)) : "";
		speak((name == null ? number : name) + " " + area + text);
	}

	/**
	 * Logs the text first; the null listener means no callback arrives when speaking ends.
	 */
	void speak(String text) {
		Util.debug("speak:" + text);
		mTts.startSpeaking(text, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 2 is acted on, with the path under "file". The whole file is decoded as
		// UTF-8 and spoken in one call; read errors are logged and nothing is spoken.
		if (resultCode == 2 && data != null) {
			try {
				speak(new String(Files.readAllBytes(new File(data.getStringExtra("file")).toPath()), "UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Both receivers were registered in onCreate, so each is unregistered here to stop
		// delivery to a destroyed activity.
		super.onDestroy();
		unregisterReceiver(recvReceiver);
		unregisterReceiver(statusReceiver);
	}
}
