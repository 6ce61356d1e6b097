/*
 * Listens for incoming calls and SMS while running as a foreground service, and hands each event
 * to MainTTSPlaySMS_PHONE. The first start request registers SmsPhoneReceiver for phone-state and
 * SMS-received broadcasts and starts a thread that logs every 10 seconds; every start request
 * reposts the foreground notification. For each ringing call or received SMS, the receiver stores
 * the number in the static numberNow and rewrites the notification with the time and that number.
 * It then opens the activity in a new task and sends an in-package broadcast carrying the original
 * intent. onDestroy stops the thread and unregisters the receiver.
 */
package com.ralradex;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.telephony.SmsMessage;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyServiceSMSPhone extends Service {

	String TAG = "myself";

	/**
	 * Created along with the service and registered once in registerBroadcastReceiver; onDestroy
	 * unregisters this same instance.
	 */
	private  SmsPhoneReceiver smsPhoneReceiver = new SmsPhoneReceiver();
	IntentFilter mIntentFilter = new IntentFilter();

	/**
	 * Last caller or SMS sender seen by the receiver, kept static so other classes can read it; it
	 * is set to the empty string when a phone-state broadcast carries no number.
	 */
	public static String numberNow = "";
	public static String startedFrom = "";

	NotificationManager notificationManager;

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "BootService onCreate");
	}

	Intent mainIntent = null;

	@Override
	public void onStart(Intent intent, int startId) {
		Log.d(TAG, "BootService onStart");
		super.onStart(intent, startId);
		// Reached through the base onStartCommand, which calls onStart, so started becomes true on
		// each start request.
		started =true;
	}
	
	NotificationChannel channel = null;

	/**
	 * Posts or updates the foreground notification with notifyText on Android 8.0 and later,
	 * reusing MyService's channel id and notification id. It creates the channel, with
	 * IMPORTANCE_NONE, only if no existing channel has that id, and sets a tap action that opens
	 * MainTTSPlaySMS_PHONE. Calling it again with new text replaces the same notification, which
	 * is how the receiver shows the latest number.
	 */
	public void startForeground(String notifyText)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			final String CHANNEL_ID = "CHANNEL_ID1" + MyService.notification_id;
			try
			{

				if (this.channel == null)
				{
					final String CHANNEL_NAME = "读短信来电报姓名通知";
					NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_NONE);
					channel.setDescription("读短信来电报姓名");
					NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					// Scanning the app's existing channels first means a channel already made
					// under this id keeps its current settings instead of being created again.
					List<NotificationChannel> channels = notificationManager.getNotificationChannels();
					boolean foundid = false;
					for (int i = 0; i < channels.size(); i++)
					{
						String id = channels.get(i).getId();
						if (id.equals(CHANNEL_ID))
						{
							foundid = true;
							break;
						}
					}
					if (!foundid)
					{
						notificationManager.createNotificationChannel(channel);
					}
				}

				Notification.Builder builder = new Notification.Builder(getApplicationContext(), CHANNEL_ID);
				builder.setContentText(notifyText);
				builder.setSmallIcon(R.drawable.notify1);
				builder.setAutoCancel(true);

				// The "/" action given to the constructor is replaced by ACTION_VIEW two lines
				// below; the explicit component decides which activity opens.
				Intent openintent = new Intent("/");
				ComponentName cm = new ComponentName("com.ralradex", "com.ralradex.MainTTSPlaySMS_PHONE");
				openintent.setComponent(cm);
				openintent.setAction("android.intent.action.VIEW");
				// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls
				// and refreshes its extras each time.
				PendingIntent intPI = PendingIntent.getActivity(this, 0, openintent, PendingIntent.FLAG_UPDATE_CURRENT);
				builder.setContentIntent(intPI);
				
				
				Notification notification = builder.build();
				startForeground(MyService.notification_id, notification);
			}
			catch (Exception e) {
				Util.debug(" startForeground() :" + e);
				e.printStackTrace();
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startForeground("您可以通过:设置->通知管理 关闭此通知");
		// The null check guards both steps, so the receiver is registered and the thread started
		// only on the first start request; repeated starts do not add actions to mIntentFilter
		// again.
		if (checkTimeThread == null) {
			registerBroadcastReceiver();
			checkTimeThread = new CheckTimeThread();
			checkTimeThread.start();
		}
		Util.debug("MyService onStartCommand");
		// The base implementation calls onStart, which sets started, and supplies the return
		// value; it does not use the flags value passed here.
		return super.onStartCommand(intent, 3, startId);
	}


	CheckTimeThread checkTimeThread;

	public class CheckTimeThread extends Thread {
		public boolean stopFlag = false;
		public CheckTimeThread() {

		}
		/**
		 * Releases any lock held so far and turns Wi-Fi on if it is off, logging and ignoring a
		 * refused request. It then creates a new reference-counted Wi-Fi lock and acquires it.
		 */
		private void acquireWifiLock() {
			try
				{
					WifiManager wm = (WifiManager)MyServiceSMSPhone.this.getSystemService(Context.WIFI_SERVICE);
					releaseWakeWifiLock();
					if (wm != null && (!wm.isWifiEnabled())) {
						try
						{
							wm.setWifiEnabled(true);
						} catch (RuntimeException re)
						{
							re.printStackTrace();
						}

						Log.d(TAG, "setWifiEnabled true");
					}
					if (wm != null) {
						if (mWifiLock == null)
						{
							mWifiLock = wm.createWifiLock("WifiService");
							mWifiLock.setReferenceCounted(true);
							Log.d(TAG, "createWifiLock");
						}
						if (!mWifiLock.isHeld())
						{
							mWifiLock.acquire();
						}
					}
				Log.d(TAG, "acquireWifiLock");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		private void releaseWakeWifiLock() {
			if (mWifiLock != null) {
				mWifiLock.release();
				mWifiLock = null;
				Log.d(TAG, "releaseWakeWifiLock");
			}
		}
		private WifiManager.WifiLock mWifiLock;

		PowerManager.WakeLock wakeLock = null;
		private void acquireWakeLock() {
				// Releasing first leaves wakeLock null, so the check below always passes and a
				// fresh partial wake lock, tagged with this thread class's canonical name,
				// replaces any earlier one.
				releaseWakeLock();
				if (wakeLock == null) {
					Log.d(TAG, "acquireWakeLock");
					 try
					 {
						 PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
						 wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getCanonicalName());
						 wakeLock.acquire();
					 } catch (Exception e)
					 {
						 e.printStackTrace();
					 }
				}
		}
		private void releaseWakeLock() {
			if (wakeLock != null) {
				wakeLock.release();
				wakeLock = null;
				Log.d(TAG, "releaseWakeLock");
			}
		}

		@Override
		public void run() {
			// Logs the time as HH:mm:ss every 10 seconds until stopFlag is set. An interrupt from
			// onDestroy cuts the current sleep short, and the loop then logs once more before
			// seeing the flag.
			while (!stopFlag) {
				try {
						Thread.sleep(10000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");// 设置日期格式
				String timeNow = df.format(new Date());// new Date()为获取当前系统时间
				Log.d(TAG, "CheckTimeThread registerBroadcastReceiver():" + timeNow);
			}
		}
	}


	public class SmsPhoneReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(final Context context, final Intent intent) {

			Log.d(TAG, "MyServiceSMSPhone onReceive,intent getAction:" + intent.getAction());
			try {

			// Any other action is handled as an SMS broadcast, since the filter adds only these
			// two actions.
			if ("android.intent.action.PHONE_STATE".equals(intent.getAction())) {
				numberNow = intent.getStringExtra("incoming_number");

				if (numberNow == null) {
					numberNow = "";
				}

				String stateNow = intent.getStringExtra("state");

				Log.d(TAG, "send  ok:  number: " + numberNow + stateNow);
				// A missing state extra makes toUpperCase throw, and the outer catch absorbs it;
				// only states containing RING, such as RINGING, go on.
				if (stateNow.toUpperCase().indexOf("RING") >= 0) {

					// A number of one character or fewer, including the empty string set above,
					// triggers nothing further.
					if (numberNow.length() > 1) {
						startForeground( Util.GetCurDatetime( "MM-dd HH:mm:ss")+ " 来电号码：" + numberNow);

						mainIntent = new Intent(MyServiceSMSPhone.this, MainTTSPlaySMS_PHONE.class);
						mainIntent.putExtra("from_activity", "MyService");
						Bundle bnTemp = new Bundle();
						// NEW_TASK is needed because the activity is started from a service
						// context rather than from an activity.
						mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mainIntent.putExtras(bnTemp);
						MyServiceSMSPhone.this.startActivity(mainIntent);

						// Pauses 70 ms on the receiver's thread between starting the activity and
						// sending the broadcast.
						Thread.sleep(70);
						Intent myIntent = new Intent();
						myIntent.setAction("RecvSMSPhoneBroadcast");    //设置广播的action，只有和这个action一样的接收者才能接收广播
						// Setting the package limits delivery of the copied intent, number
						// included, to receivers in this app.
						myIntent.setPackage(getPackageName());
						myIntent.putExtra("intenMyServiceNow", intent);
						sendBroadcast(myIntent);            //发送广播
					}
				}
			} else
			{

				mainIntent = new Intent(MyServiceSMSPhone.this, MainTTSPlaySMS_PHONE.class);
				mainIntent.putExtra("from_activity", "MyService");

				Bundle bundle = intent.getExtras();
				// A missing extras bundle or pdus array throws here and is caught below. With zero
				// PDUs the loop does nothing and numberNow keeps its previous value.
				Object[] pdus = (Object[]) bundle.get("pdus");
				SmsMessage[] sms = new SmsMessage[pdus.length];

				for (int i = 0; i < sms.length; i++) {
					sms[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);

					String number = sms[i].getOriginatingAddress();
					// Each sender number is passed through trimSmsNumber for "+86" and then for
					// "0086". Because numberNow is overwritten on every pass, a multi-part message
					// leaves the sender of its last part.
					number = MainTTSPlaySMS_PHONE.trimSmsNumber("+86", number);
					numberNow = MainTTSPlaySMS_PHONE.trimSmsNumber("0086", number);
				}

				startForeground( Util.GetCurDatetime( "MM-dd HH:mm:ss")+ " 最新短信号码：" + numberNow);

				Bundle bnTemp = new Bundle();
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mainIntent.putExtras(bnTemp);
				MyServiceSMSPhone.this.startActivity(mainIntent);

				// Same order as the call path, but with a 10 ms pause.
				Thread.sleep(10);
				Intent myIntent = new Intent();
				myIntent.setAction("RecvSMSPhoneBroadcast");    //设置广播的action，只有和这个action一样的接收者才能接收广播
				myIntent.setPackage(getPackageName());
				myIntent.putExtra("intenMyServiceNow", intent);
				sendBroadcast(myIntent);            //发送广播
			}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static boolean started = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the thread the same way as the other services: the flag first, then an interrupt
		// to cut its sleep short.
		if (checkTimeThread != null) {
			checkTimeThread.stopFlag = true;
			checkTimeThread.interrupt();
		}
		try
			{
				// Throws if the receiver was never registered, for example when no start request
				// ran; the catch logs it.
				unregisterReceiver(smsPhoneReceiver);
			}
			catch (Exception e)
			{
				Log.d(TAG, "onDestroy" + e);
			}
	}


	private void registerBroadcastReceiver() {

		mIntentFilter.addAction("android.intent.action.PHONE_STATE");// 通话
		mIntentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");// 短信
		// Priority affects only the order in which matching receivers get an ordered broadcast.
		mIntentFilter.setPriority(2129999999);
		registerReceiver(smsPhoneReceiver, mIntentFilter);
	}
}
