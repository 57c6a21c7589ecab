package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.alleria.fish.Platform;
import com.huawei.android.hms.agent.HMSAgent;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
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
		return Robolectric.buildActivity(AppActivity.class, intent).setup().get();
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
		assertTrue(MiPushClient.registered);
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
}
