/*
 * Shared base for the speech synthesis module: it holds the synthesizer wrapper, the mode,
 * credentials read from the bdTTS feature config, and the script contexts that receive results.
 * init builds one listener for the module's lifetime, picks ONLINE or MIX mode, builds the engine
 * parameters and creates MySyntherizer, whose init listener reports success or failure to the
 * calling context. The synthesizer listener relays playback events to speakListenerCon and errors
 * to errorContext. While synContext is set, it also writes synthesized audio to a file whose path
 * is returned on finish. Subclasses set those contexts before issuing commands.
 */
package com.dorrobex.bdtts;

import android.text.TextUtils;

import com.dorrobex.bdtts.control.InitConfig;
import com.dorrobex.bdtts.control.MySyntherizer;
import com.dorrobex.bdtts.control.OfflineResource;
import com.dorrobex.bdtts.utils.MouleUtil;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class BaseMoule extends UZModule{
	protected MySyntherizer synthesizer  = null;
	/**
	 * Overwritten by each init call.
	 */
	TtsMode mode = TtsMode.ONLINE;
	/**
	 * Read once when the module instance is created, not at each init.
	 */
	protected String appId = getFeatureValue("bdTTS", "appId_android"),
	        apiKey = getFeatureValue("bdTTS", "apiKey_android"),
	        secretKey = getFeatureValue("bdTTS", "secretKey_android");
	private SpeechSynthesizerListener syncListener;
	protected UZModuleContext errorContext,speakListenerCon,synContext;
	public BaseMoule(UZWebView webView) {
		super(webView);
	}

	protected void init(String modeName,int voiceModule,int volume,int speed,int pitch,UZModuleContext uzModuleContext){
		// Created only once, so it survives re-init and reads whichever contexts are current when
		// each event fires.
		if(syncListener==null){
			syncListener = new SpeechSynthesizerListener() {
				// These live in the listener and carry over from one synthesis to the next.
				String fileName = "filename",filePath="";
				@Override
				public void onSynthesizeStart(String s) {
					// A new name per synthesis start keeps chunks of separate syntheses in
					// separate files, unless two start in the same millisecond.
					fileName = System.currentTimeMillis()+".pcm";
					listenerCallback("startWorking", s, -1);
				}

				@Override
				public void onSynthesizeFinish(String s) {	
					// Cleared after one report, so later syntheses without a synthesize call write
					// no file and report nothing.
					if(synContext!=null){
						HashMap<String,Object> par = new HashMap<String,Object>();
						par.put("path", filePath);
						MouleUtil.succes(synContext,par, true);
						synContext = null;
					}
					
				}

				@Override
				public void onSynthesizeDataArrived(String s, byte[] bytes, int i) {
					if(synContext!=null){
						// Each chunk is appended to the current file, and filePath takes whatever
						// MouleUtil.appendFile returns for the latest chunk.
						filePath= MouleUtil.appendFile(bytes,fileName);
					}
				}

				@Override
				public void onSpeechStart(String s) {
					listenerCallback("speechStart", s, -1);
				}

				@Override
				public void onSpeechProgressChanged(String s, int i) {
					listenerCallback("speakLengthChanged", s, i);
				}

				@Override
				public void onSpeechFinish(String s) {
					listenerCallback("speechEnd", s, -1);
				}

				@Override
				public void onError(String s, SpeechError speechError) {
					if(errorContext!=null){
						errorCallBack(errorContext, speechError.code, speechError.description);
					}	
				}
			};
		}
		
		// TextUtils.equals treats null as unequal, so a missing name or any name other than ONLINE
		// selects MIX.
		if(TextUtils.equals(modeName, "ONLINE")){
			mode = TtsMode.ONLINE;	
		}else{
			mode = TtsMode.MIX;
		}
		// isInitied is static on MySyntherizer, so the check spans all module instances; when it
		// is set, the existing synthesizer is kept and the caller gets error -1.
		if(MySyntherizer.isInitied){
			errorCallBack(uzModuleContext, -1, "init Already");
		}else{
			InitConfig initConfig = new InitConfig(appId, apiKey, secretKey, mode, getParams(voiceModule, volume, speed, pitch, modeName), syncListener);
			 
			// Success or failure of init reaches the context passed to init through this
			// InitListener, not through a return value.
			synthesizer = new MySyntherizer(context(), initConfig, new MySyntherizer.InitListener() {  
                @Override
                public void success() {
                	MouleUtil.succes(uzModuleContext);
                }

                @Override
                public void error(int i, String s) {
                	errorCallBack(uzModuleContext, i, s);
                }

            });  
		}
	}
	
	protected boolean isInited(){
		
		// Both are checked because the flag is static and shared, while synthesizer is per
		// instance and nulled by release.
		return (synthesizer!=null) && (MySyntherizer.isInitied);
	}

	
	/**
	 * voiceModule is remapped before it reaches the engine: 0 to "0", 1 to "1", 2 to "3", 3 to
	 * "4", 4 to "2", and any other value to "0". For example, voiceModule 3 sets the speaker to
	 * "4". Volume, speed and pitch pass through as decimal strings.
	 */
	private Map<String, String> getParams(int voiceModule,int volume,int speed,int pitch,String modeName) {
		Map<String, String> params = new HashMap<String, String>();
		switch (voiceModule) {
		case 0:
			params.put(SpeechSynthesizer.PARAM_SPEAKER,
					"0");
			break;
		case 1:
			params.put(SpeechSynthesizer.PARAM_SPEAKER,
					"1");
			break;
		case 2:
			params.put(SpeechSynthesizer.PARAM_SPEAKER,
					"3");
			break;
			
		case 3:
			params.put(SpeechSynthesizer.PARAM_SPEAKER,
					"4");
			break;
		case 4:
			params.put(SpeechSynthesizer.PARAM_SPEAKER,
					"2");
			break;
		default:
			params.put(SpeechSynthesizer.PARAM_SPEAKER,
					"0");
			break;
		}
		
	
		params.put(SpeechSynthesizer.PARAM_VOLUME, String.valueOf(volume));

		params.put(SpeechSynthesizer.PARAM_SPEED, String.valueOf(speed));
	
		params.put(SpeechSynthesizer.PARAM_PITCH, String.valueOf(pitch));

		// Mix mode is set only for non-ONLINE names, matching the MIX choice made in init.
		if (!TextUtils.equals(modeName, "ONLINE")) {
			params.put(SpeechSynthesizer.PARAM_MIX_MODE,
					SpeechSynthesizer.MIX_MODE_DEFAULT);
		} 
		// The offline resource for voice type F is loaded whatever the mode, and its text and
		// model file names are put in the params in every case.
		OfflineResource offlineResource = createOfflineResource("F");
		params.put(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, offlineResource.getTextFilename());
	    params.put(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, offlineResource.getModelFilename());
		return params;
	}
	
	protected OfflineResource createOfflineResource(String voiceType) {
		OfflineResource offlineResource = null;
		try {
			offlineResource = new OfflineResource(context(),voiceType);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Null when the OfflineResource constructor throws IOException; the exception is only
		// printed.
		return offlineResource;
	}
	
	protected void errorCallBack(UZModuleContext uzModuleContext,
			int errorCode,  String msg) {
		HashMap<String, Object> par = new HashMap<String,Object>();
		par.put("errorCode", errorCode);
		// msg may be null, because the command methods pass null along with numeric result codes.
		par.put("msg", msg);
		MouleUtil.error(uzModuleContext, par, false);
		
	}
	/**
	 * Sends nothing until addListener has stored a context. A null utteranceId leaves that key
	 * out, and newLength is added only when it is zero or more, so callbacks without progress pass
	 * -1.
	 */
	private void listenerCallback(String type, String utteranceId,int newLength){
		if(speakListenerCon!=null){
			HashMap<String, Object> par = new HashMap<String,Object>();
			par.put("eventType", type);
			if(utteranceId!=null){
				par.put("utteranceId", utteranceId);
			}
			if(newLength>=0){
				par.put("newLength", newLength);
			}
			MouleUtil.succes(speakListenerCon, par, false);
		}
			
	} 
	
}
