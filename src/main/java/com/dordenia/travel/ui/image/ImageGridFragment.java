/*
 * Shows a grid of photo thumbnails, either the public wall or the user's own wall, chosen by
 * MyApplication's isPublic flag. onCreateView wires the grid and buttons and starts a background
 * fetch. The result comes back through mHandler, is appended to photoWall and redraws
 * ImageAdapter. On the own wall a select mode lets the user mark photos in the static
 * selectedPhoto set and then delete or share them. Both requests run on a worker thread, and a
 * successful delete posts back to mHandler to prune the grid.
 */
package com.dordenia.travel.ui.image;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordenia.travel.R;
import com.dordenia.travel.bean.PictureBean;
import com.dordenia.travel.contentvalue.MyApplication;
import com.dordenia.travel.contentvalue.SharePreferenceUtil;
import com.dordenia.travel.http.PictureRequest;
import com.dordenia.travel.util.WeixinUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ImageGridFragment extends AbsListViewBaseFragment implements
		View.OnClickListener {
	/**
	 * Each wall keeps its own photoWall; selectedPhoto is static, shared by every instance.
	 * Loading appends to photoWall with addAll, on the main thread, and does not replace it.
	 */
	public ArrayList<PictureBean> photoWall = new ArrayList<PictureBean>();
	public static final int PHOTO_GOT = 1000;
	public static final int PHOTO_DELETE = 1001;
	public static HashSet<String> selectedPhoto = new HashSet<String>();
	public static final int INDEX = 1;
	boolean isSelect = false;
	FrameLayout bottomLayout;
	TextView selectText;
	ImageView imageNoContent;
	ImageAdapter mAdapter;
	DisplayImageOptions options;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The counters are zeroed on every fragment creation, before onCreateView starts the
		// fetch; the own wall leaves start to the photo tab, which may still be paging on it.
		if (MyApplication.getInstance().isPublic)
			PictureRequest.start = 0;
		PictureRequest.myStart = 0;
		// Thumbnails show a placeholder while loading and on a missing or failed URL, are cached
		// in memory and on disk, and decode as RGB_565, which uses two bytes per pixel instead of
		// four.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.qc_icon)
				.showImageForEmptyUri(R.drawable.qc_icon)
				.showImageOnFail(R.drawable.qc_icon).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fr_image_grid, container,
				false);
		listView = (GridView) rootView.findViewById(R.id.grid);
		selectText = (TextView) rootView.findViewById(R.id.select_pic);
		bottomLayout = (FrameLayout) rootView.findViewById(R.id.bottom_layout);
		imageNoContent = (ImageView) rootView.findViewById(R.id.no_content);
		rootView.findViewById(R.id.bt_return).setOnClickListener(this);
		rootView.findViewById(R.id.share_photo).setOnClickListener(this);
		rootView.findViewById(R.id.delete_photo).setOnClickListener(this);
		selectText.setOnClickListener(this);
		mAdapter = new ImageAdapter();
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// In select mode a tap toggles the photo's id in selectedPhoto and flips the
				// overlay on the tapped cell directly, with no full refresh. The bottom action bar
				// stays visible while at least one photo is marked.
				if (isSelect) {
					String aid = photoWall.get(pos).id;
					if (selectedPhoto.contains(aid)) {
						view.findViewById(R.id.select_item).setVisibility(
								View.GONE);
						selectedPhoto.remove(aid);
					} else {
						view.findViewById(R.id.select_item).setVisibility(
								View.VISIBLE);
						selectedPhoto.add(aid);
					}
					if (selectedPhoto.size() > 0) {
						bottomLayout.setVisibility(View.VISIBLE);
					} else {
						bottomLayout.setVisibility(View.GONE);
					}
				} else {
					// The pager gets the same list object, not a copy, and opens at the tapped
					// position.
					ImagePagerFragment.photoWall = photoWall;
					startImagePagerActivity(pos);
				}
			}
		});

		// The select button and the empty-wall image are used only on the own wall.
		if (!MyApplication.getInstance().isPublic) {
			((TextView) rootView.findViewById(R.id.wall_title))
					.setText(getString(R.string.my_photo));
			selectText.setVisibility(View.VISIBLE);
			selectText.setOnClickListener(this);
		}

		getPhotoWallData();
		return rootView;
	}

	private void getPhotoWallData() {
		// The network call runs off the main thread. Its list, or null, is posted to mHandler so
		// that photoWall and the views are touched only on the handler's thread.
		Executors.newCachedThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				if (MyApplication.getInstance().isPublic)
					mHandler.obtainMessage(PHOTO_GOT, PictureRequest.getPublicPhotoWall()).sendToTarget();
				else
					mHandler.obtainMessage(PHOTO_GOT, PictureRequest.getMyPhotoWall()).sendToTarget();
			}
		});
	}

	/**
	 * Created during field initialisation with no Looper, so callbacks run on the thread that
	 * constructed the fragment. PHOTO_DELETE_FAILED reaches default and changes nothing.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case PHOTO_DELETE:
				// Drops every photo whose id was sent for deletion. It walks with the iterator,
				// which allows removal during the walk.
				for (Iterator<PictureBean> it = photoWall.iterator(); it.hasNext();)
					if (selectedPhoto.contains(it.next().id))
						it.remove();
				// The set is cleared before the fall-through, so the refresh below draws no
				// overlays. The message was sent empty, so its obj is null and the PHOTO_GOT step
				// appends nothing.
				selectedPhoto.clear();
				bottomLayout.setVisibility(View.GONE);
				// then as PHOTO_GOT
			case PHOTO_GOT:
				// a failed fetch brings no page
				if (msg.obj != null)
					photoWall.addAll((ArrayList<PictureBean>) msg.obj);
				// On the own wall an empty list, for example after the last photo is deleted,
				// shows the no-content image.
				if (!MyApplication.getInstance().isPublic)
					if (photoWall.size() < 1) {
						imageNoContent.setVisibility(View.VISIBLE);
					} else {
						imageNoContent.setVisibility(View.GONE);
					}
				// The adapter reads photoWall directly, so the grid only reflects the append or
				// removal after this call.
				mAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}

			// Returning false lets the Handler also run its own handleMessage, which does nothing
			// here.
			return false;
		}
	});

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_return:
			getActivity().finish();
			break;
		case R.id.share_photo:
			sharePhoto();
			break;
		case R.id.delete_photo:
			deletePhoto();
			break;
		case R.id.select_pic:
			selectImageButton();
			break;
		default:
			break;
		}
	}

	private void selectImageButton() {
		// Leaving select mode hides the bar and redraws so the overlays disappear. Entering only
		// empties the set, so no cell starts out marked.
		if (isSelect) {
			isSelect = false;
			selectText.setText("选择");
			bottomLayout.setVisibility(View.GONE);
			mAdapter.notifyDataSetChanged();
			selectedPhoto.clear();
		} else {
			isSelect = true;
			selectText.setText("取消");
			selectedPhoto.clear();
		}
	}

	protected static final int PHOTO_DELETE_FAILED = 1002;

	private void deletePhoto() {
		// The ids are copied on the main thread, so the worker sends a fixed snapshot even if the
		// set changes in the meantime.
		final ArrayList<String> ids = new ArrayList<String>(selectedPhoto);
		Executors.newCachedThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				List<NameValuePair> params = new LinkedList<NameValuePair>();
				params.add(new BasicNameValuePair("user_id",
						SharePreferenceUtil.getUserId()));
				// Keys are numbered from 1: selected ids a and b give user_id, id1=a, id2=b.
				int i = 1;

				for (String id : ids) {
					params.add(new BasicNameValuePair("id"+i, id));
					i++;
				}
				if (PictureRequest.deletePhoto(params)) {
					mHandler.sendEmptyMessage(PHOTO_DELETE);
				} else {
					mHandler.sendEmptyMessage(PHOTO_DELETE_FAILED);
				}

			}
		});
	}

	private void sharePhoto() {
		// Takes the same snapshot as delete, but the keys use the bracket form id[1], id[2].
		// Nothing is posted back to mHandler, and sharing is attempted only when the request
		// returns a non-empty URL.
		final ArrayList<String> ids = new ArrayList<String>(selectedPhoto);
		Executors.newCachedThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				List<NameValuePair> params = new LinkedList<NameValuePair>();
				params.add(new BasicNameValuePair("user_id",
						SharePreferenceUtil.getUserId()));
				int i = 1;
				for (String id : ids) {
					params.add(new BasicNameValuePair(
							"id[" + i + "]", id));
					i++;
				}
				String url = PictureRequest.sharePhoto(params);
				if (!TextUtils.isEmpty(url)) {
					WeixinUtil.shareToTimeLine(url, "想走就走，想停就停，这就是我最想要的旅行。",
							"想走就走，想停就停，这就是我最想要的旅行。");
				}

			}
		});
	}

	/**
	 * Reads photoWall live, so each change to that list needs notifyDataSetChanged on the main
	 * thread, as mHandler and selectImageButton do.
	 */
	public class ImageAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		ImageAdapter() {
			inflater = LayoutInflater.from(getActivity());
		}

		@Override
		public int getCount() {
			return photoWall.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The item id is simply the position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			final ViewHolder viewHolder;
			if (view == null) {
				view = inflater
						.inflate(R.layout.item_grid_image, parent, false);
				viewHolder = new ViewHolder();
				assert view != null;
				viewHolder.imageView = (ImageView) view
						.findViewById(R.id.image);
				viewHolder.progressBar = (ProgressBar) view
						.findViewById(R.id.progress);
				viewHolder.loaction = (TextView) view
						.findViewById(R.id.location_text);
				viewHolder.selectItem = (RelativeLayout) view
						.findViewById(R.id.select_item);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			// The overlay shows only for a selected photo in select mode. This is also how a
			// refresh after leaving select mode clears them.
			view.findViewById(R.id.select_item).setVisibility(isSelect
					&& selectedPhoto.contains(photoWall.get(position).id) ? View.VISIBLE : View.GONE);
			// The position indexes photoWall directly, and the caption is the photo's location.
			viewHolder.loaction.setText(photoWall.get(position).location);

			// The listener resets and shows the cell's progress bar when loading starts and hides
			// it on success or failure.
			ImageLoader.getInstance().displayImage(
					photoWall.get(position).picThumbUrl, viewHolder.imageView,
					options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							viewHolder.progressBar.setProgress(0);
							viewHolder.progressBar.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							viewHolder.progressBar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							viewHolder.progressBar.setVisibility(View.GONE);
						}
					}, new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri,
								View view, int current, int total) {
							// Converts bytes loaded into a percentage, for example 512 of 2048
							// gives round(25.0) = 25.
							viewHolder.progressBar.setProgress(Math
									.round(100.0f * current / total));
						}
					});

			return view;
		}
	}

	/**
	 * Stored as the cell's tag so a recycled cell skips the findViewById lookups.
	 */
	static class ViewHolder {
		ImageView imageView;
		ProgressBar progressBar;
		TextView loaction;
		RelativeLayout selectItem;
	}
}
