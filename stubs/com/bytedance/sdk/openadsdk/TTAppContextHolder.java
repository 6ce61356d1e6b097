// Stand-in for part of the ad SDK that d_2 belongs to, which no registry serves: it finds the running application's context by itself.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAppContextHolder {
	/** The application from ActivityThread.currentApplication(), or null if that fails. */
	public static Context getContext() {
		try {
			Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
			return (Context) app;
		} catch (Throwable t) {
			return null;
		}
	}
}
