// Stand-in for Baidu's speech recognition SDK: makes the recognizer.
package com.baidu.speech;

import android.content.Context;

public class EventManagerFactory {
	public static EventManager create(Context context, String name) {
		return new EventManager();
	}
}
