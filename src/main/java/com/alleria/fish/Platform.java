/*
 * Bridges Lua game code to Android services. init captures a context and an external storage
 * folder, and the other static helpers read them to copy files, decode resources, load a native
 * library, use the clipboard, save images to the gallery and share through ShareSDK. init must run
 * before any helper that touches s_context or storagePath. Work that needs the UI thread is posted
 * there, and share results come back to Lua on the GL thread through a callback handle.
 */
package com.alleria.fish;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.alleria.newfishgame.raid.huawei.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;

public class Platform {
	/**
	 * Set only by init; every helper that reads resources, files or system services dereferences
	 * it, and the clipboard helpers cast it to Activity.
	 */
	public static Context s_context = null;
	/**
	 * Absolute path of the ifish folder under external storage, built by init; share writes its
	 * image copy here.
	 */
	public static String storagePath = null;
	public static String wx_pay_type = "wft";
	public static String PingppURL = "http://pingxx.gamehost.example/v1/pay.php";

	public static String wx_appid = "YOUR_WX_APP_ID";

	public Platform(Context context) {

	}
	
	public static void init(Context context){
		s_context = context;
		// The folder is created only when missing; storagePath is assigned even if mkdirs fails.
		String temp = Environment.getExternalStorageDirectory().getAbsolutePath();
		temp = temp.concat(String.format("/%s","ifish"));
        File externalDir = new File(temp);
        if(!externalDir.exists()){
        	externalDir.mkdirs();
        }
        storagePath = temp;
        
        try {
			// A missing resource throws and is printed, leaving the default id; an empty resource
			// also keeps the default.
			String mAppId = s_context.getString(R.string.wx_appid);
			if(!mAppId.isEmpty())
				wx_appid = mAppId;
        }catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Copies in 1024-byte chunks and returns 0 on success or -1 if opening, reading or writing
	 * throws; an existing target is overwritten.
	 */
	public static int CopySdcardFile(String fromFile, String toFile)
	{
		int ret = 0;
		try {
			//new file input and output streams
			InputStream fosfrom = new FileInputStream(fromFile);
			OutputStream fosto = new FileOutputStream(toFile);
            //read buffer
            byte bt[] = new byte[1024];
            int c = 0;
            
            //loop reading from the source to destination file
            while((c = fosfrom.read(bt)) > 0)
            {
            	//write to the destination
                fosto.write(bt,0,c);
            }
            //close the streams
            fosfrom.close();
            fosto.close();
            
            //success
            ret = 0;
		}catch(Exception ex) {
			ret = -1;
		}
	  
		return ret;
	}

	
	public static String getCacheDir(){
		return s_context.getCacheDir().getAbsolutePath();
	}
	
	/**
	 * Returns null when the resource cannot be decoded as a bitmap, as BitmapFactory does.
	 */
	public static Bitmap getBitmapRes(int res_id){
		return BitmapFactory.decodeResource(s_context.getResources(), res_id);
	}
	
	
	public static String getSystemVersionName(){
		return Build.VERSION.RELEASE;
	}
	
	public static int getSystemVersionId(){
		return Build.VERSION.SDK_INT;
	}
	
	/**
	 * Builds share parameters on the UI thread and hands them to the chosen WeChat target; the Lua
	 * function behind callback later receives "ok", "error" or "cancel". Platform names other than
	 * weixin_friends and weixin_moments share nothing, so no callback fires for them.
	 */
	public static void share(final String platform,final String shareType, final String image,final String shareTitle, final String shareText, final String shareUrl,final int callback){
		AppActivity.currentInstance.runOnUiThread(new Runnable(){
			@Override
			public void run(){
				 ShareSDK.initSDK(s_context);
				 cn.sharesdk.framework.Platform.ShareParams sp = new cn.sharesdk.framework.Platform.ShareParams();
				 // The image share points at a copy named share.jpg in storagePath. The text and
				 // url types set only the fields that are non-empty, and url also attaches the app
				 // icon as image data. Any other shareType leaves the parameters at their
				 // defaults.
				 if(shareType.equals("image")){
					 sp.setShareType(2);
					 CopySdcardFile(image, storagePath + "/share.jpg");
					 if(image != null && image.length() > 0){
						 sp.setImagePath(storagePath + "/share.jpg");
					 }
				 } else if(shareType.equals("text")){
					 sp.setShareType(1);
					 if(shareText != null && shareText.length() > 0){
						 sp.setText(shareText);
					 }
				 } else if(shareType.equals("url")){
					 sp.setShareType(4);
					 if(shareText != null && shareText.length() > 0){
						 sp.setText(shareText);
					 }
					 if(shareTitle != null && shareTitle.length() > 0){
						 sp.setTitle(shareTitle);
					 }
					 Bitmap icon_data = getBitmapRes(R.drawable.icon);
					 sp.setImageData(icon_data);
					 if(shareUrl != null && shareUrl.length() > 0){
						 sp.setUrl(shareUrl);
					 }
				 }

				// Each result is re-posted to the GL thread before the Lua call is made.
				PlatformActionListener paListener = new PlatformActionListener() {
	                @Override
	                public void onComplete(cn.sharesdk.framework.Platform platform, int action, HashMap<String, Object> stringObjectHashMap) {
	                	AppActivity.currentInstance.runOnGLThread(new Runnable(){
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback,"ok");
							}
	                	});
	                }
	 
	                @Override
	                public void onError(cn.sharesdk.framework.Platform platform, int action, Throwable throwable) {
	                	AppActivity.currentInstance.runOnGLThread(new Runnable(){
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback,"error");
							}
	                	});
	                }
	 
	                @Override
	                public void onCancel(cn.sharesdk.framework.Platform platform, int action) {
	                	AppActivity.currentInstance.runOnGLThread(new Runnable(){
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback,"cancel");
							}
	                	});
	                }
	            };
				 
				 if(platform.equals("weibo")){
					 // weibo sharing is not supported
				 } else if(platform.equals("weixin_friends")){
					 cn.sharesdk.framework.Platform share = ShareSDK.getPlatform(Wechat.NAME);
					 share.setPlatformActionListener(paListener);
	                 share.share(sp);
				 } else if(platform.equals("weixin_moments")){
					 cn.sharesdk.framework.Platform share = ShareSDK.getPlatform(WechatMoments.NAME);
					 share.setPlatformActionListener(paListener);
	                 share.share(sp);
				 }
			}
		});
	}

	/**
	 * Ensures a native library exists in the app's files dir, then loads it. When libname is
	 * absent, the whole asset binname is read into one buffer sized by available() and written to
	 * the files dir. Both paths then go to Cocos2dxActivity.helloso before System.load. An
	 * exception in that step returns false without loading, and an existing libname skips straight
	 * to the load.
	 */
	public static boolean LoadLib(String binname, String libname)
	{
        String libpath = s_context.getFilesDir()+"/"+libname;
        File libfile = new File(s_context.getFilesDir(), libname);
        if(!libfile.exists())
		{
			try
			{
				InputStream is = s_context.getAssets().open(binname);  
				int size = is.available();  
				  
				// Read the entire asset into a local byte buffer.  
				byte[] buffer = new byte[size];  
				is.read(buffer);  
				is.close();  

			    File binfile = new File(s_context.getFilesDir(), binname);
			    FileOutputStream fos = new FileOutputStream(binfile);
			    fos.write(buffer);
                fos.flush();
			    fos.close();

				Cocos2dxActivity.helloso(binfile.getAbsolutePath(), libpath);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return false;
			}
		}

        System.load(libpath);

		return true;
	}

	/**
	 * The write is posted to the UI thread, and the cast needs init to have received an Activity.
	 */
	public static void copyToClipbroad(final String text) {
		((Activity)Platform.s_context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ClipboardManager cmb = (ClipboardManager) s_context.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("ivideogame", text);
				cmb.setPrimaryClip(clip);
			}
		});
	}
	public static String clipbroad_str = "";
	/**
	 * Clears the cached text and posts the read to the UI thread. The text lands in clipbroad_str
	 * only after that runnable runs, so a getClipbroadStr call made right after may still see an
	 * empty string. Only the text of the first clip item is kept.
	 */
	public static void copyFromClipbroad() {
		clipbroad_str = "";
		((Activity)Platform.s_context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ClipboardManager cmb = (ClipboardManager) s_context.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData data = cmb.getPrimaryClip();
				if (data != null) {
					ClipData.Item item = data.getItemAt(0);
					if (item.getText() != null) {
						clipbroad_str = item.getText().toString();
					}
				}
			}
		});
	}
	public static String getClipbroadStr() {
		return clipbroad_str;
	}

	/**
	 * The gallery title is the current millisecond count as a decimal string; a missing file is
	 * printed and otherwise ignored.
	 */
	public static void saveToAlbum(String path) {
		String imageFileName = System.currentTimeMillis()+"";
		try {
			MediaStore.Images.Media.insertImage(s_context.getContentResolver(),path,imageFileName,null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}



}
