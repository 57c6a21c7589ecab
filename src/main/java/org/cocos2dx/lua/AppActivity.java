/*
 * Hosts the Cocos2d-x Lua game and gives the Lua side a set of public static bridge methods for
 * push (JPushInterface and MiPushClient), APK download and install, TalkingData statistics, HMS
 * login and pay, and an embedded WebView. onCreate must run first: it sets currentInstance and
 * myContext, builds the WebView, and starts the push and HMS connections, and most static methods
 * use those without a null check. View and SDK work goes to the UI thread through runOnUiThread.
 * Results go back to Lua on the GL thread through Cocos2dxLuaJavaBridge, either to a callback
 * handle passed in or to a named global Lua function.
 */
package org.cocos2dx.lua;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.alleria.fish.Platform;
import com.alleria.fish.VoiceChat;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TalkingDataGA;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.utils.PSNative;
import org.cocos2dx.utils.PSNetwork;
import org.cocos2dx.utils.download.UpdateAppService;

public class AppActivity extends Cocos2dxActivity {
	/**
	 * Log tag used by the MiPush logger installed in onCreate.
	 */
	static String TAG    = "AppActivity";

	/**
	 * Stays at this default unless a debug build replaces it in onCreate with the Wi-Fi address
	 * from getHostIpAddress; getLocalIpAddress returns it.
	 */
	static String hostIPAdress = "0.0.0.0";

	/**
	 * Assigned in onCreate after super.onCreate. Most static methods below dereference it
	 * directly, so calling them before onCreate throws NullPointerException; only recvExtraString
	 * checks for null.
	 */
	public static AppActivity          currentInstance = null;
	
    public static boolean isForeground = false;

    /**
     * Holds the Base64-decoded "data" query parameter from a VIEW launch intent; null until then.
     * getWeixinData returns it.
     */
    public static String jsonData = null;


	VoiceChat voicechat = null;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, which is
	 * the main thread. Only message code 1 is handled, and it only logs the int "size" from the
	 * message Bundle; other codes are ignored.
	 */
	public Handler handler = new Handler() {
	     //该方法运行在UI线程中

	    @Override
	    public void handleMessage(Message msg) {

		switch (msg.what) {
	        case 1:
	            Bundle bundle = msg.getData();
	            int size = bundle.getInt("size");
	            Log.d("", "size" + size);
	            break;
	        default:
	            break;
	        }
	    }
	};


    //for push start***********************************************
    private static final String XM_APP_ID = "YOUR_XM_APP_ID";
    private static final String XM_APP_KEY = "YOUR_XM_APP_KEY";

    /**
     * Reset to false in each onCreate and set to true inside jpushInit once JPushInterface.init
     * has returned.
     */
    static boolean JpushIsInit = false;
    /**
     * Starts as the empty string; XM_GetmRegId returns it as is.
     */
    public static String XM_mRegId = "";

    private MessageReceiver mMessageReceiver;

