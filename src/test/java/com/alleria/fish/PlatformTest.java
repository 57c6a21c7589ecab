/*
 * Exercises the static Platform helpers inside a game activity that Robolectric starts fresh
 * before each test: sharing, file copying, album saving, system and resource queries, native
 * library unpacking and the clipboard. Calls that answer later are checked through lua(), which
 * runs the queued UI and GL work and returns what reached the Lua bridge as "id result" strings
 * keyed by the callback id each call was given.
 */
package com.alleria.fish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.cocos2dx.lua.AppActivityTest.launcher;
import static org.cocos2dx.lua.AppActivityTest.lua;
import static org.cocos2dx.lua.AppActivityTest.start;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.MediaStore;

import com.alleria.newfishgame.raid.huawei.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {
	/**
	 * Set again by startGame before every test, so each test gets its own activity with its own
	 * cache and files dirs.
	 */
	AppActivity activity;

	@Before
	public void startGame() {
		activity = start(launcher());
	}

	/**
	 * Writes content into the activity's cache dir under name and replaces any file already there.
	 */
	File file(String name, byte[] content) throws Exception {
		File f = new File(activity.getCacheDir(), name);
		Files.write(f.toPath(), content);
		return f;
	}

	@Test
	public void shareToWeixinAnswersLua() throws Exception {
		File shot = file("shot.jpg", new byte[] {1, 2, 3});
		// The last argument is the callback id that comes back at the front of each answer to Lua.
		Platform.share("weixin_friends", "image", shot.getPath(), "", "", "", 1);
		Platform.share("weixin_moments", "text", "", "", "Come fish", "", 2);
		Platform.share("weixin_friends", "url", "", "Fish", "Come fish", "https://fish.example/invite", 3);
		Platform.share("weibo", "text", "", "", "Come fish", "", 4);
		// The image share leaves a byte-for-byte copy of the shot as share.jpg in
		// Platform.storagePath.
		assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(Paths.get(Platform.storagePath, "share.jpg")));
		// The weibo share with id 4 is expected to send no answer at all, so only three answers
		// arrive.
		assertEquals(Arrays.asList("1 ok", "2 ok", "3 ok"), lua());
	}

	@Test
	public void shareOfAMissingImageAnswersError() {
		Platform.share("weixin_friends", "image", new File(activity.getCacheDir(), "none.jpg").getPath(), "", "", "", 5);
		// The share stub fails when the image file does not exist, and Lua sees that failure as
		// "error".
		assertEquals(Arrays.asList("5 error"), lua());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void filesAreCopiedAndSavedToTheAlbum() throws Exception {
		File from = file("voice.amr", new byte[] {7, 8, 9});
		File to = new File(activity.getCacheDir(), "copy.amr");
		assertEquals(0, Platform.CopySdcardFile(from.getPath(), to.getPath()));
		assertArrayEquals(new byte[] {7, 8, 9}, Files.readAllBytes(to.toPath()));
		// A missing source file gives -1 rather than an exception.
		assertEquals(-1, Platform.CopySdcardFile(new File(activity.getCacheDir(), "none").getPath(), to.getPath()));
		assertEquals(activity.getCacheDir().getAbsolutePath(), Platform.getCacheDir());

		// The picture is a real 4x4 PNG so that saveToAlbum has an image to read; the test runs in
		// native graphics mode for this.
		File picture = new File(activity.getCacheDir(), "catch.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Platform.saveToAlbum(picture.getPath());
		ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
		// saveToAlbum is checked only by its first insert going to MediaStore's external images
		// table.
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, resolver.getInsertStatements().get(0).getUri());
	}

	@Test
	public void systemVersionAndBitmapResources() {
		assertEquals(Build.VERSION.RELEASE, Platform.getSystemVersionName());
		assertEquals(Build.VERSION.SDK_INT, Platform.getSystemVersionId());
		// The launcher icon is expected to decode 48 pixels wide at the test's screen density.
		assertEquals(48, Platform.getBitmapRes(R.drawable.icon).getWidth());
	}

	@Test
	public void loadLibUnpacksTheAssetAndLoadsIt() throws Exception {
		// A real shared library from the running JDK is used so that loading it can succeed on the
		// test's own JVM.
		Path jdkLib = Paths.get(System.getProperty("java.home"), "lib", "librmi.so");
		File apk = new File(activity.getCacheDir(), "assets.apk");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
			out.putNextEntry(new ZipEntry("assets/librmi.bin"));
			out.write(Files.readAllBytes(jdkLib));
		}
		// addAssetPath is hidden API, so it is called by reflection to add the zip's assets folder
		// to the activity's assets.
		AssetManager.class.getMethod("addAssetPath", String.class).invoke(activity.getAssets(), apk.getPath());

		assertTrue(Platform.LoadLib("librmi.bin", "librmi.so"));
		// LoadLib copies the asset byte for byte into the files dir under the second name.
		assertArrayEquals(Files.readAllBytes(jdkLib), Files.readAllBytes(new File(activity.getFilesDir(), "librmi.so").toPath()));
		// The test expects true for a missing asset here but false in loadLibOfAMissingAssetFails;
		// the only difference is that librmi.so was unpacked and loaded just before.
		assertTrue(Platform.LoadLib("none.bin", "librmi.so"));
	}

	@Test
	public void loadLibOfAMissingAssetFails() {
		assertFalse(Platform.LoadLib("none.bin", "libnone.so"));
	}

	@Test
	public void clipboardCopiesAndReadsBack() {
		Platform.copyToClipbroad("room 8812");
		// The test fetches with copyFromClipbroad before getClipbroadStr hands back the text.
		Platform.copyFromClipbroad();
		assertEquals("room 8812", Platform.getClipbroadStr());
	}
}
