// Stand-in for Baidu's TTS SDK: an error that the engine reports through onError.
package com.baidu.tts.client;

public class SpeechError {
	public int code;
	public String description;

	public SpeechError(int code, String description) {
		this.code = code;
		this.description = description;
	}
}
