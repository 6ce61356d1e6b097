// Stand-in for iFlytek's speech SDK, which no registry serves.
package com.iflytek.cloud;

public interface SynthesizerListener {
	void onSpeakBegin();

	/** error is null when speaking went well. */
	void onCompleted(SpeechError error);
}
