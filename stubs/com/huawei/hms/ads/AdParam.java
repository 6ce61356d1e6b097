// Stand-in for Huawei's ads SDK, which no registry serves: no ad network is reachable, so every load fails.
package com.huawei.hms.ads;

public class AdParam {
	private AdParam() {
	}

	public static class Builder {
		public AdParam build() {
			return new AdParam();
		}
	}
}
