/*
 * Runs a started foreground service without audio. It posts a notification on creation and on
 * every start request, starts a 25-second logging thread once per instance, and stops that thread
 * on destroy. The static started flag and the other public static fields are shared with the rest
 * of the app, and isServiceWorked lets callers test whether a service class is running.
 */
package com.ralradex;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class MyService22 extends Service {

	public static boolean started = false;
	public static boolean isStartedCheckTimeThread = false;
	public static String lastMyDaemonLivetime = "0";
	public static String startedFrom = "";
	MyServiceLiveReceiver myServiceLiveReceiver;
	CheckTimeThread checkTimeThread;

	/**
	 * Returns true when any running service has exactly this fully qualified class name; a
	 * SecurityException from the query is not caught.
	 */
	public static boolean isServiceWorked(Context context, String serviceName) {
		ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(Integer.MAX_VALUE);
		for (int i = 0; i < runningService.size(); i++) {
			// 判断是否是要找的服务
			if (runningService.get(i).service.getClassName().equals(serviceName)) {
				return true;
			}
		}
		return false;
	}

	public void startForeground()
	{
		try
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// A new Random with the fixed seed 10000 returns the same first value on every
				// call, so every call builds the same channel id and name.
				int notID = new Random(10000).nextInt();
				final String CHANNEL_ID = "CHANNEL_ID1"+notID;
				final String CHANNEL_NAME = "CHANNEL_NAME1"+notID;
				NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
				channel.setDescription("读短信来电报姓名");
				NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				// Creating a channel whose id already exists does not add a second one, so the
				// calls from onCreate and onStartCommand share one channel.
				notificationManager.createNotificationChannel(channel);
				Notification.Builder builder = new Notification.Builder(getApplicationContext(), CHANNEL_ID);
				builder.setContentText("请不要停止本app,否则无法读短信来电报姓名");
				// Uses its own notification id, 12567, unlike MyService and MyServiceSMSPhone,
				// which share MyService.notification_id.
				startForeground(12567, builder.build());
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}
	@Override
	public void onCreate() {
		super.onCreate();
		Util.debug("MyService   onCreate");
		// Promotes right after creation; onStartCommand promotes again with the same channel and
		// id, which updates the same notification.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			startForeground();
		}
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		//启动
		startForeground();
		try {
			// Only the first start request of this instance creates the thread; later requests
			// just set started and post the notification again.
			if (checkTimeThread == null) {
				checkTimeThread = new CheckTimeThread(getApplication());
				checkTimeThread.start();
			}
			started = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		Util.debug("MyService onStartCommand");
		// The base implementation calls onStart and supplies the return value; it does not use the
		// flags argument given here.
		return super.onStartCommand(intent, 1, startId);

	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	public class CheckTimeThread extends Thread {
		public boolean stopFlag = false;
		Context context;

		public CheckTimeThread(Context context) {
			this.context = context;
		}

		@Override
		public void run() {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
			while (!stopFlag) {
				try {
					// An interrupt from onDestroy ends this sleep early; the catch below swallows
					// it and the loop test then sees stopFlag.
					Thread.sleep(1000 * 25);
					try
					{
						Util.debug("In MyService" + formatter.format(new Date()));
						Util.debug("In MyService CheckTimeThread  . context:" + context + " MyService.this:" + MyService22.this + " Pid():" + android.os.Process.myPid());
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The flag is set before the interrupt, so the woken thread exits at its next loop check
		// instead of sleeping another 25 seconds.
		if (checkTimeThread != null) {
			checkTimeThread.stopFlag = true;
			checkTimeThread.interrupt();
		}
		try
		{
			super.onDestroy();
		}
		catch (Exception e) {
		}
		Util.debug("MyService onDestroy");
	}


	private void do_restart_MyService(){
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	class MyServiceLiveReceiver extends BroadcastReceiver {
		Intent mainIntent = null;

		@Override
		public void onReceive(Context context, Intent intent) {
			// Stores the receive time from Util.GetCurDatetime in the static lastMyDaemonLivetime.
			lastMyDaemonLivetime = Util.GetCurDatetime();
		}
	}
}
