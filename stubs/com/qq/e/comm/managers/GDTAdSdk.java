// Stand-in for Tencent's GDT ads SDK, which no registry serves: no ad network is reachable, so every load fails.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
	private static String appId;

	public interface OnStartListener {
		void onStartSuccess();

		void onStartFailed(Exception e);
	}

	public static void initWithoutStart(Context context, String appId) {
		GDTAdSdk.appId = appId;
	}

	public static void start(OnStartListener listener) {
		if (listener != null) {
			listener.onStartSuccess();
		}
	}
}
