package org.cocos2dx.lua;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

// Xiaomi push hands the registration id here; Lua reads it through AppActivity.XM_GetmRegId.
public class XMPushMessageReceiver extends PushMessageReceiver {
	@Override
	public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
		if (MiPushClient.COMMAND_REGISTER.equals(message.getCommand()) && message.getResultCode() == 0) {
			AppActivity.XM_mRegId = message.getCommandArguments().get(0);
		}
	}
}
