// Stand-in for Huawei's ads SDK, which no registry serves: no ad network is reachable, so every load fails.
package com.huawei.hms.ads;

public class AdListener {
	public void onAdOpened() {
	}

	public void onAdLoaded() {
	}

	public void onAdLeave() {
	}

	public void onAdFailed(int errorCode) {
	}

	public void onAdClosed() {
	}

	public void onAdClicked() {
	}
}
