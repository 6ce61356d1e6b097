// Stand-in for Tencent's GDT ads SDK, which no registry serves: no ad network is reachable, so every load fails.
package com.qq.e.comm.managers.setting;

import java.util.Map;

public class GlobalSetting {
	private static Map<String, Boolean> convOptimizeInfo;
	private static boolean enableCollectAppInstallStatus = true;

	public static void setConvOptimizeInfo(Map<String, Boolean> info) {
		convOptimizeInfo = info;
	}

	public static void setEnableCollectAppInstallStatus(boolean enable) {
		enableCollectAppInstallStatus = enable;
	}
}
