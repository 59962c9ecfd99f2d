/*
 * Listens to one image load for a search-result row and shows the row's progress bar while
 * loading. The constructor tags the row's image with the wanted URL. onLoadingComplete sets the
 * bitmap only when the tag still matches, so a recycled row that now shows another result keeps
 * its newer image.
 */
package com.dordenia.travel.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** 搜索结果的图片：只在该行仍要这张图时显示 */
class ImageCallback extends SimpleImageLoadingListener {

	private String url;
	private SearchActivity.ViewHolder holder;

	ImageCallback(BaseAdapter adapter, String url, SearchActivity.ViewHolder holder) {
		this.url = url;
		this.holder = holder;
		holder.image.setTag(url);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		holder.progress.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		holder.progress.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		holder.progress.setVisibility(View.GONE);
		if (loadedImage != null && url.equals(holder.image.getTag())) {
			holder.image.setImageBitmap(loadedImage);
		}
	}
}
