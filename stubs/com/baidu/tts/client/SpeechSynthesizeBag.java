// Stand-in for Baidu's TTS SDK: one item of a batch to speak.
package com.baidu.tts.client;

public class SpeechSynthesizeBag {
	private String text, utteranceId;

	public void setText(String text) {
		this.text = text;
	}

	public void setUtteranceId(String utteranceId) {
		this.utteranceId = utteranceId;
	}

	public String getText() {
		return text;
	}

	public String getUtteranceId() {
		return utteranceId;
	}
}
