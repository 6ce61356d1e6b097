/*
 * Static helpers for logging under one tag, formatting the current time, checking which activity
 * is in front, and checking whether the app's signing certificates are debug ones. The results and
 * failures of the signature check go to the log through debug.
 */
package com.ralradex;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Util {
	public static final String TAG = "myself";

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}

	/**
	 * Now as yyyyMMddHHmmss digits, for example 20190220193456.
	 */
	public static String GetCurDatetime() {
		return GetCurDatetime("yyyyMMddHHmmss");
	}

	/**
	 * Builds a new SimpleDateFormat on each call, using the default locale and time zone, so
	 * callers on different threads never share a formatter.
	 */
	public static String GetCurDatetime(String format) {
		return new SimpleDateFormat(format).format(new Date());
	}

	/**
	 * Whether the top activity of the app's task is the class named.
	 */
	public static boolean isTopActivity(Activity activity, String className) {
		ActivityManager am = (ActivityManager) activity.getSystemService(Activity.ACTIVITY_SERVICE);
		// Only the most recent task is fetched; a null or empty list, or a task with no top
		// activity, counts as not on top.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
			return false;
		}
		return tasks.get(0).topActivity.getClassName().equals(className);
	}

	/**
	 * Logs whether the app is signed with a debug certificate.
	 */
	public static void checkDebugSign(Activity activity) {
		try {
			Signature[] signs = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			// Each signature is parsed as an X.509 certificate and its subject searched for the
			// debug common name; any parse or lookup error is logged rather than thrown.
			for (int i = 0; signs != null && i < signs.length; i++) {
				X509Certificate cert = (X509Certificate) cf.generateCertificate(
						new ByteArrayInputStream(signs[i].toByteArray()));
				debug("debug sign:" + cert.getSubjectX500Principal().getName().contains("CN=Android Debug"));
			}
		} catch (Exception e) {
			debug("checkDebugSign:" + e);
		}
	}
}