    /**
     * Only logs the outcome: 0 is success, 6002 is a timeout logged at info level, and any other
     * code is logged as an error. Nothing is retried here.
     */
    private static final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
            case 0:
                logs = "Set tag and alias success";
                Log.i("JPush", logs);
                break;
            case 6002:
                logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                Log.i("JPush", logs);
                break;
            default:
                logs = "Failed with errorCode = " + code;
                Log.e("JPush", logs);
                break;
            }
        }
    };

    /**
     * JPush init runs on the UI thread, and the Lua callback is posted to the GL thread only after
     * init and the flag update. So the Lua function identified by call always sees JpushIsInit
     * already true and always receives "1".
     */
    public static void jpushInit(final int call) {
    	currentInstance.runOnUiThread(new Runnable() {
    		@Override
    		public void run() {
            	JPushInterface.init(currentInstance);
            	JpushIsInit = true;
            	currentInstance.runOnGLThread(new Runnable() {
            		@Override
            		public void run() {
            			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(call, "1");
            		}
            	});
    		}
    	});
    }

    /**
     * Only prints the intent action; both branches differ only in what they print.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
		System.out.println(intent.getAction());
	    	if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
		    	System.out.println("custom message custom messagecustom message custom messagecustom message custom message");
	    	}
	    	else {
		    	System.out.println("测测试测试测测试测试测测试测试测测试测试测测试测试测测试测试测测试测试测测试测试");

	    	}
        }
    }

    public static final String MESSAGE_RECEIVED_ACTION = "JPushInterface.ACTION_MESSAGE_RECEIVED";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    /**
     * The category filter on the package name means only broadcasts carrying this app's package as
     * a category reach the receiver. A new receiver instance is created and registered on each
     * call.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(JPushInterface.ACTION_MESSAGE_RECEIVED);
        filter.addCategory(getPackageName());
        registerReceiver(mMessageReceiver, filter);
    }

    /**
     * Forwards the push extras string to the global Lua function recvNotificationExtras on the GL
     * thread; does nothing when no activity has been created yet.
     */
    public static void recvExtraString(String extras) {
    	if (currentInstance != null) {
    		currentInstance.runOnGLThread(new Runnable() {
    			@Override
    			public void run() {
    				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("recvNotificationExtras", extras);
    			}
    		});
    	}
    }

    /**
     * The whole Tags string becomes a single tag and is not split. Uses myContext, so this must
     * come after onCreate has set it.
     */
    public static void sendAliasAndTags(String Alias, String Tags) {
    	System.out.println("+++++++++++++++++++++++++");
    	System.out.println(Alias);
    	System.out.println(Tags);
    	HashSet<String> tags = new HashSet<String>();
    	tags.add(Tags);
    	JPushInterface.setAliasAndTags(myContext, Alias, tags, mAliasCallback);
    }

    public static String XM_GetmRegId() {
    	return XM_mRegId;
    }

    /**
     * Each XM_ wrapper passes currentInstance as the context and a null category straight to
     * MiPushClient.
     */
    public static void XM_SetAlias(String alias) {
    	MiPushClient.setAlias(currentInstance, alias, null);
    }

    public static void XM_UnsetAlias(String alias) {
    	MiPushClient.unsetAlias(currentInstance, alias, null);
    }

    public static void XM_SetAccount(String account) {
    	MiPushClient.setUserAccount(currentInstance, account, null);
    }

    public static void XM_UnsetAccount(String account) {
    	MiPushClient.unsetUserAccount(currentInstance, account, null);
    }

    public static void XM_Subscribe(String topic) {
    	MiPushClient.subscribe(currentInstance, topic, null);
    }

    public static void XM_Unsubscribe(String topic) {
    	MiPushClient.unsubscribe(currentInstance, topic, null);
    }

    /**
     * All four strings are parsed before any SDK call, so a non-numeric value throws
     * NumberFormatException and nothing is set. For example, "8","0","22","30" sets a window from
     * 8:00 to 22:30.
     */
    public static void XM_SetAcceptTime(String starthour, String startmin, String endhour, String endmin) {
    	int startHour = Integer.parseInt(starthour);
    	int startMin = Integer.parseInt(startmin);
    	int endHour = Integer.parseInt(endhour);
    	int endMin = Integer.parseInt(endmin);
    	MiPushClient.setAcceptTime(currentInstance, startHour, startMin, endHour, endMin, null);
    }

    public static void XM_PausePush() {
    	MiPushClient.pausePush(currentInstance, null);
    }

    public static void XM_ResumePush() {
    	MiPushClient.resumePush(currentInstance, null);
    }

    public static void XM_DisablePush() {
    	MiPushClient.disablePush(currentInstance);
    }

    public static void XM_EnablePush() {
    	MiPushClient.enablePush(currentInstance);
    }

    //for push end***********************************************
    //for download start*******************************************
    public static int downloadapk(String apkurl) {
    	// Only URLs ending in ".apk" are accepted; any other URL returns -1 at once. If
    	// UpdateAppService.isDownloadnow is already set, no second service is started. Either way
    	// the current UpdateAppService.downcount is returned, so a repeated call reports progress.
    	if(apkurl.endsWith(".apk")) {
    		if(!UpdateAppService.isDownloadnow) {
    			currentInstance.runOnUiThread(new Runnable(){
    				public void run(){
    					Intent updateIntent = new Intent(currentInstance,  UpdateAppService.class);
    					updateIntent.putExtra("url", apkurl);
    					currentInstance.startService(updateIntent);
    				}
    			});
    		}
    	}
    	else {
    		return -1;
    	}
    	
    	return UpdateAppService.downcount;
    }
    
    /**
     * Tells Lua the APK download is done by calling the global function DownloadApkFinish with an
     * empty string on the GL thread.
     */
    public static void callluaDownloadApkFinish(){
    		currentInstance.runOnGLThread(new Runnable() {
    			@Override
    			public void run() {
    				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("DownloadApkFinish", "");
    			}
    		});
    }

    public static int getDownloadApkProgress() {
    	return UpdateAppService.downcount;
    }
    
    public static void installapk() {
    	if(getDownloadApkProgress() == 100) {
    		currentInstance.runOnUiThread(new Runnable(){
    			public void run(){
	    	            Intent intent = new Intent(Intent.ACTION_VIEW);
	    	            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	            intent.setDataAndType(Uri.parse("file://" + UpdateAppService.getFileString()),
	    	                    "application/vnd.android.package-archive");
	    	            currentInstance.startActivity(intent);
    			}
    		});
    	}
    }
    //for download end*********************************************
    //************************************************************
    
	private native static boolean nativeIsDebug();
	/**
	 * Both native flags are read in onCreate: one picks the sensor-driven orientation and the
	 * other turns on the debug network check.
	 */
	private native static boolean nativeIsLandScape();

    /**
     * These lifecycle overrides only forward to super; onResume and onPause below are the ones
     * with extra work.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent)  {
		super.onNewIntent(intent);
    }


    @Override
    protected void onStop() {
        super.onStop();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Reports resume to TalkingDataGA and shows the HMS game float window; onPause undoes both
        // in the same order.
        TalkingDataGA.onResume(currentInstance);
	//hw start
	HMSAgent.Game.showFloatWindow(this);
	//hw end
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        TalkingDataGA.onPause(currentInstance);
	//hw start
	HMSAgent.Game.hideFloatWindow(this);
	//hw end
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns true only when a running process has this process's pid and a name equal to the
     * package name. In other words, it is true only in the main app process, and onCreate uses it
     * so MiPush registration happens there alone.
     */
    private boolean shouldInit() {
        android.app.ActivityManager am = ((android.app.ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<android.app.ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (android.app.ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }


	protected void onCreate(final Bundle savedInstanceState) {

		// Keeps the screen on for as long as this window is visible.
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


		super.onCreate(savedInstanceState);



		if(nativeIsLandScape()) {
			// The SENSOR_ variants allow either landscape (or either portrait) orientation, chosen
			// by the device sensor.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

		}
		else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);	
		}
		
		//Debug
		if(nativeIsDebug()) {
			getWindow().setFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			// In debug builds with no Wi-Fi or Ethernet, a dialog is shown. OK opens Wi-Fi
			// settings, then finishes and exits the process. Cancel or back just dismisses it.
			// show() does not block, so hostIPAdress is read right away whatever the user picks.
			if( !isNetworkConnected() )  {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Warning");
				builder.setMessage("Please open WIFI for debuging...");
					builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							AppActivity.this.startActivity(new Intent(
								"android.settings.WIFI_SETTINGS"));
							AppActivity.this.finish();
							System.exit(0);
						}
					});
				builder.setNegativeButton("Cancel", null);
				builder.setCancelable(true);
				builder.show();
			}
			hostIPAdress = getHostIpAddress();
		}
		// From this point the static bridge methods can use the activity.
		currentInstance = this;
		

		//Init Platform			
		Platform.s_context  = this;
		Platform.init(this);
		Platform.getCacheDir();
		voicechat = new VoiceChat(this);


		PSNetwork.init(this);
		PSNative.init(this);

		//小米推送初始化
		JpushIsInit = false;
		// The JPush receiver is registered in every process, but MiPush registration runs only in
		// the main process.
		registerMessageReceiver();
		if (shouldInit()) {
				MiPushClient.registerPush(currentInstance, XM_APP_ID, XM_APP_KEY);
			}
		// Routes MiPush SDK log output to Log.d under TAG. setTag is ignored, so the tag never
		// changes.
		LoggerInterface newLogger = new LoggerInterface() {
			@Override
			public void setTag(String tag) {
				// ignore
			}
			@Override
			public void log(String content, Throwable t) {
				Log.d(TAG, content, t);
			}
			@Override
			public void log(String content) {
				Log.d(TAG, content);
			}
		};
		Logger.setLogger(this, newLogger);
		
		// The application context outlives this activity; sendAliasAndTags and callbackService use
		// it.
		myContext = getApplicationContext();
		//分享微信
		Intent intent = getIntent();
        String action = intent.getAction();
        // For a VIEW launch with a data URI, the "data" query parameter is Base64-decoded and
        // turned into a String with the platform default charset. Any exception while decoding is
        // printed and the launch continues with jsonData left unset.
        if(Intent.ACTION_VIEW.equals(action)){
            Uri uri = intent.getData();
            if(uri != null){
                try {
                    byte[] decoded = decryptBASE64(uri.getQueryParameter("data"));
                    jsonData = new String(decoded);
					// Posted on the main thread with a fixed 5000 ms delay, then moved to the GL
					// thread to call the global Lua function runWeixinData with the decoded JSON
					// text.
					new  Handler().postDelayed(new Runnable(){
						@Override
						public void run(){  
							runOnGLThread(new Runnable(){
								@Override
								public void run(){
									Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("runWeixinData", jsonData);
								}
							});
						}
					},5000);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
		//分享微信
		initEmptyWebView();

		//推送回调
		String extras = getIntent().getStringExtra(KEY_EXTRAS);
		// A launch intent from a push notification carries its extras under KEY_EXTRAS, and they
		// are handed to Lua through recvExtraString.
		if(extras!=null) {
			recvExtraString(extras);
		}

		//hw
		HMSAgent.connect(this, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
                // Only result 0 marks the SDK ready for Initsdk; checkUpdate is called whatever
                // the result.
                if (rst == 0) initcode = 1;
                HMSAgent.checkUpdate(currentInstance);
            }
		});
		inithuawei();
		//hw end

	}

	//for statistics start*******************************************
	public static void AD_init(String Appid, String cpsId) {
		TalkingDataAppCpa.init(currentInstance, Appid, cpsId);
	}

	public static void TD_init(String Appid, String cpsId) {
		TalkingDataGA.init(currentInstance, Appid, cpsId);
	}

	public static void AD_onRegister(String UserId) {
		TalkingDataAppCpa.onRegister(UserId);
	}

	public static void AD_onLogin(String UserId) {
		TalkingDataAppCpa.onLogin(UserId);
	}

	public static void AD_onReceiveDeepLink(String link) {
		TalkingDataAppCpa.onReceiveDeepLink("org.cocos2dx.lua.AppActivity");
	}

	/**
	 * The price must be an integer string: "12" reports 12 in CNY, while "12.5" throws
	 * NumberFormatException before anything is reported.
	 */
	public static void AD_onPay(String userId, String orderId, String price, String payType) {
		int amount = Integer.parseInt(price);
		TalkingDataAppCpa.onPay(userId, orderId, amount, "CNY", payType);
	}

	/**
	 * Reports the charge through the same TalkingDataAppCpa.onPay call and the same integer
	 * parsing as AD_onPay.
	 */
	public static void TD_onChargeRequest(String userId, String orderId, String price, String payType) {
		int amount = Integer.parseInt(price);
		TalkingDataAppCpa.onPay(userId, orderId, amount, "CNY", payType);
	}
	//for statistics end*********************************************

	//for customer service start*************************************
	public static void logoutQiYu() {
	}

	/**
	 * Passes the user fields on to consultService with the application context and null uri and
	 * title.
	 */
	public static void callbackService(String nickname, String phoneNum, String roleID, String cardNum, String pearNum,
			String agentId, String agentIdOld) {
		System.out.println("callbackService");
		consultService(myContext, null, null, nickname, phoneNum, roleID, cardNum, pearNum, agentId, agentIdOld);
	}

	public static void consultService(Context context, String uri, String title, String nickname, String phoneNum,
			String roleID, String cardNum, String pearNum, String agentId, String agentIdOld) {
	}

	private void setUserInfo(String nickname, String phoneNum, String roleID, String cardNum, String pearNum,
			String agentId, String agentIdOld) {
	}

	private JSONArray userInfoData(String nickname, String mobile, String email, String roleID, String card,
			String pear, String agentId, String agentIdOld) {
		JSONArray array = new JSONArray();
		return array;
	}

	/**
	 * key and value are always written. hidden is written only when true, index only when it is
	 * zero or more, and label and href only when non-empty. For example ("lv", 3, false, -1, null,
	 * "") gives {"key":"lv","value":3}.
	 */
	private JSONObject userInfoDataItem(String key, Object value, boolean hidden, int index, String label, String href) {
		JSONObject item = new JSONObject();
		item.put("key", key);
		item.put("value", value);
		if (hidden) {
			item.put("hidden", true);
		}
		if (index >= 0) {
			item.put("index", index);
		}
		if (!TextUtils.isEmpty(label)) {
			item.put("label", label);
		}
		if (!TextUtils.isEmpty(href)) {
			item.put("href", href);
		}
		return item;
	}
	//for customer service end***************************************

	private void parseIntent() {
		System.out.println("通知栏提醒");
	}

	// 按键名排序拼接参数，键值对之间以 & 分隔
	public void buildPayParams(StringBuilder sb, Map<String, String> payParams, boolean encoding) {
		// Keys are sorted in natural String order so the output does not depend on map iteration
		// order. Only values are URL-encoded, never keys. Each pair is appended as key=value& and
		// the final '&' is trimmed. For example {b=2, a=1} appends "a=1&b=2". An empty map appends
		// nothing, and text already in sb is kept in front.
		List<String> keys = new ArrayList<String>(payParams.keySet());
		Collections.sort(keys);
		for (String key : keys) {
			sb.append(key).append("=");
			if (encoding) {
				sb.append(urlEncode(payParams.get(key)));
			} else {
				sb.append(payParams.get(key));
			}
			sb.append("&");
		}
		if (!keys.isEmpty()) {
			sb.setLength(sb.length() - 1);
		}
	}

	/**
	 * Uses form encoding in UTF-8, so a space becomes '+'. On any Throwable, including a null
	 * input, the input is returned unchanged.
	 */
	public String urlEncode(String str) {
		try {
			str = URLEncoder.encode(str, "UTF-8");
		} catch (Throwable e) {
		}
		return str;
	}

	/**
	 * execute() is synchronous and blocks the calling thread, so this must not run on the Android
	 * main thread. The body is read in full and returned without checking the HTTP status. A new
	 * client is built for each call.
	 */
	private static String postJson(String url, String json) throws IOException {
		MediaType type = MediaType.parse("application/json; charset=utf-8");
		RequestBody body = RequestBody.create(type, json);
		Request request = new Request.Builder().url(url).post(body).build();
		OkHttpClient client = new OkHttpClient();
		Response response = client.newCall(request).execute();
		return response.body().string();
	}

	/**
	 * 0 until the HMS connect callback in onCreate reports result 0, then 1.
	 */
	private static int initcode = 0;
    public static void inithuawei() {
	}
	/**
	 * When HMS is connected, the Lua callback runs at once on the calling thread with "1".
	 * Otherwise inithuawei is called and no callback is made from here.
	 */
	public static void Initsdk(final int initluacallback)
    {
		if (initcode == 1) {
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(initluacallback,"1");
		}else{
			inithuawei();
		}
    }
	
	public static void SdkLogin(final int  loginluacallback)
	{
		// Login is started on the UI thread.
		currentInstance.runOnUiThread(new Runnable(){
            public void run(){
				login(loginluacallback);
		    }
        });
	}

	/**
	 * Lua gets the player id on the GL thread only when the result is 0 and user data is present;
	 * on failure no callback is made. On an account switch, onChange starts a fresh login with the
	 * same callback handle.
	 */
	private static void login( final int cb) {
		HMSAgent.Game.login(new LoginHandler() {
			@Override
			public void onResult(int rst, GameUserData gameUserData) {
				if(rst==0&&gameUserData!=null){
					currentInstance.runOnGLThread(new Runnable(){
						public void run(){
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(cb,gameUserData.getPlayerId());
						}
					});
				}
			}
			@Override
			public void onChange() {
                // 玩家切换帐号
				AppActivity.login(cb);
			  }
		}, 1);
	}

	public static void SdkPay(final String iTotal_Pay,final String name, final String order_id) {

        
        // Any exception from building or sending the pay request is printed and dropped, so Lua is
        // not told of the failure.
        currentInstance.runOnUiThread(new Runnable(){
            public void run(){
                try{
                      doPay(iTotal_Pay, name, order_id);
                    
                } catch (Exception e){
                    e.printStackTrace();   
                }
            }
        });
		
    }
	
	/**
	 * Builds a signed request and hands it to HMSAgent.Pay. On result 0 with a result object, the
	 * result signature is checked with PaySignUtil.checkSign against a fixed key. No Lua callback
	 * is made from this method.
	 */
	public static void doPay(final String iTotal_Pay,final String name, final String order_id) {
		// 增加华为支付实现
		final PayReq payReq = createPayReq(iTotal_Pay, name, order_id);
		HMSAgent.Pay.pay(payReq, new PayHandler() {
			@Override
			public void onResult(int rst, PayResultInfo payResultInfo) {
				if(rst==0&&payResultInfo!=null){
						PaySignUtil.checkSign(payResultInfo, "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAKIsLgDB6AHv5tcMnsQ13DG72IgIGO28NJ3wDFqHDw3h0OjzFN9N3kaymqTcva0ykbP6X3McmfB9+ufHy82QamcCAwEAAQ==");
				}
			}
		});

	}

