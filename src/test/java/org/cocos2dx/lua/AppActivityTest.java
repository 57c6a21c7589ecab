package org.cocos2dx.lua;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.alleria.fish.Platform;
import com.huawei.android.hms.agent.HMSAgent;
import cn.jpush.android.api.JPushInterface;

import com.sun.net.httpserver.HttpServer;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.utils.download.UpdateAppService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	// Android's start: the manifest's launcher intent.
	static Intent launcher() {
		Context app = RuntimeEnvironment.getApplication();
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	static AppActivity start(Intent intent) {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	// What Lua has received through the bridge.
	static List<String> lua() {
		shadowOf(Looper.getMainLooper()).idle();
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG)) {
			calls.add(item.msg);
		}
		return calls;
	}

	static boolean logged(String tag, String msg) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.equals(msg)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void startSetsUpPlatformWebViewAndPush() {
		AppActivity activity = start(launcher());

		assertEquals(activity, AppActivity.currentInstance);
		assertEquals(new File(Environment.getExternalStorageDirectory(), "ifish").getAbsolutePath(), Platform.storagePath);
		assertTrue(new File(Platform.storagePath).isDirectory());
		assertEquals("wx0000000000000000", Platform.wx_appid);
		assertEquals(activity.findViewById(android.R.id.content), AppActivity.m_webLayout.getParent());
		assertEquals(View.INVISIBLE, AppActivity.m_webLayout.getVisibility());
		assertEquals(MiPushClient.regId, AppActivity.XM_GetmRegId());
		assertTrue(logged("HMSAgent", "checkUpdate: no update"));
		System.out.println("Platform.init: storagePath=" + Platform.storagePath + " wx_appid=" + Platform.wx_appid);
	}

	@Test
	public void downloadapkFetchesReportsAndInstalls() throws Exception {
		byte[] apk = new byte[100000];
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
			AppActivity.downloadapk("http://127.0.0.1:" + server.getAddress().getPort() + "/fish.apk");
			Intent service = shadowOf(activity).getNextStartedService();
			Robolectric.buildService(UpdateAppService.class, service).create().startCommand(0, 1);
			for (int i = 0; i < 500 && UpdateAppService.isDownloadnow; i++) {
				Thread.sleep(10);
			}
			assertEquals(100, AppActivity.getDownloadApkProgress());
			assertTrue(lua().contains("DownloadApkFinish "));
			assertTrue(logged("", "size" + apk.length));

			AppActivity.installapk();
			Intent install = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertEquals(apk.length, Files.size(new File(install.getData().getPath()).toPath()));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void jpushInitsSetsAliasAndReceivesCustomMessages() {
		AppActivity activity = start(launcher());
		AppActivity.jpushInit(7);
		assertTrue(AppActivity.JpushIsInit);
		AppActivity.sendAliasAndTags("player7", "vip");
		assertTrue(logged("JPushInterface", "setAliasAndTags player7 [vip]"));
		assertTrue(logged("JPush", "Set tag and alias success"));

		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			activity.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(activity.getPackageName()));
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			System.setOut(stdout);
		}
		assertTrue(printed.toString().contains("custom message"));
		assertEquals(Arrays.asList("7 1"), lua());
	}

	@Test
	public void xiaomiPushCallsReachTheClient() {
		start(launcher());
		assertNotNull(MiPushClient.regId);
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
		assertEquals(Collections.singleton("a2"), MiPushClient.aliases);
		assertEquals(Collections.singleton("acc"), MiPushClient.accounts);
		assertEquals(Collections.singleton("t1"), MiPushClient.topics);
		assertArrayEquals(new int[] {8, 30, 22, 5}, MiPushClient.acceptTime);
		assertTrue(MiPushClient.paused);
		assertFalse(MiPushClient.enabled);
		assertTrue(logged(AppActivity.TAG, "setAlias a1"));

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
		assertEquals(Arrays.asList("11 1"), lua());
	}
}
