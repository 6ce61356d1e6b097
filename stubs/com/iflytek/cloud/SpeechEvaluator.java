// Stand-in for iFlytek's speech SDK, which no registry serves: with no microphone and no grading service here, the
// run gives beforehand (setNextScore) the total score the service would send for the next reading.
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechEvaluator {
	/** Error code given to onError when no score was given: no speech was heard. */
	public static final int ERROR_NO_SPEECH = 10118;

	private static String nextScore;

	private final Map<String, String> parameters = new HashMap<String, String>();

	private SpeechEvaluator() {
	}

	/** initListener is ignored. */
	public static SpeechEvaluator createEvaluator(Context context, Object initListener) {
		return new SpeechEvaluator();
	}

	/** The total score for the next startEvaluating only; null means no speech is heard. */
	public static void setNextScore(String totalScore) {
		nextScore = totalScore;
	}

	public boolean setParameter(String key, String value) {
		parameters.put(key, value);
		return true;
	}

	/** Answers synchronously, on the caller's thread. */
	public void startEvaluating(String text, String params, EvaluatorListener listener) {
		String score = nextScore;
		nextScore = null;
		if (listener == null) {
			return;
		}
		if (score == null) {
			listener.onError(new SpeechError(ERROR_NO_SPEECH, "no speech was heard"));
			return;
		}
		listener.onBeginOfSpeech();
		listener.onEndOfSpeech();
		String content = text == null ? "" : text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
		String result = "<?xml version=\"1.0\" ?><xml_result><read_sentence><rec_paper>"
				+ "<read_chapter content=\"" + content + "\"><total_score value=\"" + score + "\"/>"
				+ "</read_chapter></rec_paper></read_sentence></xml_result>";
		listener.onResult(new EvaluatorResult(result), true);
	}
}
