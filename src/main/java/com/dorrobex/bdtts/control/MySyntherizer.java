/*
 * Wraps the engine's shared instance from getInstance. The constructor configures it from an
 * InitConfig, starts it and reports the outcome to an InitListener. Each other method forwards one
 * command and returns the engine's result code unchanged. The context, listener, app id, keys and
 * every parameter are set before initTts, so the engine starts with all of them in place. The
 * static isInitied flag is shared by every instance, and the constructor sets it true when initTts
 * returns 0.
 */
package com.dorrobex.bdtts.control;

import android.content.Context;
import android.util.Pair;

import com.baidu.tts.auth.AuthInfo;
import com.baidu.tts.client.SpeechSynthesizeBag;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.TtsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MySyntherizer {
	// Set once the engine is initialised. release() leaves it set; init clears it.
	public static boolean isInitied = false;
	private final SpeechSynthesizer mSpeechSynthesizer;

	public interface InitListener {
		void success();

		void error(int code, String msg);
	}

	/**
	 * Engine failure never throws here: a non-zero initTts code goes to listener.error with the
	 * fixed message initTts failed. On success, listener.success runs only after isInitied is set.
	 */
	public MySyntherizer(Context context, InitConfig config, InitListener listener) {
		mSpeechSynthesizer = SpeechSynthesizer.getInstance();
		mSpeechSynthesizer.setContext(context);
		mSpeechSynthesizer.setSpeechSynthesizerListener(config.listener);
		mSpeechSynthesizer.setAppId(config.appId);
		mSpeechSynthesizer.setApiKey(config.appKey, config.secretKey);
		for (Map.Entry<String, String> param : config.params.entrySet()) {
			mSpeechSynthesizer.setParam(param.getKey(), param.getValue());
		}
		int result = mSpeechSynthesizer.initTts(config.ttsMode);
		if (result == 0) {
			isInitied = true;
			listener.success();
		} else {
			listener.error(result, "initTts failed");
		}
	}

	public AuthInfo authCheck(TtsMode mode) {
		return mSpeechSynthesizer.auth(mode);
	}

	public int speak(String text, String utteranceId) {
		return mSpeechSynthesizer.speak(text, utteranceId);
	}

	public int synthesize(String text, String utteranceId) {
		return mSpeechSynthesizer.synthesize(text, utteranceId);
	}

	/**
	 * Each Pair becomes one bag, with first as the text and second as the utterance id, kept in
	 * list order.
	 */
	public int batchSpeak(List<Pair<String, String>> texts) {
		List<SpeechSynthesizeBag> bags = new ArrayList<SpeechSynthesizeBag>();
		for (Pair<String, String> text : texts) {
			SpeechSynthesizeBag bag = new SpeechSynthesizeBag();
			bag.setText(text.first);
			bag.setUtteranceId(text.second);
			bags.add(bag);
		}
		return mSpeechSynthesizer.batchSpeak(bags);
	}

	public int pause() {
		return mSpeechSynthesizer.pause();
	}

	public int resume() {
		return mSpeechSynthesizer.resume();
	}

	public int stop() {
		return mSpeechSynthesizer.stop();
	}

	public void release() {
		mSpeechSynthesizer.release();
	}
}
