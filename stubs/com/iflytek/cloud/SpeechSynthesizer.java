// Stand-in for iFlytek's speech SDK, which no registry serves: it hands the text on to Android's own TextToSpeech.
package com.iflytek.cloud;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
	private final TextToSpeech tts;
	private final Map<String, String> parameters = new HashMap<String, String>();
	private int utteranceCount = 0;

	private SpeechSynthesizer(Context context) {
		tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
			}
		});
	}

	/** initListener is ignored. */
	public static SpeechSynthesizer createSynthesizer(Context context, Object initListener) {
		return new SpeechSynthesizer(context);
	}

	public boolean setParameter(String key, String value) {
		parameters.put(key, value);
		return true;
	}

	/** Speaks at once (not waiting for the engine's onInit); listener may be null. Returns 0. */
	public int startSpeaking(String text, SynthesizerListener listener) {
		utteranceCount++;
		tts.speak(text, TextToSpeech.QUEUE_ADD, null, "utterance" + utteranceCount);
		if (listener != null) {
			listener.onSpeakBegin();
			listener.onCompleted(null);
		}
		return 0;
	}
}
