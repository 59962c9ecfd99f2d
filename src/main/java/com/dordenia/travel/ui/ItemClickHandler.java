/*
 * Opens the detail screen for a tapped search result after storing its id in
 * MyApplication.mCurrentPlaceId, which DetailActivity reads.
 */
package com.dordenia.travel.ui;

import android.view.View;
import android.widget.AdapterView;

import com.dordenia.travel.contentvalue.MyApplication;

/** 点击搜索结果：打开景区详情 */
class ItemClickHandler implements AdapterView.OnItemClickListener {

	private SearchActivity activity;

	ItemClickHandler(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the activity's results list, so that list must be in the same order
		// as the adapter.
		MyApplication.getInstance().mCurrentPlaceId = activity.results.get(position).id;
		DetailActivity.startDetailActivity(activity);
	}
}
