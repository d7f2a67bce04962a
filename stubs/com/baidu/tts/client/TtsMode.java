// Stand-in for Baidu's TTS SDK: the engine modes that the module uses.
package com.baidu.tts.client;

public enum TtsMode {
	ONLINE, MIX
}
