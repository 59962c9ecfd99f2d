/*
 * Pages through full-size photos from the static photoWall list, starting at the position passed
 * in the arguments. onCreateView builds a ViewPager with ImageAdapter. ImageAdapter inflates a
 * page for each position and loads that photo's picUrl, with a progress bar shown until the load
 * ends; it removes the page when the pager drops it. photoWall is shared static state, so it must
 * be filled before this fragment shows.
 */
package com.dordenia.travel.ui.image;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dordenia.travel.R;
import com.dordenia.travel.bean.PictureBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/** 大图浏览，从点击的那张开始 */
public class ImagePagerFragment extends Fragment {

	public static final int INDEX = 2;
	/**
	 * Static and shared by every pager instance; the adapter reads its size and items directly.
	 */
	public static ArrayList<PictureBean> photoWall = new ArrayList<PictureBean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fr_image_pager, container, false);
		ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);
		pager.setAdapter(new ImageAdapter(inflater));
		// getArguments must not be null; a missing position key opens the first photo.
		pager.setCurrentItem(getArguments().getInt(SimpleImageActivity.IMAGE_POSITION, 0));
		return rootView;
	}

	private class ImageAdapter extends PagerAdapter {

		private LayoutInflater inflater;

		ImageAdapter(LayoutInflater inflater) {
			this.inflater = inflater;
		}

		@Override
		public int getCount() {
			return photoWall.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so the test is one of
			// identity.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View layout = inflater.inflate(R.layout.item_pager_image, container, false);
			ImageView imageView = (ImageView) layout.findViewById(R.id.image);
			final ProgressBar loading = (ProgressBar) layout.findViewById(R.id.loading);
			ImageLoader.getInstance().displayImage(photoWall.get(position).picUrl, imageView,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							loading.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							loading.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							loading.setVisibility(View.GONE);
						}
					});
			container.addView(layout, 0);
			return layout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same view that instantiateItem added.
			container.removeView((View) object);
		}
	}
}
