/*
 * Script-facing commands for speech synthesis, built on the base module's shared state. init tears
 * down any earlier synthesizer and starts a new one. Every other command first requires isInited,
 * rebinds errorContext to the caller and calls the matching synthesizer method. A result of 0
 * becomes success, and any other value becomes an error carrying that code with no message.
 * synthesize defers its success report to the listener, and addListener sets the context that
 * receives playback events.
 */
package com.dorrobex.bdtts;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.dorrobex.bdtts.control.MySyntherizer;
import com.dorrobex.bdtts.utils.MouleUtil;
import com.baidu.tts.auth.AuthInfo;
import com.baidu.tts.client.TtsMode;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UZBdTTsMoudle extends BaseMoule{

	public UZBdTTsMoudle(UZWebView webView) {
		super(webView);
	}
	public void jsmethod_init(UZModuleContext uzModuleContext){
		// errorContext receives asynchronous onError reports. Each command rebinds it, so errors
		// go to the most recent caller.
		errorContext = uzModuleContext;
		// Clearing the static flag before base init makes init's already-initialized check pass,
		// so a repeated init rebuilds instead of failing.
		MySyntherizer.isInitied = false;
		if(synthesizer!=null){
			synthesizer.release();
			synthesizer = null;
		}
		String modeName = uzModuleContext.optString("mode");
		// Unset options default to voice 0 and to 5 for volume, speed and pitch.
		int voiceModule = uzModuleContext.optInt("voiceModule",0);
		int volume = uzModuleContext.optInt("volume",5);
		int speed = uzModuleContext.optInt("speed",5);
		int pitch = uzModuleContext.optInt("pitch",5);
		init(modeName,voiceModule,volume,speed,pitch,uzModuleContext);
	}
	public void jsmethod_authCheck(UZModuleContext uzModuleContext){
		// The mode checked here comes from this call's own option, independent of the mode used at
		// init; a missing mode checks MIX.
		String modeName = uzModuleContext.optString("mode");
		if(isInited()){
			errorContext = uzModuleContext;
			AuthInfo authInfo;
			if(TextUtils.equals(modeName, "ONLINE")){
				authInfo = synthesizer.authCheck(TtsMode.ONLINE);
			}else {
				authInfo = synthesizer.authCheck(TtsMode.MIX);
			}
			// A null AuthInfo gives a plain authError, while a failed one forwards the SDK's error
			// code and message.
			if(authInfo!=null){
		         if (authInfo.isSuccess()) {
		        	 MouleUtil.succes(uzModuleContext);
		         } else {
		             int errorCode = authInfo.getTtsError().getCode();
		             String msg =  authInfo.getTtsError().getMessage();
		             errorCallBack(uzModuleContext, errorCode, msg );
		         }
			}else{
				MouleUtil.error(uzModuleContext, "authError");
			}
			
		}else {
			MouleUtil.error(uzModuleContext, "has no init");
		}
	}
	public void jsmethod_speak(UZModuleContext uzModuleContext){
		String text = uzModuleContext.optString("text");
		// utteranceId defaults to "0", so calls without one share that id in listener events.
		String utteranceId = uzModuleContext.optString("utteranceId","0");
		Log.i("ttsdev","utteranceId = "+ utteranceId);
		if(isInited()){
			errorContext = uzModuleContext;
			int result = synthesizer.speak(text,utteranceId);
			if(result==0){
				MouleUtil.succes(uzModuleContext);
			}else {
				errorCallBack(uzModuleContext, result, null);
			}
		}else {
			MouleUtil.error(uzModuleContext, "has no init");
		}
	}
	
	public void jsmethod_synthesize(UZModuleContext uzModuleContext){
		String text = uzModuleContext.optString("text");
		String utteranceId = uzModuleContext.optString("utteranceId","0");
		if(isInited()){
			errorContext = uzModuleContext;
			synContext = uzModuleContext;
			int result = synthesizer.synthesize(text,utteranceId);
			// on success the file path is reported from onSynthesizeFinish
			if(result!=0){
				// Cleared on failure so a later synthesis doesn't write a file or report to this
				// caller.
				synContext = null;
				errorCallBack(uzModuleContext, result, null);
			}
		}else {
			MouleUtil.error(uzModuleContext, "has no init");
		}
	}
	
	public void jsmethod_batchSpeak(UZModuleContext uzModuleContext){
		JSONArray texts = uzModuleContext.optJSONArray("texts");
		if(isInited()){
			errorContext = uzModuleContext;
			List<Pair<String, String>> speakTexts = new ArrayList<Pair<String,String>>();
			// Without "texts" nothing is spoken. Entries that fail to parse are skipped, and the
			// rest are still spoken.
			for (int i = 0; texts != null && i < texts.length(); i++) {
				try {
					JSONObject obj = (JSONObject) texts.get(i);
					// Each entry supplies message and position, and a missing position becomes "0"
					// through optInt's default.
					speakTexts.add(new Pair<String, String>(obj.optString("message"), String.valueOf(obj.optInt("position"))));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			// Called even when no entries were collected.
			int result =  synthesizer.batchSpeak(speakTexts);
			
			if(result==0){
				MouleUtil.succes(uzModuleContext);
			}else {
				errorCallBack(uzModuleContext, result, null);
			}
		}else {
			MouleUtil.error(uzModuleContext, "has no init");
		}
		
	}
	
	public void jsmethod_speakResume(UZModuleContext uzModuleContext){
		if(isInited()){
			errorContext = uzModuleContext;
			int result =  synthesizer.resume();
			if(result==0){
				MouleUtil.succes(uzModuleContext);
			}else {
				errorCallBack(uzModuleContext, result, null);
			}
		}else {
			MouleUtil.error(uzModuleContext, "has no init");
		}
		
	}
	public void jsmethod_speakPause(UZModuleContext uzModuleContext){
		if(isInited()){
			errorContext = uzModuleContext;
			int result =  synthesizer.pause();
			if(result==0){
				MouleUtil.succes(uzModuleContext);
			}else {
				errorCallBack(uzModuleContext, result, null);
			}
		}else {
			MouleUtil.error(uzModuleContext, "has no init");
		}
		
	}
	public void jsmethod_stop(UZModuleContext uzModuleContext){
		if(isInited()){
			errorContext = uzModuleContext;
			int result =  synthesizer.stop();
			if(result==0){
				MouleUtil.succes(uzModuleContext);
			}else {
				errorCallBack(uzModuleContext, result, null);
			}
		}else {
			MouleUtil.error(uzModuleContext, "has no init");
		}
		
	}
	
	public void jsmethod_release(UZModuleContext uzModuleContext){
		if(isInited()){
			errorContext = uzModuleContext;
			 // Nulling synthesizer makes isInited false for this instance, so later commands
			 // report "has no init" until init runs again.
			 synthesizer.release();
			 synthesizer = null;
			 MouleUtil.succes(uzModuleContext);
		}else {
			MouleUtil.error(uzModuleContext, "has no init");
		}
		
	}
	
	public void jsmethod_addListener(UZModuleContext uzModuleContext){
		// Replaces any earlier listener context so that all later playback events go here; this
		// call itself sends no reply.
		speakListenerCon = uzModuleContext;
	}
}
