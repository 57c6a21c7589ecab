// Stand-in for the Cocos2d-x engine's activity: no engine, GL view or native library here.
package org.cocos2dx.lib;

import android.app.Activity;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class Cocos2dxActivity extends Activity {
	// There is no GL thread: the task runs on the UI thread.
	public void runOnGLThread(Runnable task) {
		runOnUiThread(task);
	}

	// The engine unpacks a packed native library; no cipher is known here, so it is copied unchanged.
	public static void helloso(String packed, String lib) throws IOException {
		Files.copy(Paths.get(packed), Paths.get(lib), StandardCopyOption.REPLACE_EXISTING);
	}
}
