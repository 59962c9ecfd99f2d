/*
 * Lists the names of nearby places and saves the tapped one as the share location. onCreate sets
 * the click handlers and asks LocationRequest.getNerbyplaceNew for places around the stored fix.
 * The callback either fills names through showNames or shows a failure toast. names backs the
 * adapter, so a tapped position maps straight to its name.
 */
package com.dordenia.travel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.dordenia.travel.R;
import com.dordenia.travel.contentvalue.MyApplication;
import com.dordenia.travel.contentvalue.SharePreferenceUtil;
import com.dordenia.travel.http.LocationRequest;
import com.dordenia.travel.util.MyVolley;
import com.dordenia.travel.util.RemindUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 选择所在地点：附近景区的名称，点选后存为分享地点 */
public class LocationActivity extends Activity {

	private ListView locationList;
	private ArrayList<String> names = new ArrayList<String>();

	public static void getLocation(Activity activity) {
		activity.startActivity(new Intent(activity, LocationActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location);
		findViewById(R.id.bt_return).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		locationList = (ListView) findViewById(R.id.location_list);
		locationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SharePreferenceUtil.setShareLocation(names.get(position));
				finish();
			}
		});
		// getLocation puts longitude first and reads the fix directly, so a fix must be stored
		// before this screen opens.
		LocationRequest.getNerbyplaceNew(MyApplication.getInstance()
				.getLocation(), new MyVolley.ResultCallback() {

			@Override
			public void onSuccess(String response) {
				try {
					JSONObject result = new JSONObject(response);
					JSONArray scenic = result.optJSONArray("scenic");
					// Both a status of 1 and a scenic array are needed; a missing array with
					// status 1 still ends in the toast.
					if (result.optInt("status") == 1 && scenic != null) {
						showNames(scenic);
						return;
					}
				} catch (JSONException e) {
				}
				RemindUtil.makeToast("附近地点加载失败");
			}

			@Override
			public void onFailed(VolleyError error) {
				RemindUtil.makeToast("附近地点加载失败");
			}
		});
	}

	private void showNames(JSONArray scenic) throws JSONException {
		// getJSONObject throws on an element that is not an object, and the exception reaches
		// onSuccess's catch, so the toast shows and no adapter is set even if some names were
		// already added.
		for (int i = 0; i < scenic.length(); i++) {
			names.add(scenic.getJSONObject(i).optString("name"));
		}
		locationList.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, names));
	}
}
