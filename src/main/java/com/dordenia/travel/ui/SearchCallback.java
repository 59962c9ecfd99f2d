/*
 * Handles the answer to a search request for SearchActivity. Both outcomes dismiss the loading
 * dialog first; then success passes the raw body to showResults, and failure shows a toast.
 */
package com.dordenia.travel.ui;

import com.android.volley.VolleyError;
import com.dordenia.travel.util.MyVolley;
import com.dordenia.travel.util.RemindUtil;

/** 搜索请求的结果 */
class SearchCallback implements MyVolley.ResultCallback {

	private SearchActivity activity;

	SearchCallback(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		activity.loadingDialog.dismiss();
		activity.showResults(response);
	}

	@Override
	public void onFailed(VolleyError error) {
		activity.loadingDialog.dismiss();
		RemindUtil.makeToast("搜索失败，请稍后再试");
	}
}
