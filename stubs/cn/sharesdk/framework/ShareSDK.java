// Stand-in for ShareSDK: WeChat is not here; the platforms it hands out only check what they are given.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(String name) {
		return new Platform();
	}
}
