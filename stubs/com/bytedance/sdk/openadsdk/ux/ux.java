// Stand-in for part of the ad SDK that d_2 belongs to, which no registry serves: it counts started activities.
// ux_2.kf() means "to the foreground" (count 0 to 1); ux_2.ux() means "to the background" (count 1 to 0).
package com.bytedance.sdk.openadsdk.ux;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ux implements Application.ActivityLifecycleCallbacks {
	public interface ux_2 {
		/** The app came to the foreground. */
		void kf();

		/** The app went to the background. */
		void ux();
	}

	private final List<ux_2> listeners = new CopyOnWriteArrayList<ux_2>();
	private volatile int started = 0;

	/** Whether the app is in the foreground: some activity is started. */
	public Boolean ux() {
		return started > 0;
	}

	public void ux(ux_2 listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}

	@Override
	public void onActivityStarted(Activity activity) {
		started++;
		if (started == 1) {
			for (ux_2 l : listeners) {
				l.kf();
			}
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {
		started--;
		if (started == 0) {
			for (ux_2 l : listeners) {
				l.ux();
			}
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
