// Stand-in for TalkingData's ad tracking: no analytics server here; each event and its values go to the log.
package com.tendcloud.appcpa;

import android.content.Context;
import android.util.Log;

public class TalkingDataAppCpa {
	private static final String TAG = "TalkingDataAppCpa";

	public static void init(Context context, String appId, String channelId) {
		Log.i(TAG, "init " + appId + " " + channelId);
	}

	public static void onRegister(String userId) {
		Log.i(TAG, "onRegister " + userId);
	}

	public static void onLogin(String userId) {
		Log.i(TAG, "onLogin " + userId);
	}

	public static void onReceiveDeepLink(String link) {
		Log.i(TAG, "onReceiveDeepLink " + link);
	}

	public static void onPay(String userId, String orderId, int amount, String currency, String payType) {
		Log.i(TAG, "onPay " + userId + " " + orderId + " " + amount + " " + currency + " " + payType);
	}
}
