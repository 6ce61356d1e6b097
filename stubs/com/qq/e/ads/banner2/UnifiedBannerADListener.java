// Stand-in for Tencent's GDT ads SDK, which no registry serves: no ad network is reachable, so every load fails.
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
	void onADReceive();

	void onADExposure();

	void onADClosed();

	void onADClicked();

	void onADLeftApplication();

	void onNoAD(AdError adError);
}
