/*
 * Maps a download URL to a file under the app's files directory and checks whether that file
 * already holds data.
 */
package com.dordenia.travel.http;

import com.dordenia.travel.contentvalue.MyApplication;

import java.io.File;

/**
 * Where downloaded audio guides lie.
 */
public class FileDownUtil {

	public static String getMp3Dir(String url) {
		// Keeps only the text after the last slash, so a URL ending in /x/guide.mp3 becomes
		// mp3/guide.mp3 under the files directory.
		return new File(MyApplication.getInstance().getFilesDir(), "mp3/"
				+ url.substring(url.lastIndexOf('/') + 1)).getPath();
	}

	public static boolean isFileExistAndNoNull(String path) {
		File file = new File(path);
		// A file of zero bytes counts as absent, the same as no file at all.
		return file.exists() && file.length() > 0;
	}
}
