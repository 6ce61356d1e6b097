// Stand-in for Tencent's GDT ads SDK, which no registry serves: no ad network is reachable, so every load fails.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
	/** Error code given to onNoAD: the ad network cannot be reached. */
	public static final int ERROR_CODE_NETWORK = 5004;

	private final String posId;
	private final UnifiedBannerADListener listener;
	private boolean destroyed;

	public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
		super(activity);
		this.posId = posId;
		this.listener = listener;
	}

	public void loadAD() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null && !destroyed) {
					listener.onNoAD(new AdError(ERROR_CODE_NETWORK, "no ad network is reachable"));
				}
			}
		});
	}

	public void destroy() {
		destroyed = true;
	}
}
