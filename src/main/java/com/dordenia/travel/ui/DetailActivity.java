/*
 * Shows one place's name, picture and text, fetched for the id held in
 * MyApplication.mCurrentPlaceId. onCreate binds the views and calls loadDetail. The MyVolley
 * callback of loadDetail passes the data object to showDetail when the status is 1, and otherwise
 * shows a failure toast. showDetail also keeps the JSON on the application object. The play button
 * opens ViewGuidActivity, and the return button closes the screen.
 */
package com.dordenia.travel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dordenia.travel.R;
import com.dordenia.travel.contentvalue.MyApplication;
import com.dordenia.travel.util.MyVolley;
import com.dordenia.travel.util.RemindUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/** 景区详情：名称、图片和介绍，播放按钮进入语音导览 */
public class DetailActivity extends Activity implements View.OnClickListener {

	private TextView titleText;
	private ImageView detailImage;
	private TextView contentText;

	/**
	 * Carries no extras, so the place must already be chosen in mCurrentPlaceId before this is
	 * called.
	 */
	public static void startDetailActivity(Context context) {
		Intent intent = new Intent(context, DetailActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_layout);
		titleText = (TextView) findViewById(R.id.top_title);
		detailImage = (ImageView) findViewById(R.id.detail_image);
		contentText = (TextView) findViewById(R.id.detail_content);
		findViewById(R.id.bt_return).setOnClickListener(this);
		findViewById(R.id.detail_play).setOnClickListener(this);
		loadDetail();
	}

	private void loadDetail() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", MyApplication.getInstance().mCurrentPlaceId);
		MyVolley.getInstance().volleyGet("http://api.example/m/detail", params,
				new MyVolley.ResultCallback() {

					@Override
					public void onSuccess(String response) {
						try {
							// A body that is not JSON, or a status of 1 without a data object,
							// throws into the empty catch and falls through to the toast.
							JSONObject result = new JSONObject(response);
							if (result.optInt("status") == 1) {
								showDetail(result.getJSONObject("data"));
								return;
							}
						} catch (JSONException e) {
						}
						RemindUtil.makeToast("景区信息加载失败");
					}

					@Override
					public void onFailed(VolleyError error) {
						RemindUtil.makeToast("景区信息加载失败");
					}
				}, null);
	}

	private void showDetail(JSONObject data) {
		// Stored before the views are filled, so the JSON outlives this activity on the
		// application object.
		MyApplication.getInstance().mDetailData = data;
		titleText.setText(data.optString("name"));
		contentText.setText(data.optString("content"));
		// imgpath is a path joined to a fixed site root, not a full URL.
		ImageLoader.getInstance().displayImage(
				"http://trip.example" + data.optString("imgpath"), detailImage);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_return:
			finish();
			break;
		case R.id.detail_play:
			ViewGuidActivity.goPlacesActivity(this);
			break;
		default:
			break;
		}
	}
}
