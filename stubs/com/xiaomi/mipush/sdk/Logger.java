// Stand-in for Xiaomi push's logger holder: the push stand-in reports each call it takes through it,
// or to the Android log while no logger is set.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {
	static LoggerInterface logger;

	public static void setLogger(Context context, LoggerInterface newLogger) {
		logger = newLogger;
	}

	static void report(String content) {
		if (logger != null) {
			logger.log(content);
		} else {
			Log.i("MiPushClient", content);
		}
	}
}
