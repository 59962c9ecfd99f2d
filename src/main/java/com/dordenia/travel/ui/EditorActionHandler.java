/*
 * Runs a search when the soft keyboard's search action fires, and provides searchInput, which
 * KeyHandler also calls for the enter key.
 */
package com.dordenia.travel.ui;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** 软键盘的搜索键：搜索输入的关键字 */
class EditorActionHandler implements TextView.OnEditorActionListener {

	private SearchActivity activity;

	EditorActionHandler(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			searchInput(activity);
			return true;
		}
		return false;
	}

	static void searchInput(SearchActivity activity) {
		// The text is trimmed, so input of only spaces counts as empty and starts no search.
		String keyword = activity.searchInput.getText().toString().trim();
		if (!TextUtils.isEmpty(keyword)) {
			activity.search(keyword);
		}
	}
}
