// Stand-in for Huawei's HMS agent (sign-in and billing): no HMS service here; it connects at once,
// finds no update, logs in the player held in Game.playerId (changeAccount switches it, as the player
// would in HMS) and answers every payment unpaid.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.util.Log;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;

public class HMSAgent {
	private static final String TAG = "HMSAgent";

	public static void connect(Activity activity, ConnectHandler handler) {
		Log.i(TAG, "connect");
		handler.onConnect(0);
	}

	public static void checkUpdate(Activity activity) {
		Log.i(TAG, "checkUpdate: no update");
	}

	public static class Game {
		public static String playerId = null;
		public static boolean floatWindowShown = false;
		private static LoginHandler loginHandler;

		public static void changeAccount(String newPlayerId) {
			playerId = newPlayerId;
			loginHandler.onChange();
		}

		public static void login(LoginHandler handler, int forceLogin) {
			loginHandler = handler;
			if (playerId == null) {
				handler.onResult(-1, null);
			} else {
				handler.onResult(0, new GameUserData(playerId));
			}
		}

		public static void showFloatWindow(Activity activity) {
			floatWindowShown = true;
		}

		public static void hideFloatWindow(Activity activity) {
			floatWindowShown = false;
		}
	}

	public static class Pay {
		public static PayReq lastRequest = null;

		public static void pay(PayReq request, PayHandler handler) {
			lastRequest = request;
			handler.onResult(-1, null);
		}
	}
}
