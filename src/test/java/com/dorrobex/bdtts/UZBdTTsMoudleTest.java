/*
 * Drives the bdTTS module through a page whose config carries an app id and keys, checking each
 * command's answer and the listener events it causes. The helper answer demands exactly one answer
 * per call, and ok also demands status true. initAndListen starts the engine online and returns
 * the list that the listener's later events fill.
 */
package com.dorrobex.bdtts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.TtsMode;
import com.dorrobex.Page;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UZBdTTsMoudleTest {
	private final Page page = new Page(Page.FEATURES);

	private JSONObject[] answer(String method, String args) throws Exception {
		List<JSONObject[]> answers = page.call("bdTTS", method, args);
		assertEquals(1, answers.size());
		return answers.get(0);
	}

	private void ok(String method, String args) throws Exception {
		assertTrue(answer(method, args)[0].getBoolean("status"));
	}

	private List<JSONObject[]> initAndListen() throws Exception {
		ok("init", "{mode:'ONLINE',voiceModule:2}");
		return page.call("bdTTS", "addListener", "{}");
	}

	private static List<String> eventTypes(List<JSONObject[]> events) throws Exception {
		List<String> types = new ArrayList<String>();
		for (JSONObject[] event : events) {
			// Each event reads as its type plus newLength when present, else its utteranceId; for
			// example, a second progress event gives speakLengthChanged 2. utteranceId is read
			// even when newLength exists, so every event must carry it.
			types.add(event[0].getString("eventType") + " " + event[0].optString("newLength", event[0].getString("utteranceId")));
		}
		return types;
	}

	@Test
	public void initAnswersTrueOrTheEngineError() throws Exception {
		ok("init", "{mode:'ONLINE'}");
		// A page with no features has no app id or keys, so init fails and err carries the
		// engine's code and message.
		JSONObject err = new Page(Map.of()).call("bdTTS", "init", "{}").get(0)[1];
		assertEquals(-1, err.getInt("errorCode"));
		assertEquals("initTts failed", err.getString("msg"));
		ok("init", "{mode:'MIX'}");
		Field mode = SpeechSynthesizer.class.getDeclaredField("mode");
		mode.setAccessible(true);
		assertEquals(TtsMode.MIX, mode.get(SpeechSynthesizer.getInstance()));
	}

	@Test
	public void authCheckNeedsInitThenTheLicenceCheckRefuses() throws Exception {
		assertEquals("has no init", answer("authCheck", "{}")[1].getString("msg"));
		ok("init", "{}");
		// After init, authCheck answers with the licence check's error code, here -4.
		assertEquals(-4, answer("authCheck", "{mode:'ONLINE'}")[1].getInt("errorCode"));
	}

	@Test
	public void speakAnswersTrueEmptyTextAnErrorTooLongTextOnError() throws Exception {
		ok("init", "{}");
		ok("speak", "{text:'你好'}");
		assertEquals(-2, answer("speak", "{text:''}")[1].getInt("errorCode"));
		// 513 characters are 1026 GBK bytes.
		List<JSONObject[]> tooLong = page.call("bdTTS", "speak", "{text:'" + "长".repeat(513) + "'}");
		// Two answers reach this one callback: the -3 error first, then status true. Empty text
		// instead gives a single -2 error.
		assertEquals(-3, tooLong.get(0)[1].getInt("errorCode"));
		assertTrue(tooLong.get(1)[0].getBoolean("status"));
	}

	@Test
	public void listenerGetsEachSpeechEvent() throws Exception {
		List<JSONObject[]> events = initAndListen();
		ok("speak", "{text:'你好',utteranceId:'u1'}");
		// Two characters give two length changes, 1 and 2; the synthesized data itself brings no
		// event.
		assertEquals(List.of("startWorking u1", "speechStart u1", "speakLengthChanged 1", "speakLengthChanged 2",
				"speechEnd u1"), eventTypes(events));
	}

	@Test
	public void synthesizeAnswersThePcmFileWithoutSpeaking() throws Exception {
		List<JSONObject[]> events = initAndListen();
		JSONObject ret = answer("synthesize", "{text:'你好',utteranceId:'s'}")[0];
		assertTrue(ret.getBoolean("status"));
		File pcm = new File(ret.getString("path"));
		assertTrue(pcm.getName().endsWith(".pcm") && pcm.length() > 0);
		// Only startWorking is expected, since synthesize makes audio without playing it.
		assertEquals(List.of("startWorking s"), eventTypes(events));
	}

	@Test
	public void batchSpeakSpeaksEachMessageInOrderByPosition() throws Exception {
		List<JSONObject[]> events = initAndListen();
		ok("batchSpeak", "{texts:[{message:'一',position:3},{message:'二',position:7}]}");
		// position serves as the utterance id, so ids 3 then 7 show the first message ended before
		// the second began.
		assertEquals(List.of("startWorking 3", "speechStart 3", "speakLengthChanged 1", "speechEnd 3",
				"startWorking 7", "speechStart 7", "speakLengthChanged 1", "speechEnd 7"), eventTypes(events));
	}

	@Test
	public void speechWaitsWhilePausedAndStopDropsIt() throws Exception {
		List<JSONObject[]> events = initAndListen();
		ok("speakPause", "{}");
		ok("speak", "{text:'等'}");
		// While paused, the text waits; resume plays it as four events for one character. stop
		// empties the waiting text, so the later resume adds nothing.
		assertTrue(events.isEmpty());
		ok("speakResume", "{}");
		assertEquals(4, events.size());
		ok("speakPause", "{}");
		ok("speak", "{text:'丢'}");
		ok("stop", "{}");
		ok("speakResume", "{}");
		assertEquals(4, events.size());
	}

	@Test
	public void releaseLeavesEveryCommandWithoutInitUntilInit() throws Exception {
		ok("init", "{}");
		ok("release", "{}");
		// After release, every command answers has no init until a new init.
		assertEquals("has no init", answer("speak", "{text:'你好'}")[1].getString("msg"));
		ok("init", "{}");
		ok("speak", "{text:'你好'}");
	}
}
