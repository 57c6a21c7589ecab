// Stand-in for the Cocos2d-x utility PSNative: it keeps the context it is given.
package org.cocos2dx.utils;

import android.content.Context;

public class PSNative {
	public static Context context;

	public static void init(Context c) {
		context = c;
	}
}
