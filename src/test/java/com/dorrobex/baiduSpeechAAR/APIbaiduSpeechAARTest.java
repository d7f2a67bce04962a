/*
 * Checks the recognizer module's events, where what was heard comes from the asr.heard system
 * property. All three events reach the callback of the initAAR call: ready first, then start, then
 * either the final words alone or, with nothing heard, status 3.
 */
package com.dorrobex.baiduSpeechAAR;

import static org.junit.Assert.assertEquals;

import com.dorrobex.Page;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class APIbaiduSpeechAARTest {
	private final Page page = new Page(Map.of());

	/**
	 * Clearing after each test keeps a phrase from one test out of the nothing-heard test, which
	 * needs the property unset.
	 */
	@After
	public void clearHeard() {
		System.clearProperty("asr.heard");
	}

	@Test
	public void initAARThenStartThenEndReportsReadyThenOnlyTheFinalWords() throws Exception {
		System.setProperty("asr.heard", "打开空调");
		List<JSONObject[]> events = page.call("baiduSpeechAAR", "initAAR", "{}");
		page.call("baiduSpeechAAR", "start", "{}");
		page.call("baiduSpeechAAR", "end", "{}");
		assertEquals(3, events.size());
		assertEquals("sucess", events.get(0)[0].getString("status"));
		assertEquals("1", events.get(1)[0].getString("status"));
		assertEquals("2", events.get(2)[0].getString("status"));
		assertEquals("打开空调", events.get(2)[0].getString("result"));
	}

	@Test
	public void nothingHeardEndsWithStatus3() throws Exception {
		List<JSONObject[]> events = page.call("baiduSpeechAAR", "initAAR", "{}");
		page.call("baiduSpeechAAR", "start", "{}");
		page.call("baiduSpeechAAR", "end", "{}");
		assertEquals(3, events.size());
		assertEquals("3", events.get(2)[0].getString("status"));
	}
}
