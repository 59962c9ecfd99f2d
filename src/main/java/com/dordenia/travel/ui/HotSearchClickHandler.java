/*
 * On click, puts its keyword in the search box and searches for it; the view's context must be the
 * SearchActivity, since the code casts it to one.
 */
package com.dordenia.travel.ui;

import android.view.View;
import android.widget.BaseAdapter;

/** 点击热门关键字：填入并搜索 */
class HotSearchClickHandler implements View.OnClickListener {

	private String keyword;

	HotSearchClickHandler(BaseAdapter adapter, String keyword) {
		this.keyword = keyword;
	}

	@Override
	public void onClick(View v) {
		SearchActivity activity = (SearchActivity) v.getContext();
		activity.searchInput.setText(keyword);
		activity.search(keyword);
	}
}
