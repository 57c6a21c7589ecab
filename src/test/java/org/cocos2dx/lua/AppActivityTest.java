/*
 * Drives AppActivity through Robolectric and checks what its static entry points hand to Lua, the
 * SDK stubs, the web view and Android. Answers to Lua cross two queues: the main looper, which
 * Robolectric idles, and the GL thread, which the GLThread shadow turns into a list that only
 * lua() drains. start builds and resumes an activity from an intent and idles once, so checks
 * after it see posted startup work done. Log entries pile up through a test, so each later read
 * also holds earlier answers.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.alleria.fish.Platform;
import com.huawei.android.hms.agent.HMSAgent;
import cn.jpush.android.api.JPushInterface;

import com.huawei.hms.support.api.entity.pay.PayReq;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.utils.download.UpdateAppService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	// Android's start: the manifest's launcher intent.
	public static Intent launcher() {
		Context app = RuntimeEnvironment.getApplication();
		// Null if the manifest declares no launcher activity for the package.
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	public static AppActivity start(Intent intent) {
		// setup takes the activity through create, start and resume before it is returned.
		AppActivity activity = Robolectric.buildActivity(AppActivity.class, intent).setup().get();
		// Runs what startup posted to the main looper, so callers see the finished state.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	// What Lua has received through the bridge, once the UI thread and then the GL thread have run.
	public static List<String> lua() {
		// UI work goes first because it may queue tasks for the GL thread; those are then run
		// before the bridge log is read.
		shadowOf(Looper.getMainLooper()).idle();
		GLThread.run();
		return logged(Cocos2dxLuaJavaBridge.TAG);
	}

	// What Lua has received while only the UI thread ran.
	public static List<String> luaFromUiThread() {
		shadowOf(Looper.getMainLooper()).idle();
		// Leaves GL tasks queued, so a test can show an answer has not reached Lua before the GL
		// thread runs.
		return logged(Cocos2dxLuaJavaBridge.TAG);
	}

	static List<String> logged(String tag) {
		List<String> messages = new ArrayList<String>();
		// Holds every entry for the tag since the last log reset, not only new ones.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	static String printed(Runnable task) {
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush makes each println reach the buffer at once.
		System.setOut(new PrintStream(printed, true));
		try {
			task.run();
		} finally {
			// Restored in finally so a failing task does not leave later tests writing into the
			// buffer.
			System.setOut(stdout);
		}
		return printed.toString();
	}

	// Android starts the service that downloadapk asked for; the test waits for its download to end.
	static void download(AppActivity activity, String url) throws InterruptedException {
		AppActivity.downloadapk(url);
		// Robolectric records the service start without running it, so the test builds the service
		// from that intent and delivers one start command (flags 0, start id 1).
		Robolectric.buildService(UpdateAppService.class, shadowOf(activity).getNextStartedService()).create().startCommand(0, 1);
		// Polls at most 500 times 10 ms, about five seconds, while the service's flag says a
		// download runs.
		for (int i = 0; i < 500 && UpdateAppService.isDownloadnow; i++) {
			Thread.sleep(10);
		}
		assertFalse(UpdateAppService.isDownloadnow);
	}

	// The engine's GL thread, set in robolectric.properties: its tasks wait until lua() runs them.
	@Implements(Cocos2dxActivity.class)
	public static class GLThread extends ShadowActivity {
		/**
		 * Static, so tasks queued by one activity stay until run or until the resetter clears them
		 * between tests.
		 */
		static List<Runnable> tasks = new ArrayList<Runnable>();

		@Implementation
		protected void runOnGLThread(Runnable task) {
			tasks.add(task);
		}

		@Resetter
		public static void reset() {
			tasks.clear();
		}

		static void run() {
			// Copies and clears first so tasks that queue more GL work do not change the list
			// during the loop; such work waits for the next run.
			List<Runnable> waiting = new ArrayList<Runnable>(tasks);
			tasks.clear();
			for (Runnable task : waiting) {
				task.run();
			}
		}
	}

	@Test
	public void startSetsUpPlatformWebViewAndPush() {
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class, launcher()).setup();
		AppActivity activity = controller.get();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(activity, AppActivity.currentInstance);
		// Startup makes an ifish folder on external storage and records it as
		// Platform.storagePath.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "ifish").getAbsolutePath(), Platform.storagePath);
		assertTrue(new File(Platform.storagePath).isDirectory());
		assertEquals("wx0000000000000000", Platform.wx_appid);
		// The web layout sits directly in the activity's content view, hidden until a page is
		// opened.
		assertEquals(activity.findViewById(android.R.id.content), AppActivity.m_webLayout.getParent());
		assertEquals(View.INVISIBLE, AppActivity.m_webLayout.getVisibility());
		assertNotNull(MiPushClient.regId);
		assertTrue(logged("HMSAgent").contains("checkUpdate: no update"));
		assertEquals("0.0.0.0", AppActivity.getLocalIpAddress());
		System.out.println("Platform.init: storagePath=" + Platform.storagePath + " wx_appid=" + Platform.wx_appid);

		// Resume shows the HMS float window and reports onResume to TalkingData; pause undoes
		// both.
		assertTrue(HMSAgent.Game.floatWindowShown);
		assertTrue(logged("TalkingDataGA").contains("onResume"));
		controller.pause();
		assertFalse(HMSAgent.Game.floatWindowShown);
		assertTrue(logged("TalkingDataGA").contains("onPause"));
	}

	@Test
	public void downloadapkFetchesReportsAndInstalls() throws Exception {
		byte[] apk = new byte[100000];
		// Port 0 lets the loopback server pick any free port.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/fish.apk", exchange -> {
			exchange.sendResponseHeaders(200, apk.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(apk);
			}
		});
		server.start();
		try {
			AppActivity activity = start(launcher());
			download(activity, "http://127.0.0.1:" + server.getAddress().getPort() + "/fish.apk");
			assertEquals(100, AppActivity.getDownloadApkProgress());
			// The finish answer carries an empty argument, hence the trailing space.
			assertTrue(lua().contains("DownloadApkFinish "));
			// The downloaded size is logged under an empty tag as "size" followed by the byte
			// count.
			assertTrue(logged("").contains("size" + apk.length));

			AppActivity.installapk();
			Intent install = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			// The install intent points at the downloaded file, checked by its size of 100000
			// bytes.
			assertEquals(apk.length, Files.size(new File(install.getData().getPath()).toPath()));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void jpushInitsSetsAliasAndReceivesCustomMessages() {
		AppActivity activity = start(launcher());
		AppActivity.jpushInit(7);
		// Init sends nothing to Lua by itself; id 7 is kept for later custom messages.
		assertTrue(luaFromUiThread().isEmpty());
		assertTrue(AppActivity.JpushIsInit);
		AppActivity.sendAliasAndTags("player7", "vip");
		assertTrue(logged("JPushInterface").contains("setAliasAndTags player7 [vip]"));
		// The stub answers the alias call at once with code 0, which the activity logs as success.
		assertTrue(logged("JPush").contains("Set tag and alias success"));

		String printed = printed(() -> {
			// JPush broadcasts carry the app's package as category; idling delivers it to the
			// receiver.
			activity.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(activity.getPackageName()));
			shadowOf(Looper.getMainLooper()).idle();
		});
		assertTrue(printed.contains("custom message"));
		// A custom message answers Lua with the id from jpushInit and 1.
		assertEquals(Arrays.asList("7 1"), lua());
	}

	@Test
	public void xiaomiPushCallsReachTheClient() {
		start(launcher());
		assertEquals(MiPushClient.regId, AppActivity.XM_GetmRegId());

		AppActivity.XM_SetAlias("a1");
		AppActivity.XM_SetAlias("a2");
		AppActivity.XM_UnsetAlias("a1");
		AppActivity.XM_SetAccount("acc");
		AppActivity.XM_Subscribe("t1");
		AppActivity.XM_Subscribe("t2");
		AppActivity.XM_Unsubscribe("t2");
		AppActivity.XM_SetAcceptTime("8", "30", "22", "5");
		AppActivity.XM_PausePush();
		AppActivity.XM_DisablePush();
		// a1 was set and then unset, so only a2 remains; t2 likewise leaves t1 as the only topic.
		assertEquals(Collections.singleton("a2"), MiPushClient.aliases);
		assertEquals(Collections.singleton("acc"), MiPushClient.accounts);
		assertEquals(Collections.singleton("t1"), MiPushClient.topics);
		// The four accept-time strings arrive at the client as the ints 8, 30, 22 and 5.
		assertArrayEquals(new int[] {8, 30, 22, 5}, MiPushClient.acceptTime);
		assertTrue(MiPushClient.paused);
		assertFalse(MiPushClient.enabled);
		assertTrue(logged(AppActivity.TAG).contains("setAlias a1"));

		AppActivity.XM_UnsetAccount("acc");
		AppActivity.XM_ResumePush();
		AppActivity.XM_EnablePush();
		assertTrue(MiPushClient.accounts.isEmpty());
		assertFalse(MiPushClient.paused);
		assertTrue(MiPushClient.enabled);
	}

	@Test
	public void initsdkAnswersOnceHmsIsConnected() {
		start(launcher());
		AppActivity.Initsdk(11);
		// The stub connects HMS at once with code 0, and Initsdk answers its id with 1 after that.
		assertEquals(Arrays.asList("11 1"), lua());
	}

	@Test
	public void downloadapkRefusesOtherUrlsAndInstallsNothingAfterAFailedDownload() throws Exception {
		AppActivity activity = start(launcher());
		// A .zip url returns -1 and starts no download service.
		assertEquals(-1, AppActivity.downloadapk("http://127.0.0.1/fish.zip"));
		assertNull(shadowOf(activity).getNextStartedService());

		// Binding a free port and closing it gives a port that refuses connections, so the
		// download fails.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		closed.close();
		download(activity, "http://127.0.0.1:" + closed.getLocalPort() + "/fish.apk");
		assertTrue(AppActivity.getDownloadApkProgress() < 100);
		AppActivity.installapk();
		assertNull(shadowOf(activity).getNextStartedActivity());
		// A failed download leaves progress under 100, installs nothing and sends Lua nothing.
		assertTrue(lua().isEmpty());
	}

	static Intent weixinLink(Uri data) {
		// An explicit class makes the view intent open AppActivity, as a link into the app would.
		return new Intent(Intent.ACTION_VIEW, data).setClass(RuntimeEnvironment.getApplication(), AppActivity.class);
	}

	@Test
	public void weixinLinkSendsItsDataToLuaAfterFiveSeconds() {
		String json = "{\"room\":\"8812\",\"from\":\"friend\"}";
		// The JSON travels Base64-encoded in the data query parameter and is read back decoded.
		start(weixinLink(new Uri.Builder().scheme("ifish").authority("open")
				.appendQueryParameter("data", Base64.getEncoder().encodeToString(json.getBytes())).build()));
		assertEquals(json, AppActivity.getWeixinData());
		assertTrue(lua().isEmpty());
		// The answer is posted five seconds after start, and then still waits on the GL thread.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertTrue(luaFromUiThread().isEmpty());
		assertEquals(Arrays.asList("runWeixinData " + json), lua());
	}

	@Test
	public void weixinLinkWithoutDataSendsNothing() {
		// A link without a data parameter sends nothing, even after five seconds.
		start(weixinLink(Uri.parse("ifish://open?room=8812")));
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertTrue(lua().isEmpty());
	}

	@Test
	public void pushNotificationExtrasReachLua() {
		// Extras under KEY_EXTRAS at start reach Lua as a recvNotificationExtras message.
		start(launcher().putExtra(AppActivity.KEY_EXTRAS, "{\"gift\":1}"));
		assertEquals(Arrays.asList("recvNotificationExtras {\"gift\":1}"), lua());
	}

	@Implements(AppActivity.class)
	public static class DebugEngine extends GLThread {
		@Implementation
		protected static boolean nativeIsDebug() {
			return true;
		}
	}

	@Test
	@Config(shadows = DebugEngine.class)
	public void debugStartWarnsOffWifiAndKnowsTheWifiAddress() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		// Wi-Fi has an address while the active network is mobile, so a debug start warns.
		shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.1.23"));
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));

		start(launcher());
		assertEquals("Please open WIFI for debuging...", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// In debug the local address comes from the Wi-Fi connection info.
		assertEquals("192.168.1.23", AppActivity.getLocalIpAddress());

		ShadowAlertDialog.reset();
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// With Wi-Fi as the active network a second debug start shows no warning.
		start(launcher());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void backKeyAsksToExitWhileNoWebViewShows() {
		AppActivity activity = start(launcher());
		// The back key is consumed in both cases; only while no web view shows does it ask to
		// exit.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("是否确认退出游戏？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		ShadowAlertDialog.reset();
		AppActivity.openWebviewWithUrl("https://notice.example/");
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	// A web view without network: each page fails as it loads.
	@Implements(WebView.class)
	public static class Offline extends ShadowWebView {
		static int loads;
		@RealObject WebView view;

		@Implementation
		protected void loadUrl(String url) {
			super.loadUrl(url);
			// Counts every loadUrl before the client hears the error, so loads a page's error
			// handling triggers are counted too.
			loads++;
			// -2 is WebViewClient's host lookup error.
			getWebViewClient().onReceivedError(view, -2, "net::ERR_INTERNET_DISCONNECTED", url);
		}
	}

	@Test
	@Config(shadows = Offline.class)
	public void webViewOpensPlacesAndHides() {
		start(launcher());
		Offline.loads = 0;
		AppActivity.openWebviewWithUrl("https://notice.example/");
		assertEquals(View.VISIBLE, AppActivity.m_webLayout.getVisibility());
		assertEquals("https://notice.example/", shadowOf(AppActivity.m_webView).getLastLoadedUrl());
		// One open leads to two loadUrl calls while offline, the last one being the notice url.
		assertEquals(2, Offline.loads);

		AppActivity.openWebviewWithUrlAndRect("https://rank.example/", 10, 20, 300, 200);
		RelativeLayout.LayoutParams margins = (RelativeLayout.LayoutParams) AppActivity.m_webView.getLayoutParams();
		DisplayMetrics screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
		// The rect's y is measured from the screen's bottom: on an 800-pixel-high screen, y 20 and
		// height 200 give a top margin of 580 and a bottom margin of 20.
		assertEquals(screen.heightPixels - 20 - 200, margins.topMargin);
		assertEquals(20, margins.bottomMargin);
		assertEquals(10, margins.leftMargin);
		// Horizontally x is the left margin and the right margin is what remains: width minus 10
		// minus 300.
		assertEquals(screen.widthPixels - 10 - 300, margins.rightMargin);
		assertEquals("https://rank.example/", shadowOf(AppActivity.m_webView).getLastLoadedUrl());

		AppActivity.hideWebView();
		assertEquals(View.INVISIBLE, AppActivity.m_webLayout.getVisibility());
	}

	@Test
	public void payWebViewsSendWalletLinksToTheAppAndLoadOthersWithAReferer() {
		AppActivity activity = start(launcher());
		AppActivity.openWebviewtoPay("https://pay.example/order", 0, 0, 100, 100);
		WebViewClient client = shadowOf(AppActivity.m_webView).getWebViewClient();
		// A weixin link is not loaded in the page but handed to an app through a view intent
		// started for a result.
		assertTrue(client.shouldOverrideUrlLoading(AppActivity.m_webView, "weixin://wap/pay?prepayid=1"));
		ShadowActivity.IntentForResult wallet = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_VIEW, wallet.intent.getAction());
		assertEquals("weixin://wap/pay?prepayid=1", wallet.intent.getDataString());
		assertTrue(client.shouldOverrideUrlLoading(AppActivity.m_webView, "https://pay.example/next"));
		assertEquals("https://pay.example/next", shadowOf(AppActivity.m_webView).getLastLoadedUrl());
		// Other pay pages load in the web view with the fixed referer header.
		assertEquals("YOUR_REFERER_ID", shadowOf(AppActivity.m_webView).getLastAdditionalHttpHeaders().get("Referer"));

		AppActivity.openWebviewtoPayWX("https://pay.example/wx", 0, 0, 100, 100, "https://shop.example");
		client = shadowOf(AppActivity.m_webView).getWebViewClient();
		assertTrue(client.shouldOverrideUrlLoading(AppActivity.m_webView, "alipays://platformapi/startapp"));
		// The WX pay view uses the referer it was opened with.
		assertEquals("https://shop.example", shadowOf(AppActivity.m_webView).getLastAdditionalHttpHeaders().get("Referer"));
		assertTrue(client.shouldOverrideUrlLoading(AppActivity.m_webView, "alipay://pay"));
		assertEquals("alipay://pay", shadowOf(activity).getNextStartedActivityForResult().intent.getDataString());
	}

	@Test
	public void statisticsReachTalkingData() {
		start(launcher());
		AppActivity.AD_init("ad-app", "cps1");
		AppActivity.TD_init("td-app", "huawei");
		AppActivity.AD_onRegister("u1");
		AppActivity.AD_onLogin("u1");
		AppActivity.AD_onReceiveDeepLink("ifish://open");
		AppActivity.AD_onPay("u1", "o1", "6", "wx");
		AppActivity.TD_onChargeRequest("u1", "o2", "30", "alipay");
		assertTrue(logged("TalkingDataGA").contains("init td-app huawei"));
		// The deep link call logs the activity's class name rather than the link; both pay calls
		// add CNY and log as onPay.
		assertEquals(Arrays.asList("init ad-app cps1", "onRegister u1", "onLogin u1",
				"onReceiveDeepLink org.cocos2dx.lua.AppActivity", "onPay u1 o1 6 CNY wx", "onPay u1 o2 30 CNY alipay"),
				logged("TalkingDataAppCpa"));
	}

	@Test
	public void sdkLoginAnswersThePlayerAndLogsInAgainOnAccountChange() {
		start(launcher());
		HMSAgent.Game.playerId = null;
		AppActivity.SdkLogin(12);
		// With no player the stub answers -1 and Lua hears nothing.
		assertTrue(lua().isEmpty());
		HMSAgent.Game.playerId = "player-1";
		AppActivity.SdkLogin(12);
		// The stub's account change calls the login handler's onChange, which logs in again and
		// answers with the new player.
		HMSAgent.Game.changeAccount("player-2");
		assertTrue(luaFromUiThread().isEmpty());
		assertEquals(Arrays.asList("12 player-1", "12 player-2"), lua());
	}

	@Test
	public void sdkPayHandsHmsASignedRequest() {
		start(launcher());
		AppActivity.SdkPay("6", "Gold", "order-13");
		PayReq req = HMSAgent.Pay.lastRequest;
		// The amount is sent with two decimals: "6" becomes "6.00".
		assertEquals("6.00", req.amount);
		assertEquals("order-13", req.requestId);
		assertEquals("Gold", req.productName);
		assertEquals("Gold", req.productDesc);
		// The expected sign is the key-sorted, &-joined parameter string itself.
		assertEquals("amount=6.00&applicationID=YOUR_APPLICATION_ID&country=CN&currency=CNY&merchantId=YOUR_MERCHANT_ID"
				+ "&merchantName=Sample Studio&productDesc=Gold&productName=Gold&requestId=order-13&sdkChannel=1"
				+ "&serviceCatalog=X6&urlVer=2", req.sign);
		// The stub answers every payment unpaid, which sends nothing to Lua.
		assertTrue(lua().isEmpty());
	}

	@Test
	public void sdkLogoutPrintsAndWxLoginIsNotSupported() {
		start(launcher());
		assertEquals("sdklogout", printed(AppActivity::SdkLogout).trim());
		AppActivity.WXlogin(1, 2);
		assertEquals("抱歉，暂不支持微信登陆", ShadowToast.getTextOfLatestToast());
	}
}
