/*
 * Puts every bdTTS command through one page in a typical order, then the recognizer's initAAR,
 * start and end, and prints the collected log. Nothing is asserted; the output is for reading.
 */
package com.dorrobex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: an app page that calls both modules and prints what reaches each JS callback. */
@RunWith(RobolectricTestRunner.class)
public class ModuleExample {
	@Test
	public void run() throws Exception {
		Page page = new Page(Page.FEATURES);
		// When the text system property is set, it replaces the default; quoting makes it a valid
		// JSON string inside each argument object.
		String text = org.json.JSONObject.quote(System.getProperty("text", "你好，百度语音"));
		page.call("bdTTS", "init", "{mode:'ONLINE',voiceModule:1,volume:9,speed:5,pitch:5}");
		page.call("bdTTS", "addListener", "{}");
		page.call("bdTTS", "speak", "{text:" + text + ",utteranceId:'1'}");
		page.call("bdTTS", "synthesize", "{text:" + text + ",utteranceId:'2'}");
		page.call("bdTTS", "batchSpeak", "{texts:[{message:'第一句',position:1},{message:'第二句',position:2}]}");
		page.call("bdTTS", "speakPause", "{}");
		page.call("bdTTS", "speak", "{text:'暂停后',utteranceId:'3'}");
		page.call("bdTTS", "speakResume", "{}");
		page.call("bdTTS", "stop", "{}");
		page.call("bdTTS", "authCheck", "{mode:'ONLINE'}");
		page.call("bdTTS", "release", "{}");
		page.call("baiduSpeechAAR", "initAAR", "{}");
		page.call("baiduSpeechAAR", "start", "{}");
		page.call("baiduSpeechAAR", "end", "{}");
		page.log.forEach(System.out::println);
	}
}
