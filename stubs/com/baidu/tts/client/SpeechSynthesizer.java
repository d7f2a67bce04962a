// Stand-in for Baidu's TTS SDK (a speech renderer and Baidu's licence service): it renders each
// character as a tone in 16-bit PCM, reports the SDK's events in order, and its licence check always refuses.
package com.baidu.tts.client;

import android.content.Context;

import com.baidu.tts.auth.AuthInfo;

import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechSynthesizer {
	public static final String PARAM_SPEAKER = "speaker", PARAM_VOLUME = "volume", PARAM_SPEED = "speed",
			PARAM_PITCH = "pitch", PARAM_MIX_MODE = "mix_mode", MIX_MODE_DEFAULT = "default",
			PARAM_TTS_TEXT_MODEL_FILE = "text_model", PARAM_TTS_SPEECH_MODEL_FILE = "speech_model";
	public static final int ERROR_NOT_INIT = -1, ERROR_TEXT_EMPTY = -2, ERROR_TEXT_TOO_LONG = -3, ERROR_AUTH = -4;
	private static final int SAMPLE_RATE = 16000, MAX_TEXT_BYTES = 1024;

	private static SpeechSynthesizer instance;
	private final Map<String, String> params = new HashMap<String, String>();
	private final ArrayDeque<String[]> queue = new ArrayDeque<String[]>();
	private Context context;
	private SpeechSynthesizerListener listener;
	private String appId, apiKey;
	private TtsMode mode;
	private boolean inited, paused;

	public static SpeechSynthesizer getInstance() {
		if (instance == null) {
			instance = new SpeechSynthesizer();
		}
		return instance;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
		this.listener = listener;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	/**
	 * This stub ignores the secret key, whereas the real SDK uses it with the API key for online
	 * authorisation.
	 */
	public void setApiKey(String apiKey, String secretKey) {
		this.apiKey = apiKey;
	}

	public int setParam(String key, String value) {
		params.put(key, value);
		return 0;
	}

	/** Fails without a context, an app id or an api key. */
	public int initTts(TtsMode mode) {
		this.mode = mode;
		inited = context != null && appId != null && !appId.isEmpty() && apiKey != null && !apiKey.isEmpty();
		return inited ? 0 : ERROR_NOT_INIT;
	}

	/** Stands in for the licence server: always refuses. */
	public AuthInfo auth(TtsMode mode) {
		return new AuthInfo(new AuthInfo.TtsError(ERROR_AUTH, "auth refused: no licence server"));
	}

	public int speak(String text, String utteranceId) {
		return add(text, utteranceId, "speak");
	}

	public int synthesize(String text, String utteranceId) {
		return add(text, utteranceId, "synthesize");
	}

	public int batchSpeak(List<SpeechSynthesizeBag> bags) {
		for (SpeechSynthesizeBag bag : bags) {
			int result = add(bag.getText(), bag.getUtteranceId(), "speak");
			if (result != 0) {
				return result;
			}
		}
		return 0;
	}

	public int pause() {
		paused = true;
		return 0;
	}

	public int resume() {
		paused = false;
		play();
		return 0;
	}

	public int stop() {
		queue.clear();
		return 0;
	}

	public void release() {
		queue.clear();
		inited = paused = false;
		if (instance == this) {
			instance = null;
		}
	}

	private int add(String text, String utteranceId, String job) {
		if (!inited) {
			return ERROR_NOT_INIT;
		}
		if (text == null || text.isEmpty()) {
			return ERROR_TEXT_EMPTY;
		}
		queue.add(new String[] { text, utteranceId, job });
		play();
		return 0;
	}

	/**
	 * In this stub, work runs on the calling thread, so every listener event fires before speak,
	 * synthesize, batchSpeak or resume returns; the real SDK synthesises and plays on its own
	 * threads.
	 */
	private void play() {
		while (!paused && !queue.isEmpty()) {
			String[] item = queue.poll();
			String text = item[0], id = item[1];
			if (text.getBytes(Charset.forName("GBK")).length > MAX_TEXT_BYTES) {
				listener.onError(id, new SpeechError(ERROR_TEXT_TOO_LONG, "text longer than 1024 GBK bytes"));
				continue;
			}
			listener.onSynthesizeStart(id);
			for (int i = 0; i < text.length(); i++) {
				listener.onSynthesizeDataArrived(id, tone(text.charAt(i)), i + 1);
			}
			listener.onSynthesizeFinish(id);
			if (item[2].equals("speak")) {
				listener.onSpeechStart(id);
				for (int i = 0; i < text.length(); i++) {
					listener.onSpeechProgressChanged(id, i + 1);
				}
				listener.onSpeechFinish(id);
			}
		}
	}

	/** One character's tone: its frequency from the character, speaker and pitch, its length from speed. */
	private byte[] tone(char c) {
		int samples = SAMPLE_RATE * 2 / (param(PARAM_SPEED, 5) + 5);
		int amplitude = 32767 * Math.min(param(PARAM_VOLUME, 5), 15) / 15;
		double hz = 100 + 40 * param(PARAM_SPEAKER, 0) + 20 * param(PARAM_PITCH, 5) + c % 64 * 5;
		byte[] pcm = new byte[samples * 2];
		for (int i = 0; i < samples; i++) {
			short sample = (short) (amplitude * Math.sin(2 * Math.PI * hz * i / SAMPLE_RATE));
			pcm[2 * i] = (byte) sample;
			pcm[2 * i + 1] = (byte) (sample >> 8);
		}
		return pcm;
	}

	private int param(String key, int defaultValue) {
		String value = params.get(key);
		return value == null ? defaultValue : Integer.parseInt(value);
	}
}
