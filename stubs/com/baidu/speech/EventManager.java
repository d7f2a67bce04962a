// Stand-in for Baidu's speech recognition SDK (a microphone and Baidu's service): what the microphone
// heard is read from the system property asr.heard when the session stops.
package com.baidu.speech;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EventManager {
	private static final int ERROR_NO_SPEECH = 7;
	private final List<EventListener> listeners = new ArrayList<EventListener>();
	private boolean running;

	public void registerListener(EventListener listener) {
		listeners.add(listener);
	}

	/**
	 * This stub delivers events synchronously inside send, with results only at asr.stop; the real
	 * SDK reports them asynchronously while listening.
	 */
	public void send(String name, String params, byte[] data, int offset, int length) {
		if (name.equals("asr.start")) {
			running = true;
			emit("asr.ready", "{}");
		} else if (name.equals("asr.cancel")) {
			running = false;
		} else if (name.equals("asr.stop") && running) {
			running = false;
			String heard = System.getProperty("asr.heard", "").trim();
			if (heard.isEmpty()) {
				emit("asr.finish", "{\"error\":" + ERROR_NO_SPEECH + "}");
				return;
			}
			emit("asr.partial", result("partial_result", heard.substring(0, (heard.length() + 1) / 2)));
			emit("asr.partial", result("final_result", heard));
			emit("asr.finish", "{\"error\":0}");
		}
	}

	private static String result(String type, String words) {
		return "{\"result_type\":\"" + type + "\",\"best_result\":" + JSONObject.quote(words) + "}";
	}

	private void emit(String name, String params) {
		for (EventListener listener : listeners) {
			listener.onEvent(name, params, null, 0, 0);
		}
	}
}
