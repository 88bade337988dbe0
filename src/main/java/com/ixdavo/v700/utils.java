/*
 * Holds an application context for asset and file work, so setContext must run before
 * unpackSingleFile or chmod775. unlock sends one request and reads its result code.
 */
package com.ixdavo.v700;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class utils {
	private static Context mContext = null;

	public static void setContext(Context context) {
		mContext = context;
	}

	/**
	 * Copies the asset folder/name to dir/name.
	 */
	public static void unpackSingleFile(String folder, String name, String dir) {
		try (InputStream in = mContext.getAssets().open(folder + "/" + name);
				OutputStream out = new FileOutputStream(new File(dir, name))) {
			byte[] buf = new byte[8192];
			// read returns -1 at the end, which stops the loop; an existing target file is
			// overwritten.
			for(int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets mode 775 on the file name in the files folder.
	 */
	public static void chmod775(String name) {
		try {
			// waitFor makes the call wait for chmod to finish, and its exit code is not checked.
			Runtime.getRuntime().exec(new String[] { "chmod", "775", new File(mContext.getFilesDir(), name).getPath() }).waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks the service to open the door station code; true when it answers resultCode 200.
	 */
	public static boolean unlock(String code) {
		dxml doc = new dxml();
		doc.setText("/params/id", code);
		dxml reply = new dxml();
		// No reply leaves the reply document empty, so getInt returns 0 and unlock returns false.
		reply.parse(talk.request("/talk/unlock", doc.toString()));
		return reply.getInt("/params/resultCode", 0) == 200;
	}
}
