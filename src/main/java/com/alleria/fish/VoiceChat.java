/*
 * Records microphone audio to an AMR file and plays voice files back for Lua, keeping all state on
 * the one instance the constructor registers. StartRecorder stores the Lua callback and the output
 * path. EndRecorder stops the recorder, judges the file by its size and reports a status code to
 * that callback. PlayVoiceFile reports "OK," or "FAIL," plus the path to its own callback. A
 * VoiceChat must be constructed before any static method runs, since each one reads sInstance.
 */
package com.alleria.fish;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;

public class VoiceChat
{
	private static final int VOICE_SUCCESS = 0;

	/**
	 * Play and record equipment failures share -1, and success, start and record-ok share 0, so
	 * Lua sees only the number and not which constant produced it.
	 */
	private static final int VOICE_PLAY_FAIL_EQUIPMENT = -1;
	private static final int VOICE_RECORD_FAIL_EQUIPMENT = -1;
	private static final int VOICE_RECORD_FAIL_TOSHORT = -2;
	private static final int VOICE_RECORD_INIT_FAIL = -3;
	private static final int VOICE_RECORD_START = 0;
	private static final int VOICE_RECORD_OK = 0;
	
	public static VoiceChat sInstance = null;
	/**
	 * Path of the last recording that started; EndRecorder measures this file and clears the path
	 * when the take is rejected.
	 */
	public static String current_output = "";
	public MediaRecorder mMediaRecorder = null;
	public Activity mContext = null;
	public int callback = 0;
	public MediaPlayer currentMediaPlayer = null;

	public VoiceChat(Activity context)
	{
		mContext = context;
		sInstance = this;
	}
	
	/**
	 * Returns 0 once recording starts, or -1 if setup, prepare or start throws. In that case the
	 * recorder is released and cleared, so a later EndRecorder reports init failure instead of
	 * stopping it.
	 */
	public static int StartRecorder(String output,final int callback)
	{
		sInstance.mMediaRecorder = new MediaRecorder();//创建mediaRecorder对象
		sInstance.callback = callback;
		MediaRecorder recorder = sInstance.mMediaRecorder;
        //设置录音的声音来源
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        //设置录制的声音的输出格式（必须在设置声音编码格式之前设置）
		recorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
        //设置声音编码的格式
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		
		File output_file = new File(output);
		// Deleting an old file first keeps EndRecorder from measuring a stale recording when the
		// new one writes nothing.
		if(output_file.exists())
			output_file.delete();
        //设置录音文件的保存路径
		recorder.setOutputFile(output);
        
		//开始录音
		int ret = VOICE_SUCCESS;

        try {
			// A recorder error tears the recorder down, so a later EndRecorder takes its
			// init-failure branch, and sends -1 to Lua on the GL thread.
			recorder.setOnErrorListener(new MediaRecorder.OnErrorListener(){
				public void onError(MediaRecorder mediaRecorder,int what,int extra)
				{
					try {
						sInstance.mMediaRecorder.stop();
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
					sInstance.mMediaRecorder.release();
					sInstance.mMediaRecorder = null;
					AppActivity.currentInstance.runOnGLThread(new Runnable(){
						public void run(){
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(sInstance.callback,"" + VOICE_RECORD_FAIL_EQUIPMENT);
						}
					});
				}
			});
			recorder.prepare();//准备录制
            recorder.start();
            ret = VOICE_SUCCESS;
			current_output = output;
		} catch (Exception e) {
			e.printStackTrace();
			recorder.release();
			sInstance.mMediaRecorder = null;
			ret = VOICE_RECORD_FAIL_EQUIPMENT;//如果发生异常，则说明开始录制失败
		}
		return ret;
	}
	
	/**
	 * Always returns 0. The real outcome goes to the stored Lua callback, which is called directly
	 * on the current thread rather than posted to the GL thread.
	 */
	public static int EndRecorder()
	{
		int ret = VOICE_RECORD_OK;
		if(sInstance != null && sInstance.mMediaRecorder != null)
		{
			try {
				sInstance.mMediaRecorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			sInstance.mMediaRecorder.release();
			sInstance.mMediaRecorder = null;
			try {
				FileInputStream fin = new FileInputStream(current_output);
				try {
					// Files over 1000 bytes pass. For example, 800 bytes gives -2 (too short) and
					// 0 bytes gives -1, and both rejections clear current_output.
					if(fin.available() > 1000)
					{
						ret = VOICE_RECORD_OK;
					}
					else
					{
						if(fin.available() <= 0)
							ret = VOICE_RECORD_FAIL_EQUIPMENT;
						else
							ret = VOICE_RECORD_FAIL_TOSHORT;
						current_output = "";
					}
					fin.close();
				} catch (IOException e) {
					e.printStackTrace();
					ret = VOICE_RECORD_FAIL_EQUIPMENT;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				ret = VOICE_RECORD_FAIL_EQUIPMENT;
			}
			
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(sInstance.callback,"" + ret);
		}else{
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(sInstance.callback,"" + VOICE_RECORD_INIT_FAIL);
		}
		return VOICE_SUCCESS;
	}
	
	/**
	 * Stops any player still playing, then opens voicePath and starts a new player; returns 0 when
	 * playback starts or -1 if opening or preparing throws.
	 */
	public static int PlayVoiceFile(final String voicePath,final int callback)
	{
		try {
			if(sInstance.currentMediaPlayer!= null){
				if(sInstance.currentMediaPlayer.isPlaying()) {
					sInstance.currentMediaPlayer.stop();
				}
			}
			
			MediaPlayer mediaMusic = new MediaPlayer();

			File file = new File(voicePath);
			FileInputStream fis = new FileInputStream(file);
			mediaMusic.setDataSource(fis.getFD());
			// MediaPlayer allows the descriptor to be closed as soon as setDataSource returns.
			fis.close();
			mediaMusic.prepare();
			mediaMusic.start();
			sInstance.currentMediaPlayer = mediaMusic;

			// Both listeners release the player and clear currentMediaPlayer, so the next call
			// does not try to stop a finished or failed player.
			mediaMusic.setOnErrorListener(new MediaPlayer.OnErrorListener(){
				@Override 
				public boolean onError(MediaPlayer mp, int what, int extra)
				{
					AppActivity.currentInstance.runOnGLThread(new Runnable(){
						public void run(){
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback,"FAIL,"+voicePath);
						}
					});
					mp.release();
					sInstance.currentMediaPlayer = null;
					return false;
				}
			});
			mediaMusic.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
				@Override
				public void onCompletion(MediaPlayer mp)
				{
					AppActivity.currentInstance.runOnGLThread(new Runnable(){
						public void run(){
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback,"OK,"+voicePath);
						}
					});
					mp.release();
					sInstance.currentMediaPlayer = null;
				}
			});
			return VOICE_SUCCESS;

		} catch (Exception e) {
			return VOICE_PLAY_FAIL_EQUIPMENT;
		} finally {
			Log.d("fish", "playVoice finally");
		}
	}
	
		
    
}
