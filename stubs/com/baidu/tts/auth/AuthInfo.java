// Stand-in for Baidu's TTS SDK: the answer of the licence check.
package com.baidu.tts.auth;

public class AuthInfo {
	private final TtsError ttsError;

	public AuthInfo(TtsError ttsError) {
		this.ttsError = ttsError;
	}

	public boolean isSuccess() {
		return ttsError == null;
	}

	public TtsError getTtsError() {
		return ttsError;
	}

	public static class TtsError {
		private final int code;
		private final String message;

		public TtsError(int code, String message) {
			this.code = code;
			this.message = message;
		}

		public int getCode() {
			return code;
		}

		public String getMessage() {
			return message;
		}
	}
}
