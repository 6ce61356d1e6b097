// Stand-in for iFlytek's speech SDK, which no registry serves. getMessage() gives the description too.
package com.iflytek.cloud;

public class SpeechError extends Exception {
	private static final long serialVersionUID = 1L;

	private final int errorCode;
	private final String errorDescription;

	public SpeechError(int errorCode, String errorDescription) {
		super(errorDescription);
		this.errorCode = errorCode;
		this.errorDescription = errorDescription;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorDescription() {
		return errorDescription;
	}
}
