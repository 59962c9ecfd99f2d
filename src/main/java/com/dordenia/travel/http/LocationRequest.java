/*
 * Fetches places, views, intros and weather over HTTP and cuts each JSON answer down to the one
 * field the caller needs. Most methods build a GET URL with encode and pass it to getJson. getJson
 * runs http on the calling thread and parses the answer with toJson, and the caller then picks a
 * field; a failed request or an unparsable answer gives null or an empty string. Only the static
 * getNerbyplaceNew goes through MyVolley and delivers its answer to a callback. PictureRequest
 * reuses HOST, encode, getJson, toJson, http and copy.
 */
package com.dordenia.travel.http;

import com.baidu.location.BDLocation;
import com.dordenia.travel.contentvalue.MyApplication;
import com.dordenia.travel.util.MyVolley;
import com.dordenia.travel.util.TLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Places, views and weather from the server and Baidu.
 */
public class LocationRequest {

	static final String HOST = "http://api.example/m/";

	private static final String BAIDU_AK = "YOUR_BAIDU_AK";

	private static final String PLACE_URL = "http://api.map.baidu.com/place/v2/search?query=";

	private static final String WEATHER_URL = "http://api.map.baidu.com/telematics/v3/weather";

	/**
	 * The province of the nearest place to a fix, "" on failure.
	 */
	public static String updateToNewLocation(BDLocation location) {
		// Longitude comes before latitude here, unlike the latLng string that getNerb passes to
		// the Baidu place search.
		JSONObject result = getJson(HOST + "location?location="
				+ encode(location.getLongitude() + "," + location.getLatitude()));
		return result == null ? "" : result.optString("province");
	}

	public JSONArray getNerbWc(String latLng, int radius) {
		return getNerb("厕所", latLng, radius);
	}

	public JSONArray getNerbCate(String latLng, int radius) {
		return getNerb("美食", latLng, radius);
	}

	private JSONArray getNerb(String query, String latLng, int radius) {
		// The radius goes in as a plain number, while query and location are URL-encoded, so the
		// comma in "30.5,114.3" is sent as %2C.
		JSONObject result = getJson(PLACE_URL + encode(query) + "&location="
				+ encode(latLng) + "&radius=" + radius + "&output=json&ak=" + BAIDU_AK);
		return result == null ? null : result.optJSONArray("results");
	}

	public JSONArray getNerbyplaceNew(String lngLat, String province) {
		JSONObject result = getJson(HOST + "nearby?location=" + encode(lngLat)
				+ "&province=" + encode(province));
		// Blocking counterpart of the static overload below; the province is passed in instead of
		// read from the application.
		return result == null ? null : result.optJSONArray("scenic");
	}

	/**
	 * The callback gets the whole answer.
	 */
	public static void getNerbyplaceNew(String lngLat, MyVolley.ResultCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("location", lngLat);
		// The province comes from shared application state, which starts as an empty string until
		// something sets it.
		params.put("province", MyApplication.getInstance().mCureentProvence);
		MyVolley.getInstance().volleyGet(HOST + "nearby", params, callback, null);
	}

	/**
	 * The views of MyApplication's current place.
	 */
	public static JSONArray getViews() {
		// Depends on mCurrentPlaceId having been set first, as ItemClickHandler does before
		// opening the detail screen.
		JSONObject result = getJson(HOST + "views?id="
				+ encode(MyApplication.getInstance().mCurrentPlaceId));
		return result == null ? null : result.optJSONArray("data");
	}

	public static String getViewIntro(String vid) {
		JSONObject result = getJson(HOST + "intro?vid=" + encode(vid));
		return result == null ? "" : result.optString("intro");
	}

	/**
	 * Baidu's weather answer as "city weather temperature", or "" when it holds none.
	 */
	public static String getWeather(String response) {
		try {
			JSONObject result = new JSONObject(response);
			// A missing error field reads as -1, so only an explicit 0 lets parsing go on.
			if (result.optInt("error", -1) != 0) {
				return "";
			}
			// Only the first city and its first day are read; a missing array or an empty list
			// throws and ends in the empty string below.
			JSONObject city = result.getJSONArray("results").getJSONObject(0);
			JSONObject today = city.getJSONArray("weather_data").getJSONObject(0);
			return city.optString("currentCity") + " " + today.optString("weather")
					+ " " + today.optString("temperature");
		} catch (Exception e) {
			return "";
		}
	}

	public static String getWeather() {
		// Runs the request on the calling thread and needs a stored fix, since getLocationLoLaStr
		// reads it directly.
		return getWeather(http(WEATHER_URL + "?location="
				+ encode(MyApplication.getInstance().getLocationLoLaStr())
				+ "&output=json&ak=" + BAIDU_AK, null, null));
	}

	static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// The Java platform always supports UTF-8, so this wrap only satisfies the checked
			// exception.
			throw new RuntimeException(e);
		}
	}

	static JSONObject getJson(String url) {
		return toJson(http(url, null, null));
	}

	static JSONObject toJson(String text) {
		try {
			// Every exception from parsing, including the one a null text from a failed request
			// causes, becomes null.
			return new JSONObject(text);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * A GET when body is null, else a POST of body; the answer read as UTF-8, null on failure.
	 */
	static String http(String url, String contentType, byte[] body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			if (body != null) {
				// Turning on output makes HttpURLConnection send a POST; without it the request
				// stays a GET.
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			copy(in, data);
			in.close();
			return data.toString("UTF-8");
		} catch (IOException e) {
			TLog.e(e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public static void copy(InputStream in, OutputStream out) throws IOException {
		// Copies in 8192-byte chunks until the end of the stream; neither stream is closed here,
		// so callers close them.
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}
}
