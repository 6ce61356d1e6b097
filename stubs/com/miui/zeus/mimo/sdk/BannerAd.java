// Stand-in for Xiaomi's MiMo ads SDK, which no registry serves: no ad network is reachable, so every load fails.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.view.ViewGroup;

public class BannerAd {
	/** Error code given to onAdLoadFailed: the ad network cannot be reached. */
	public static final int ERROR_CODE_NETWORK = -300;

	public interface BannerLoadListener {
		void onBannerAdLoadSuccess();

		void onAdLoadFailed(int errorCode, String errorMsg);
	}

	public interface BannerInteractionListener {
		void onAdShow();

		void onAdDismiss();

		void onAdClick();

		void onRenderSuccess();

		void onRenderFail(int errorCode, String errorMsg);
	}

	public BannerAd() {
	}

	/** Answers at once, on the caller's thread. */
	public void loadAd(String slotId, BannerLoadListener listener) {
		if (listener != null) {
			listener.onAdLoadFailed(ERROR_CODE_NETWORK, "no ad network is reachable");
		}
	}

	/** Nothing is ever loaded, so there is nothing to show. */
	public void showAd(Activity activity, ViewGroup container, BannerInteractionListener listener) {
	}

	public void destroy() {
	}
}
