// Stand-in for Tencent's GDT ads SDK, which no registry serves: no ad network is reachable, so every load fails.
package com.qq.e.comm.util;

public class AdError {
	private final int errorCode;
	private final String errorMsg;

	public AdError(int errorCode, String errorMsg) {
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}
}
