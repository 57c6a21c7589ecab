// Stand-in for the Cocos2d-x utility PSNetwork: it keeps the context it is given.
package org.cocos2dx.utils;

import android.content.Context;

public class PSNetwork {
	public static Context context;

	public static void init(Context c) {
		context = c;
	}
}
