/*
 * Picks one of two fragments from the launching intent and puts it in the window's content area.
 * goPhotoWall stores the public-or-private choice on the application object before starting the
 * activity.
 */
package com.dordenia.travel.ui.image;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.dordenia.travel.contentvalue.MyApplication;

/** 照片墙：网格（ImageGridFragment）或大图（ImagePagerFragment） */
public class SimpleImageActivity extends FragmentActivity {

	static final String FRAGMENT_INDEX = "com.nostra13.example.universalimageloader.FRAGMENT_INDEX";
	static final String IMAGE_POSITION = "com.nostra13.example.universalimageloader.IMAGE_POSITION";

	public static void goPhotoWall(Activity activity, boolean isPublic) {
		// This value is set on the shared application object because the intent built below
		// carries no extra for it.
		MyApplication.getInstance().isPublic = isPublic;
		activity.startActivity(new Intent(activity, SimpleImageActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Fragment fr;
		// A missing FRAGMENT_INDEX extra is read as ImageGridFragment.INDEX.
		if (getIntent().getIntExtra(FRAGMENT_INDEX, ImageGridFragment.INDEX) == ImagePagerFragment.INDEX) {
			fr = new ImagePagerFragment();
			Bundle args = new Bundle();
			// The pager gets its start position through fragment arguments; with no extra it
			// starts at 0.
			args.putInt(IMAGE_POSITION, getIntent().getIntExtra(IMAGE_POSITION, 0));
			fr.setArguments(args);
		} else {
			fr = new ImageGridFragment();
		}
		getSupportFragmentManager().beginTransaction()
				.replace(android.R.id.content, fr).commit();
	}
}
