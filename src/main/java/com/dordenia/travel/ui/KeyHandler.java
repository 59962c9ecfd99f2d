package com.dordenia.travel.ui;

import android.view.KeyEvent;
import android.view.View;

/** 回车键：搜索输入的关键字 */
class KeyHandler implements View.OnKeyListener {

	private SearchActivity activity;

	KeyHandler(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// the enter's down is taken too: the EditText would hand it on as the search action
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			// Searches once per press, when the key is released.
			if (event.getAction() == KeyEvent.ACTION_UP) {
				EditorActionHandler.searchInput(activity);
			}
			return true;
		}
		return false;
	}
}
