/*
 * Bridges speech recognition from the speech SDK to script callers through a single event manager.
 * initAAR must run first: it creates the manager, builds the start parameters once, registers the
 * listener and keeps the caller's context, which then receives every status report. start cancels
 * any running session and starts a new one with those parameters, and end asks the running session
 * to stop. The listener turns SDK events into status objects sent back through the stored context.
 */
package com.dorrobex.baiduSpeechAAR;

import android.content.Context;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class APIbaiduSpeechAAR extends UZModule {

	
	
	static final int ACTIVITY_REQUEST_CODE_A=100;
	private EventManager asr;
	private String json = null;  
	private UZModuleContext mJsCallback;
	private Context context;
	
    public APIbaiduSpeechAAR(UZWebView webView) {
        super(webView);
        
    }
    public void jsmethod_initAAR (UZModuleContext moduleContext) {
    	// Stored so the listener can report events that arrive long after this call returns; a
    	// second initAAR sends all later reports to the new caller.
    	mJsCallback = moduleContext;
    	 asr = EventManagerFactory.create(getContext(), "asr");
    	 LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
         params.put("decoder", 0);
         params.put("vad", "touch"); 
         // Serialized here and reused unchanged by every start call.
         json = new JSONObject(params).toString();
    	 asr.registerListener(listener);
    	 try {
			JSONObject json = new JSONObject();
			json.put("status", "sucess");
			json.put("msg", "初始化完成");
			mJsCallback.success(json  , false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
     
    }
    EventListener listener = new EventListener() {
        @Override
        public void onEvent(String name, String params, byte[] data, int offset, int length) {
            // Events are matched by name, and any other event name the SDK sends is ignored.
            if(name.equals("asr.ready")){
	       	   	 try {
	        		 JSONObject json = new JSONObject();
	        		 json.put("status", "1");
	        		 json.put("msg", "识别工作开始，开始采集及处理数据");
	        		 mJsCallback.success(json,false);
				} catch (JSONException e) {
					e.printStackTrace();
				}
    	   }else if(name.equals("asr.partial")){
	       	   	 try {
				 JSONObject paramsJson = new JSONObject(params);
				 // Only a partial event whose result_type is final_result is forwarded, with
				 // best_result as status 2; interim partial events send nothing.
				 if(paramsJson.getString("result_type").equals("final_result")){
					 JSONObject json = new JSONObject();
					 json.put("status", "2");
					 json.put("msg", "语音识别功能完成，服务器返回正确结果");
					 json.put("result", paramsJson.getString("best_result"));
		             mJsCallback.success(json,false);
				 }
					
				} catch (JSONException e) {
				// A params string that isn't valid JSON or lacks the key only prints a stack
				// trace, and the caller gets no report.
				e.printStackTrace();
				}
					 
    	   }else if(name.equals("asr.finish")){
	       	   	 try {
	       	   	 	JSONObject paramsJson = new JSONObject(params);
	       	   	 	// A finish event with error 0 sends nothing; any other error code becomes
	       	   	 	// status 3, without the code itself.
	       	   	 	if (paramsJson.getInt("error")!= 0) {
	       	   	 		JSONObject json = new JSONObject();
	       	   	 		json.put("status", "3");
	       	   	 		json.put("msg", "发生错误");
	       	   	 		mJsCallback.success(json,false);	
	       	   	 	}
	       	   	 	
	        	} catch (JSONException e) {
				e.printStackTrace();
        		}
    	   }
        }
    };
 
    public void jsmethod_start (UZModuleContext moduleContext) {
    	// Cancel any running session first so two recognitions never overlap. The start params
    	// come from initAAR, so before initAAR this does nothing.
    	if(asr==null){
    		return;
    	}
    	asr.send("asr.cancel", null, null, 0, 0); 
        asr.send("asr.start", json, null, 0, 0);
    }
    
    public void jsmethod_end (UZModuleContext moduleContext) {
    	if(asr==null){
    		return;
    	}
        // This call returns nothing to the caller; any result comes later through the listener.
        asr.send("asr.stop", null, null, 0, 0);
    }
    
    
}
