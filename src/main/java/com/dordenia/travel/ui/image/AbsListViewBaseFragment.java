/*
 * Gives photo list fragments a shared list view field and a way to open SimpleImageActivity on the
 * image pager at the tapped position.
 */
package com.dordenia.travel.ui.image;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.AbsListView;

/** 照片列表Fragment的基类：点击打开大图浏览 */
public class AbsListViewBaseFragment extends Fragment {

	protected AbsListView listView;

	protected void startImagePagerActivity(int position) {
		Intent intent = new Intent(getActivity(), SimpleImageActivity.class);
		intent.putExtra(SimpleImageActivity.FRAGMENT_INDEX, ImagePagerFragment.INDEX);
		intent.putExtra(SimpleImageActivity.IMAGE_POSITION, position);
		startActivity(intent);
	}
}
