/*
 * Pages through the public and the personal photo walls and posts delete, share and upload
 * requests, all through LocationRequest's blocking helpers. getPhotos turns the data array of each
 * wall answer into PictureBean objects, and the two wall methods advance their static offsets by
 * the count received. postForm sends URL-encoded forms, and upLoadPhoto builds a multipart body in
 * memory. A status of 1 counts as success.
 */
package com.dordenia.travel.http;

import com.dordenia.travel.bean.PictureBean;
import com.dordenia.travel.contentvalue.SharePreferenceUtil;
import com.dordenia.travel.util.TLog;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * The photo walls and the user's photos on the server.
 */
public class PictureRequest {

	/** Paging offsets of the public wall and of the user's own wall. */
	public static int start, myStart;

	public static ArrayList<PictureBean> getPublicPhotoWall() {
		ArrayList<PictureBean> photos = getPhotos("photos?start=" + start);
		if (photos != null) {
			// The offset moves by what arrived: from 0, a page of 20 photos makes the next request
			// ask for start=20, while a failed request leaves it unchanged, so the same page is
			// asked for again.
			start += photos.size();
		}
		return photos;
	}

	public static ArrayList<PictureBean> getMyPhotoWall() {
		ArrayList<PictureBean> photos = getPhotos("photos?user_id="
				+ LocationRequest.encode(SharePreferenceUtil.getUserId()) + "&start=" + myStart);
		if (photos != null) {
			myStart += photos.size();
		}
		return photos;
	}

	private static ArrayList<PictureBean> getPhotos(String path) {
		JSONObject result = LocationRequest.getJson(LocationRequest.HOST + path);
		// A missing answer and a missing data array both return null, so the offset above does not
		// move.
		JSONArray data = result == null ? null : result.optJSONArray("data");
		if (data == null) {
			return null;
		}
		ArrayList<PictureBean> photos = new ArrayList<PictureBean>();
		for (int i = 0; i < data.length(); i++) {
			JSONObject item = data.optJSONObject(i);
			PictureBean photo = new PictureBean();
			// Absent fields become empty strings through optString.
			photo.id = item.optString("id");
			photo.name = item.optString("name");
			photo.time = item.optString("time");
			photo.picUrl = item.optString("pic");
			photo.picSmalUrl = item.optString("pic_s");
			photo.picThumbUrl = item.optString("pic_t");
			photo.content = item.optString("content");
			photo.location = item.optString("location");
			photos.add(photo);
		}
		return photos;
	}

	public static boolean deletePhoto(List<NameValuePair> params) {
		JSONObject result = postForm("photo/delete", params);
		return result != null && result.optInt("status") == 1;
	}

	/**
	 * The share page's url, null on failure.
	 */
	public static String sharePhoto(List<NameValuePair> params) {
		JSONObject result = postForm("photo/share", params);
		// The null default makes a missing url field return null rather than an empty string.
		return result == null ? null : result.optString("url", null);
	}

	/**
	 * Sends the view_photoN values as the files they name, the rest as text.
	 */
	public static boolean upLoadPhoto(List<NameValuePair> params) {
		// The current time makes the boundary differ from call to call; it must not appear inside
		// any part's data.
		String boundary = "----travel" + System.currentTimeMillis();
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			for (NameValuePair pair : params) {
				String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\""
						+ pair.getName() + "\"";
				// Any name starting with view_photo, such as view_photo1, is read as a file path,
				// and its bytes are sent as image/jpeg whatever the file holds.
				if (pair.getName().startsWith("view_photo")) {
					File file = new File(pair.getValue());
					body.write((head + "; filename=\"" + file.getName()
							+ "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
					FileInputStream in = new FileInputStream(file);
					LocationRequest.copy(in, body);
					in.close();
				} else {
					body.write((head + "\r\n\r\n" + pair.getValue()).getBytes("UTF-8"));
				}
				// Ends each part, file or text, before the next boundary line.
				body.write("\r\n".getBytes("UTF-8"));
			}
			// The closing boundary carries two trailing dashes.
			body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			JSONObject result = LocationRequest.toJson(LocationRequest.http(LocationRequest.HOST
					+ "photo/upload", "multipart/form-data; boundary=" + boundary,
					body.toByteArray()));
			return result != null && result.optInt("status") == 1;
		} catch (IOException e) {
			TLog.e(e);
			return false;
		}
	}

	private static JSONObject postForm(String path, List<NameValuePair> params) {
		StringBuilder form = new StringBuilder();
		for (NameValuePair pair : params) {
			// Separators go only between pairs, so one pair gives name=value and no pairs give an
			// empty body.
			if (form.length() > 0) {
				form.append('&');
			}
			// Names and values are encoded separately, so the value "a b&c" is sent as a+b%26c.
			form.append(LocationRequest.encode(pair.getName())).append('=')
					.append(LocationRequest.encode(pair.getValue()));
		}
		try {
			return LocationRequest.toJson(LocationRequest.http(LocationRequest.HOST + path,
					"application/x-www-form-urlencoded", form.toString().getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
