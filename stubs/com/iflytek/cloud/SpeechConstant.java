// Stand-in for iFlytek's speech SDK, which no registry serves: these are the parameter keys the app sets.
package com.iflytek.cloud;

public class SpeechConstant {
	public static final String APPID = "appid";
	public static final String VOICE_NAME = "voice_name";
	public static final String VOLUME = "volume";
	public static final String LANGUAGE = "language";
	public static final String ISE_CATEGORY = "category";
	public static final String TEXT_ENCODING = "text_encoding";
	public static final String VAD_BOS = "vad_bos";
	public static final String VAD_EOS = "vad_eos";
	public static final String RESULT_LEVEL = "result_level";
}
