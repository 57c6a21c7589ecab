/*
 * Tests VoiceChat's recorder and player, whose results reach Lua as "id code" or "id OK,path" /
 * "id FAIL,path" messages read through lua(). Robolectric's MediaRecorder writes no audio, so
 * tests write the output file themselves between StartRecorder and EndRecorder, and the Device
 * shadow makes start and stop fail as a real device can. Recording answers wait on the GL thread,
 * so luaFromUiThread sees none of them.
 */
package com.alleria.fish;

import static org.cocos2dx.lua.AppActivityTest.launcher;
import static org.cocos2dx.lua.AppActivityTest.lua;
import static org.cocos2dx.lua.AppActivityTest.luaFromUiThread;
import static org.cocos2dx.lua.AppActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;

@RunWith(RobolectricTestRunner.class)
public class VoiceChatTest {
	AppActivity activity;

	@Before
	public void startGame() {
		activity = start(launcher());
	}

	File voice(String name) {
		return new File(activity.getCacheDir(), name);
	}

	// What the recorder wrote: Robolectric's recorder writes nothing, so the test writes the file.
	void record(File path, int bytes) throws Exception {
		// 20 is the callback id that each EndRecorder answer carries.
		assertEquals(0, VoiceChat.StartRecorder(path.getPath(), 20));
		// A negative bytes leaves no file at all, so stop finds nothing recorded.
		if (bytes >= 0) {
			Files.write(path.toPath(), new byte[bytes]);
		}
		VoiceChat.EndRecorder();
	}

	@Test
	public void recordingAnswersOkForAFullRecording() throws Exception {
		File path = voice("say.amr");
		Files.write(path.toPath(), new byte[5000]);
		assertEquals(0, VoiceChat.StartRecorder(path.getPath(), 20));
		// StartRecorder removes an earlier file at the path, so the 5000 stale bytes cannot count
		// as the recording.
		assertFalse(path.exists());
		Files.write(path.toPath(), new byte[1500]);
		VoiceChat.EndRecorder();
		assertEquals(Arrays.asList("20 0"), lua());
	}

	// A device's recorder: start fails while the microphone is busy, stop fails when nothing was recorded.
	@Implements(MediaRecorder.class)
	public static class Device extends ShadowMediaRecorder {
		/**
		 * Static and without a resetter, so a test that sets it must clear it again itself, as the
		 * test below does.
		 */
		static boolean busy;

		@Implementation
		protected void start() {
			if (busy) {
				throw new IllegalStateException("microphone busy");
			}
			super.start();
		}

		@Implementation
		protected void stop() {
			// getOutputPath is the path handed to setOutputFile, here the file the test writes or
			// leaves out.
			if (!new File(getOutputPath()).exists()) {
				throw new RuntimeException("stop failed");
			}
			super.stop();
		}
	}

	@Test
	@Config(shadows = Device.class)
	public void recordingTooShortEmptyOrNotStartedAnswersItsError() throws Exception {
		assertEquals(0, VoiceChat.StartRecorder(voice("lost.amr").getPath(), 20));
		MediaRecorder recorder = VoiceChat.sInstance.mMediaRecorder;
		// Fires the recorder's error listener as a device would in the middle of a recording.
		shadowOf(recorder).getErrorListener().onError(recorder, MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 0);
		assertTrue(luaFromUiThread().isEmpty());
		assertEquals(Arrays.asList("20 -1"), lua());
		record(voice("short.amr"), 300);
		record(voice("empty.amr"), 0);
		record(voice("none.amr"), -1);
		Device.busy = true;
		assertEquals(-1, VoiceChat.StartRecorder(voice("busy.amr").getPath(), 20));
		Device.busy = false;
		VoiceChat.EndRecorder();
		// ShadowLog keeps earlier entries, so the error answer from above comes first again; then
		// 300 bytes give -2, an empty file -1, no file -1 because stop throws, and ending after a
		// failed start -3.
		assertEquals(Arrays.asList("20 -1", "20 -2", "20 -1", "20 -1", "20 -3"), lua());
	}

	@Test
	public void playingAnswersOkWhenDoneAndFailOnAPlayerError() throws Exception {
		// Every source is given a 1000 ms length and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		File path = voice("hello.amr");
		Files.write(path.toPath(), new byte[2000]);
		assertEquals(0, VoiceChat.PlayVoiceFile(path.getPath(), 21));
		// One second of looper time lets the 1000 ms clip play to its end.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(luaFromUiThread().isEmpty());
		assertEquals(Arrays.asList("21 OK," + path.getPath()), lua());

		// Clears the first answer from the log so get(0) below is the second playback's.
		ShadowLog.reset();
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(1000, 0);
			// The player reports an error, what 1 and extra 0, 500 ms in, before the clip ends.
			info.scheduleErrorAtOffset(500, 1, 0);
			return info;
		});
		assertEquals(0, VoiceChat.PlayVoiceFile(path.getPath(), 22));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("22 FAIL," + path.getPath(), lua().get(0));
	}

	@Test
	public void playingAMissingFileFails() {
		// A missing file is refused at once with -1.
		assertEquals(-1, VoiceChat.PlayVoiceFile(voice("none.amr").getPath(), 23));
	}
}
