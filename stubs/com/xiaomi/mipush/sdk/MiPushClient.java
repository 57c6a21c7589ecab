// Stand-in for the Xiaomi push client: no push server here; it keeps what it is given so a run can see it,
// and registers at once, broadcasting the register result to the app's PushMessageReceiver.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class MiPushClient {
	public static final String COMMAND_REGISTER = "register";

	public static String regId = null;
	public static final Set<String> aliases = new HashSet<String>();
	public static final Set<String> accounts = new HashSet<String>();
	public static final Set<String> topics = new HashSet<String>();
	public static int[] acceptTime = null;
	public static boolean paused = false;
	public static boolean enabled = true;

	public static void registerPush(Context context, String appId, String appKey) {
		// The real client gets its registration id from the Xiaomi push server; here it is a
		// name-based UUID of the app id and package name, so it is the same on every run, and
		// appKey is ignored.
		regId = UUID.nameUUIDFromBytes((appId + "/" + context.getPackageName()).getBytes()).toString();
		Logger.report("registerPush " + appId);
		Intent intent = new Intent(PushMessageReceiver.ACTION);
		intent.setPackage(context.getPackageName());
		intent.putExtra(PushMessageReceiver.EXTRA_COMMAND, COMMAND_REGISTER);
		intent.putExtra(PushMessageReceiver.EXTRA_RESULT_CODE, 0L);
		intent.putExtra(PushMessageReceiver.EXTRA_ARGUMENTS, new String[] {regId});
		context.sendBroadcast(intent);
	}

	/**
	 * Unlike the real client, alias, account, topic, accept-time and pause or enable calls reach
	 * no server, and every category argument is ignored.
	 */
	public static void setAlias(Context context, String alias, String category) {
		Logger.report("setAlias " + alias);
		aliases.add(alias);
	}

	public static void unsetAlias(Context context, String alias, String category) {
		Logger.report("unsetAlias " + alias);
		aliases.remove(alias);
	}

	public static void setUserAccount(Context context, String account, String category) {
		Logger.report("setUserAccount " + account);
		accounts.add(account);
	}

	public static void unsetUserAccount(Context context, String account, String category) {
		Logger.report("unsetUserAccount " + account);
		accounts.remove(account);
	}

	public static void subscribe(Context context, String topic, String category) {
		Logger.report("subscribe " + topic);
		topics.add(topic);
	}

	public static void unsubscribe(Context context, String topic, String category) {
		Logger.report("unsubscribe " + topic);
		topics.remove(topic);
	}

	public static void setAcceptTime(Context context, int startHour, int startMin, int endHour, int endMin, String category) {
		acceptTime = new int[] {startHour, startMin, endHour, endMin};
		Logger.report("setAcceptTime " + Arrays.toString(acceptTime));
	}

	public static void pausePush(Context context, String category) {
		Logger.report("pausePush");
		paused = true;
	}

	public static void resumePush(Context context, String category) {
		Logger.report("resumePush");
		paused = false;
	}

	public static void disablePush(Context context) {
		Logger.report("disablePush");
		enabled = false;
	}

	public static void enablePush(Context context) {
		Logger.report("enablePush");
		enabled = true;
	}
}
