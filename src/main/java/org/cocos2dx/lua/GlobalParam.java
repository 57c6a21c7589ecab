package org.cocos2dx.lua;

public class GlobalParam {
	// The merchant's own key for signing Huawei pay requests.
	public static final String PAY_RSA_PRIVATE = "YOUR_PAY_RSA_PRIVATE";
}