/**
 * iTotal_Pay must be a whole-number string, because ".00" is appended as is: "6" becomes "6.00".
 * order_id is sent as requestId, and name fills both productName and productDesc.
 */
private static PayReq createPayReq(final String iTotal_Pay,final String name,
                final String order_id) {
        PayReq payReq = new PayReq();

        payReq.productName = name;
        payReq.productDesc = name;
        payReq.merchantId = "YOUR_MERCHANT_ID";
        payReq.applicationID = "YOUR_APPLICATION_ID";
        payReq.amount = iTotal_Pay+".00";
        payReq.requestId = order_id;
        payReq.country = "CN";
        payReq.currency = "CNY";
        payReq.sdkChannel = 1;
        payReq.urlVer = "2";
        payReq.merchantName = "Sample Studio";
        payReq.serviceCatalog = "X6";

        // The signature covers the fields set above, so any field added or changed after this line
        // would not be signed.
        payReq.sign = PaySignUtil.calculateSignString(payReq, GlobalParam.PAY_RSA_PRIVATE);

        return payReq;
    }
	public static void SdkLogout()
	{
		System.out.println("sdklogout");
	}
	//for pay start*******************************************
	class PaymentRequest {
		String channel;
		int amount;
		int uid;
		String order_no;
		String plt;
		String chl;
		int sn;
		int pay_type;
		/**
		 * Copies each constructor argument into the field of the same name.
		 */
		public PaymentRequest(String channel, int amount, int uid, String order_no, String plt, String chl, int sn, int pay_type) {
			this.channel = channel;
			this.amount = amount;
			this.uid = uid;
			this.order_no = order_no;
			this.plt = plt;
			this.chl = chl;
			this.sn = sn;
			this.pay_type = pay_type;
		}
	}

	class PaymentRequest2 {
		String token_id;
		public PaymentRequest2(String token_id) {
			this.token_id = token_id;
		}
	}
	public void showMsg(String fmt, String p1, String p2) {
		// No dialog is shown if any argument is null. Each non-empty p1 or p2 goes on its own
		// line, so ("A", "", "B") shows "A\nB".
		if ((fmt != null) && (p1 != null) && (p2 != null)) {
			String s = fmt;
			if (p1.length() != 0) {
				s = s + "\n" + p1;
			}
			if (p2.length() != 0) {
				s = s + "\n" + p2;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(s);
			builder.setTitle("提示");
			builder.setPositiveButton("OK", null);
			builder.create().show();
		}
	}
	
	
	//微信相关代码
	private static final int REQUEST_CODE_PAYMENT = 1;

	// 支付渠道，wx代表微信支付
	private static final String CHANNEL_WECHAT = "wx";   
	private static final String CHANNEL_ALIPAY = "alipay";
	private static final String CHANNEL_UPMP   = "upacp"; //银联

	private static final String CHANNEL_BFB = "bfb";
	private static final String CHANNEL_JDPAY_WAP = "jdpay_wap";


	/**
	 * Created once in initEmptyWebView during onCreate. The openWebview and hideWebView methods
	 * assume both exist, and they change them only on the UI thread.
	 */
	static RelativeLayout m_webLayout;
	static WebView m_webView = null;

	/**
	 * Captured once in initEmptyWebView; setWebViewRect turns rectangles into margins against
	 * these values.
	 */
	private static int screenwidth  = 0;
	private static int screenheight = 0;

	static Context myContext;
	
	
	/**
	 * y is measured from the bottom of the screen, so the top margin is the screen height minus y
	 * minus h. On a 1280x720 screen, x=100, y=50, w=400, h=300 gives top 370, bottom 50, left 100,
	 * right 780. This touches the view, so it must be called on the UI thread, as all callers here
	 * do.
	 */
	public static void setWebViewRect(int x, int y, int w, int h)
	{
         RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        		 RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
         params.topMargin = screenheight - y - h;
         params.bottomMargin = y;
         params.leftMargin   = x;
         params.rightMargin  = screenwidth - x - w;
		 m_webView.setLayoutParams(params);

	}
	@SuppressLint("NewApi")
	private void initEmptyWebView() {
		// Builds an invisible RelativeLayout over the game view, holding a WebView with
		// JavaScript, zoom, wide viewport and file access turned on.
		WindowManager wm = this.getWindowManager();

		screenwidth = wm.getDefaultDisplay().getWidth();
		screenheight = wm.getDefaultDisplay().getHeight();

		m_webLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = 0;
		params.bottomMargin = 0;
		params.leftMargin = 0;
		params.rightMargin = 0;
		m_webLayout.setVisibility(View.INVISIBLE);
		this.addContentView(m_webLayout, params);
		m_webView = new WebView(this);
		m_webView.getSettings().setJavaScriptEnabled(true); //支持js
		m_webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		m_webView.getSettings().setUseWideViewPort(true);
		m_webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		m_webView.setBackgroundColor(Color.rgb(0xf4, 0xe4, 0xab));
		m_webView.getSettings().setDisplayZoomControls(false);
		m_webView.getSettings().setAllowFileAccess(true);
		m_webView.getSettings().setBuiltInZoomControls(true);
		m_webView.getSettings().setSupportZoom(true);
		m_webView.getSettings().setLoadWithOverviewMode(true);
		m_webView.getSettings().setAllowFileAccess(true);
		m_webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				    // Every link is loaded inside this same WebView rather than handed to another
				    // app.
				    view.loadUrl(url);

				return true;
			}
			
			@Override
			   public void onLoadResource(WebView view, String url) {
					Log.d("webview", "onLoadResouce:"+url);
					// Any resource URL ending in ".apk" is opened with a VIEW intent, which passes
					// the download to another app.
					if(url.endsWith(".apk")) {
		    			currentInstance.runOnUiThread(new Runnable(){
		    				public void run(){
			    				Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			    				currentInstance.startActivity(it);
		    				}
		    			});						
					}
				
			}

			// Remembers the last URL that was retried so each failing URL is reloaded once. A
			// second failure of the same URL stops the retries, and a failure on a different URL
			// starts a new single retry.
			String retriedUrl;

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Log.d("webview", "onReceivedError errorCode:"+errorCode+"desp: "+description+"URL: "+failingUrl);
				if (!failingUrl.equals(retriedUrl)) {
					retriedUrl = failingUrl;
					view.loadUrl(failingUrl);
				}
			}
		});
		m_webView
				.getSettings()
				.setLayoutAlgorithm(
						WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		m_webLayout.addView(m_webView);
	}

	public static void openWebviewtoPay(final String url, final int oriX, final int oriY, final int width, final int height) {
		currentInstance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setWebViewRect(oriX,oriY,width,height); 
				m_webLayout.setVisibility(View.VISIBLE);
				// Replaces the client set in initEmptyWebView, so the retry and ".apk" handling no
				// longer apply after this call.
				m_webView.setWebViewClient(new WebViewClient(){
					@Override  
			        public boolean shouldOverrideUrlLoading(WebView view, String ur) {  
			            if(ur.startsWith("weixin://") || ur.startsWith("alipay://")){  //如果是weixin或者alipay协议
			                try{  
			                    Intent intent = new Intent(Intent.ACTION_VIEW);  
			                    intent.setData(Uri.parse(ur));  
			                    Log.i("111", "SYSTEM.OUT"+intent);  
			                    currentInstance.startActivityForResult(intent,REQUEST_CODE_PAYMENT);  
			                }catch(Exception e){  
			                    System.out.println(e.getMessage());  
			                    String err = e.getMessage();  
			                    // Keeps the exception message from two characters after its first
			                    // colon. If there is no colon, indexOf gives -1 and the text is
			                    // kept from index 1.
			                    err = err.substring(err.indexOf(":") + 2);  
			                    Log.i("WebViewClient", err);  
			                }  
			            }else{  
			                Map<String, String> extraHeaders = new HashMap<String, String>();  
			                extraHeaders.put("Referer", "YOUR_REFERER_ID");   
			                view.loadUrl(ur,extraHeaders); 
			            }  
			            return true;  
			        }  

			        @Override  
					public void onPageFinished(WebView view, String url) {
					    
					}        
				});
				m_webView.loadUrl(url);
				m_webView.scrollTo(0, 0);

			}
		});
	}
	
	/**
	 * Behaves like openWebviewtoPay, except the Referer comes from refer and the header is left
	 * out when refer is null.
	 */
	public static void openWebviewtoPayWX(final String url, final int oriX, final int oriY, final int width, final int height, final String refer) {
		currentInstance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setWebViewRect(oriX,oriY,width,height); 
				m_webLayout.setVisibility(View.VISIBLE);
				m_webView.setWebViewClient(new WebViewClient(){
					@Override  
			        public boolean shouldOverrideUrlLoading(WebView view, String ur) {  
			            if(ur.startsWith("weixin://") || ur.startsWith("alipay://")){  //如果是weixin或者alipay协议
			                try{  
			                    Intent intent = new Intent(Intent.ACTION_VIEW);  
			                    intent.setData(Uri.parse(ur));  
			                    Log.i("111", "SYSTEM.OUT"+intent);  
			                    currentInstance.startActivityForResult(intent,REQUEST_CODE_PAYMENT);  
			                }catch(Exception e){  
			                    System.out.println(e.getMessage());  
			                    String err = e.getMessage();  
			                    err = err.substring(err.indexOf(":") + 2);  
			                    Log.i("WebViewClient", err);  
			                }  
			            }else{  
			                Map<String, String> extraHeaders = new HashMap<String, String>();
                            if (refer != null)
			                    extraHeaders.put("Referer", refer);   
			                view.loadUrl(ur,extraHeaders); 
			            }  
			            return true;  
			        }  

			        @Override  
					public void onPageFinished(WebView view, String url) {
					    
					}        
				});
				m_webView.loadUrl(url);
				m_webView.scrollTo(0, 0);

			}
		});
	}
	
	/**
	 * Moves and shows the WebView and loads the URL with whichever client was set last.
	 */
	public static void openWebviewWithUrlAndRect(String url, final int oriX, final int oriY,
			 final int width, final int height) {
		currentInstance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setWebViewRect(oriX,oriY,width,height); 
				m_webLayout.setVisibility(View.VISIBLE);
				m_webView.loadUrl(url);
				m_webView.scrollTo(0, 0);

			}
		});
	}
	
	/**
	 * Shows the WebView at the rectangle it was last given and loads the URL there.
	 */
	public static void openWebviewWithUrl(String url) {
		currentInstance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				m_webLayout.setVisibility(View.VISIBLE);
				m_webView.loadUrl(url);
				m_webView.scrollTo(0, 0);

			}
		});
	}

	public static void hideWebView() {
		currentInstance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only hides the layout, so the loaded page and its state stay in the WebView.
				m_webLayout.setVisibility(View.INVISIBLE);
			}
		});
	}

    public static String getWeixinData(){
        return jsonData;
    }

    /**
     * Base64-decodes the given text to raw bytes.
     */
    public static byte[] decryptBASE64(String key) throws Exception {
        return (new BASE64Decoder()).decodeBuffer(key);
    }

    public static String encryptBASE64(byte[] key) throws Exception {
        return (new BASE64Encoder()).encodeBuffer(key);
    }
	/**
	 * Returns true only when the active network is Wi-Fi or Ethernet, so mobile data counts as not
	 * connected. TYPE_ETHERNET is looked up by reflection and left out when the field does not
	 * exist, while an access failure is rethrown unchecked.
	 */
	private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null)  {
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();

			// Add ConnectivityManager.TYPE_ETHERNET if it exists.
			List<Integer> networkTypes = new ArrayList<Integer>();
			networkTypes.add(ConnectivityManager.TYPE_WIFI);

			try {
				Field f = ConnectivityManager.class.getDeclaredField(
						"TYPE_ETHERNET");
				if (f != null) {
					Integer ethernetObj = (Integer) f.get(null);
					networkTypes.add(ethernetObj);
				}
			} catch (NoSuchFieldException nsfe) {
			} catch (IllegalAccessException iae) {
				throw new RuntimeException(iae);
			}

			if (networkInfo == null
					|| !networkTypes.contains(networkInfo.getType())) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	public String getHostIpAddress() {
		WifiManager wifiMgr = (WifiManager) getSystemService(WIFI_SERVICE);
		WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
		int ip = wifiInfo.getIpAddress();
		StringBuilder sb = new StringBuilder();
		
		sb.append(ip & 0xFF).append(".");
		ip >>>= 8;
		sb.append(ip & 0xFF).append(".");
		ip >>>= 8;
		sb.append(ip & 0xFF).append(".");
		ip >>>= 8;
		sb.append(ip & 0xFF);

		return sb.toString();
	}

	public static String getLocalIpAddress() {
		return hostIPAdress;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// The back key is always consumed. When the WebView layout is hidden, a confirmation
		// dialog is shown, and confirming finishes the activity and exits the process. When the
		// layout is visible, nothing else happens. Only other keys go on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(m_webLayout.getVisibility() == View.INVISIBLE) {  
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("是否确认退出游戏？")
					.setNegativeButton( "取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						})
					.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								AppActivity.this.finish();
								System.exit(0);
							}
						}).show();
			}
			
			else
			{
				m_webView.getVisibility();
			}
			ret = true;
		} else
			ret = super.onKeyDown(keyCode, event);
		return ret;
	}
	
	public static void WXlogin(int callback_event,int callback_code)
	{
		// Shows a long Toast saying WeChat login is not supported; the callback arguments are not
		// used and no Lua callback is made.
		Toast.makeText(currentInstance, "抱歉，暂不支持微信登陆", Toast.LENGTH_LONG).show();  
	}

	public static int    WXLOGIN_CALLBACK_CODE  = 0;
	public static int    WXLOGIN_CALLBACK_EVENT;
    
}
