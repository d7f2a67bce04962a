/*
 * Answers JS callbacks in one shape: ret holds status true on success, or status false with the
 * details in err. Also appends raw bytes to a file in external storage. The delete flag is passed
 * unchanged to the module context.
 */
package com.dorrobex.bdtts.utils;

import android.os.Environment;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

public class MouleUtil {
	/** The one-argument answers keep the callback open. */
	public static void succes(UZModuleContext uzModuleContext) {
		succes(uzModuleContext, new HashMap<String, Object>(), false);
	}

	/**
	 * The status key goes into the caller's own map, so that map is changed and any status already
	 * in it is replaced.
	 */
	public static void succes(UZModuleContext uzModuleContext, HashMap<String, Object> par, boolean delete) {
		par.put("status", true);
		uzModuleContext.success(new JSONObject(par), delete);
	}

	public static void error(UZModuleContext uzModuleContext, String msg) {
		HashMap<String, Object> par = new HashMap<String, Object>();
		par.put("msg", msg);
		error(uzModuleContext, par, false);
	}

	/** ret {status:false}, err = the map. */
	public static void error(UZModuleContext uzModuleContext, HashMap<String, Object> par, boolean delete) {
		uzModuleContext.error(new JSONObject(Collections.singletonMap("status", false)), new JSONObject(par), delete);
	}

	/** Appends to that file in the storage's bdTTS folder; returns its path. */
	public static String appendFile(byte[] bytes, String fileName) {
		File dir = new File(Environment.getExternalStorageDirectory(), "bdTTS");
		dir.mkdirs();
		File file = new File(dir, fileName);
		try (FileOutputStream out = new FileOutputStream(file, true)) {
			out.write(bytes);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file.getAbsolutePath();
	}
}
