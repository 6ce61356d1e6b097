// Stand-in for Huawei's ads SDK, which no registry serves: no ad network is reachable, so every load fails.
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;

public class BannerView extends View {
	/** Error code given to onAdFailed: no ad could be had. */
	public static final int ERROR_CODE_NO_AD = 3;

	private String adId;
	private long refreshSeconds;
	private AdListener listener;
	private boolean destroyed;

	public BannerView(Context context) {
		super(context);
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public void setBannerRefresh(long seconds) {
		this.refreshSeconds = seconds;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/** The failure is posted, so a listener set after this call still hears it. */
	public void loadAd(AdParam adParam) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AdListener l = listener;
				if (l != null && !destroyed) {
					l.onAdFailed(ERROR_CODE_NO_AD);
				}
			}
		});
	}

	public void destroy() {
		destroyed = true;
		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}
	}
}
