/*
 * Keeps a started service alive in the foreground: it posts a notification, loops a bundled sound
 * through MediaPlayer while holding audio focus, and runs a thread that logs a heartbeat every 25
 * seconds. onStartCommand repeats the setup on every start request. It creates the thread only
 * once per service instance and restarts playback only when the player has stopped. onDestroy
 * reverses the steps: it releases audio, drops the notification and signals the thread to end. The
 * static helpers look up running services by class name, and the public static fields are state
 * shared with the rest of the app.
 */
package com.ralradex;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyService extends Service {
	private final String TAG = "myself";

	private AudioManager mAudioManager;
	private MediaPlayer mMediaPlayer;

	/**
	 * Static and set true only by onStartCommand; nothing in this class sets it back to false.
	 */
	public static boolean started = false;
	public static boolean isStartedCheckTimeThread = false;
	/**
	 * Non-null once onStartCommand has started the heartbeat thread; that null check keeps
	 * repeated start requests from creating a second thread.
	 */
	public CheckTimeThread checkTimeThread;
	public static String lastMyDaemonLivetime = "0";
	public static String startedFrom = "";
	MyServiceLiveReceiver myServiceLiveReceiver;

	/**
	 * Reacts only to regaining focus, by resuming playback; each loss case just logs and leaves
	 * the player as it is.
	 */
	private AudioManager.OnAudioFocusChangeListener mAudioFocusChange = new AudioManager.OnAudioFocusChangeListener() {

		@Override
		public void onAudioFocusChange(int focusChange) {
			switch (focusChange) {
			case AudioManager.AUDIOFOCUS_GAIN:
				Log.e(TAG, "AUDIOFOCUS_GAIN");
				try
				{
					startPlayMusic();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				break;
			case AudioManager.AUDIOFOCUS_LOSS:
				Log.e(TAG, "AUDIOFOCUS_LOSS");
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				Log.e(TAG, "AUDIOFOCUS_LOSS_TRANSIENT");
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				Log.e(TAG, "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
				break;
			}
		}
	};

	/**
	 * Scans running services for one whose fully qualified class name equals serviceName, e.g.
	 * "com.ralradex.MyService", and returns its ComponentName. It returns null when none matches
	 * or when the query throws SecurityException.
	 */
	public static ComponentName getServiceWorked(Context context, String serviceName) {
		try
		{
			ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(Integer.MAX_VALUE);
			for (int i = 0; i < runningService.size(); i++) {
				// 判断是否是要找的服务
				if (runningService.get(i).service.getClassName().equals(serviceName)) {
					return runningService.get(i).service;
				}
			}
			return null;
		}
		catch (SecurityException se) {
			se.printStackTrace();
			return null;
		}

	}

	/**
	 * Same scan as getServiceWorked, but answers true or false and lets a SecurityException from
	 * the query reach the caller.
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

	/**
	 * MyServiceSMSPhone also uses this value, both as its notification id and inside its channel
	 * id, so both services post under the same id and channel.
	 */
	public static int notification_id = 19647;

	public void startForeground()
	{
		try
		{
			// Below Android 8.0 nothing is posted and the service is not promoted to the
			// foreground; from 8.0 on, a channel must exist before the notification can be built.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// With id 19647 this gives "CHANNEL_ID119647"; creating a channel whose id already
				// exists does not add a second one, so repeated start requests reuse it.
				final String CHANNEL_ID = "CHANNEL_ID1" + notification_id;
				final String CHANNEL_NAME = "读短信来电报姓名通知";
				NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
				channel.setDescription("读短信来电报姓名");
				NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.createNotificationChannel(channel);
				Notification.Builder builder = new Notification.Builder(getApplicationContext(), CHANNEL_ID);
				builder.setContentText("您可以通过:设置->通知管理 关闭此通知");
				builder.setSmallIcon(R.drawable.notify1);
				Notification notification = builder.build();

				// The inner catch stops a failed promotion from propagating, while the outer catch
				// covers failures while building the channel and the notification.
				try
				{
					startForeground(notification_id, notification);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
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
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Posted on every start request and before any other work, so the service is in the
		// foreground even if later steps throw.
		startForeground();
		try {
			//启动检测线程
			if (checkTimeThread == null) {
				checkTimeThread = new CheckTimeThread(getApplication());
				checkTimeThread.start();
			}
			started = true;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		// Called outside the try block above; startPlayMusic catches its own exceptions.
		startPlayMusic();// 启动后台音乐
		Util.debug("MyService onStartCommand");
		// The base implementation calls onStart and supplies the return value; it does not use the
		// flags argument passed here.
		return super.onStartCommand(intent, 3, startId);// Service.START_STICKY

	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	/**
	 * The first call fetches AudioManager, requests music-stream focus and creates a looping
	 * player from R.raw.no_notice. Later calls, including the one from the focus listener, only
	 * restart the player when it is not playing.
	 */
	private void startPlayMusic() {
		try
		{
			if (mAudioManager == null) {
				mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				if (mAudioManager != null) {
					mAudioManager.requestAudioFocus(mAudioFocusChange, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
				}
				// 加音频播放，为了增加Service进程优先级，防止Service进程被“杀”
				mMediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.no_notice);
				mMediaPlayer.setLooping(true);

			}
			// If create returned null, setLooping above throws into the catch; on later calls this
			// null check skips playback.
			if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
				Log.e(TAG, "启动后台播放音乐");
				mMediaPlayer.start();// 音频循环播放
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Abandons focus first so the listener stops calling startPlayMusic, then stops and releases
	 * the player. Each step has its own try, so one failure does not skip the rest.
	 */
	private void stopPlayMusic() {
		if (mAudioManager != null) {
			try
			{
				mAudioManager.abandonAudioFocus(mAudioFocusChange);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		try
		{
			if (mMediaPlayer != null) {
				Log.e(TAG, "关闭后台播放音乐");
				mMediaPlayer.stop();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			if (mMediaPlayer != null) {
				mMediaPlayer.release();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopPlayMusic();

		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// Passing true also removes the notification posted by startForeground; it is
				// attempted only on the same versions that posted it.
				stopForeground(true);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (checkTimeThread != null)
			{
				// Setting the flag and then interrupting ends the thread promptly: the interrupt
				// breaks its 25-second sleep, the catch swallows it, and the loop test then sees
				// the flag.
				checkTimeThread.stopFlag = true;
				checkTimeThread.interrupt();
			}


		}
		catch (Exception e) {
			e.printStackTrace();
		}

		Util.debug("MyService onDestroy");
	}

	class MyServiceLiveReceiver extends BroadcastReceiver {
		Intent mainIntent = null;

		@Override
		public void onReceive(Context context, Intent intent) {
			// Records the receive time, as text from Util.GetCurDatetime, in the static
			// lastMyDaemonLivetime, replacing the initial "0".
			lastMyDaemonLivetime = Util.GetCurDatetime();
		}
	}

	/**
	 * Heartbeat loop on its own thread: every 25 seconds it logs the time as yyyyMMddHHmmss, along
	 * with the context, the service instance and the process id, until stopFlag is set.
	 */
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
					// Sleeping before the first log means nothing appears until 25000 ms after
					// start.
					Thread.sleep(1000 * 25);
					try
					{
						Util.debug("In MyService" + formatter.format(new Date()));
						Util.debug("In MyService CheckTimeThread  . context:" + context + " MyService.this:" + MyService.this + " Pid():" + android.os.Process.myPid());
					} catch (Exception e)
					{
						e.printStackTrace();
					}

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	private void do_restart_MyService(){
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Start-only service: binding returns null, so clients cannot bind to it.
		return null;
	}
}
