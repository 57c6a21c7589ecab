// Stand-in for Xiaomi push's receiver base: it turns the push stand-in's register broadcast
// into onReceiveRegisterResult.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;

/**
 * Each broadcast, whatever its command, is reported and handed to onReceiveRegisterResult; a
 * missing result code becomes -1.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
	public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";
	static final String EXTRA_COMMAND = "command";
	static final String EXTRA_RESULT_CODE = "resultCode";
	static final String EXTRA_ARGUMENTS = "arguments";

	@Override
	public void onReceive(Context context, Intent intent) {
		String command = intent.getStringExtra(EXTRA_COMMAND);
		Logger.report("onReceiveRegisterResult " + command);
		onReceiveRegisterResult(context, new MiPushCommandMessage(command,
				intent.getLongExtra(EXTRA_RESULT_CODE, -1), Arrays.asList(intent.getStringArrayExtra(EXTRA_ARGUMENTS))));
	}

	public abstract void onReceiveRegisterResult(Context context, MiPushCommandMessage message);
}
