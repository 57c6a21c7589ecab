/*
 * Downloads an APK from the "url" extra of the start intent into the external storage root on a
 * worker thread, and exposes progress through static fields that other code reads. Before any
 * bytes are read, the content length goes to AppActivity's handler as a message with what 1 and a
 * "size" extra. downcount runs 0 to 99 while copying and becomes 100 only after the file is fully
 * written, just before Lua is told through AppActivity.callluaDownloadApkFinish. isDownloadnow is
 * cleared on success and failure alike. getFileString needs a start to have run first, since
 * apkFile is null until then.
 */
package org.cocos2dx.utils.download;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.cocos2dx.lua.AppActivity;

public class UpdateAppService extends Service {
	public static boolean isDownloadnow = false;
	public static int downcount = 0;
	private static File apkFile;

	public static String getFileString() {
		return apkFile.getAbsolutePath();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String url = intent.getStringExtra("url");
		// The file is named after the URL's last path segment, so a URL such as a/b/game.apk is
		// saved as game.apk in the storage root.
		apkFile = new File(Environment.getExternalStorageDirectory(), Uri.parse(url).getLastPathSegment());
		isDownloadnow = true;
		downcount = 0;
		new Thread(new Runnable() {
			public void run() {
				try {
					download(url);
					downcount = 100;
					AppActivity.callluaDownloadApkFinish();
				} catch (IOException e) {
					e.printStackTrace();
				}
				isDownloadnow = false;
				stopSelf();
			}
		}).start();
		// If the process is killed, the system does not restart the service with a null intent,
		// which would fail at getStringExtra.
		return START_NOT_STICKY;
	}

	private void download(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
			}
			int size = conn.getContentLength();
			Message msg = AppActivity.currentInstance.handler.obtainMessage(1);
			Bundle bundle = new Bundle();
			bundle.putInt("size", size);
			msg.setData(bundle);
			msg.sendToTarget();

			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(apkFile);
			try {
				byte[] buffer = new byte[8192];
				long done = 0;
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
					done += n;
					// getContentLength gives -1 when the server sends no length, so progress then
					// stays 0 until completion sets 100.
					if (size > 0) {
						// done is a long so done * 100 cannot overflow for files over about 21 MB;
						// for example, 500 of 1000 bytes gives 50. The cap of 99 keeps 100 meaning
						// finished.
						downcount = (int) Math.min(99, done * 100 / size);
					}
				}
			} finally {
				out.close();
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
