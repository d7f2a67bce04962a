/*
 * The constructor copies both files at once, the text model first, so a missing asset or a failed
 * write surfaces as an IOException from the constructor. The getters only return the stored
 * absolute paths.
 */
package com.dorrobex.bdtts.control;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** The offline text model and one voice's speech model, copied from the assets to files the engine reads. */
public class OfflineResource {
	private final String textFilename, modelFilename;

	public OfflineResource(Context context, String voiceType) throws IOException {
		textFilename = copyAsset(context, "bd_etts_text.dat");
		modelFilename = copyAsset(context, "bd_etts_speech_" + voiceType + ".dat");
	}

	public String getTextFilename() {
		return textFilename;
	}

	public String getModelFilename() {
		return modelFilename;
	}

	/**
	 * Writes to the app's internal files directory under the asset's own name, overwriting any
	 * earlier copy, in 8 KB chunks until read gives -1.
	 */
	private static String copyAsset(Context context, String name) throws IOException {
		File file = new File(context.getFilesDir(), name);
		try (InputStream in = context.getAssets().open(name); OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		}
		return file.getAbsolutePath();
	}
}
