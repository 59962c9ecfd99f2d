/*
 * Shows a paged grid of public photos. Pages are fetched on worker threads and handed to mHandler,
 * which appends them to photoWall on the main thread and refreshes the adapter. onCreate resets
 * PictureRequest's static offsets, onCreateView fetches the first page, and the scroll listener
 * fetches the next page near the end, once per start offset recorded in getList. While isSelect is
 * set, taps toggle ids in selectedPhoto; otherwise a tap opens the image pager at that position.
 * Share and delete send the selected ids to the server from a worker thread, and a successful
 * delete removes those photos from photoWall.
 */
package com.dordenia.travel.ui.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.dordenia.travel.ui.image.ImagePagerFragment;
import com.dordenia.travel.ui.image.PublishPhoto;
import com.dordenia.travel.ui.image.SimpleImageActivity;
import com.dordenia.travel.util.WeixinUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PhotoFragment extends BaseFragment implements View.OnClickListener{
	public static final int INDEX = 1;
	protected static final String STATE_PAUSE_ON_SCROLL = "STATE_PAUSE_ON_SCROLL";
	protected static final String STATE_PAUSE_ON_FLING = "STATE_PAUSE_ON_FLING";
	/**
	 * Message codes for mHandler. PHOTO_GOT carries a page in msg.obj, and PHOTO_DELETE carries
	 * nothing.
	 */
	public static final int PHOTO_GOT=1000;
	public static final int PHOTO_DELETE=1001;
	protected static final int PHOTO_DELETE_FAILED = 1002;
	ImageView imageNoContent;
	FrameLayout bottomLayout;
	protected AbsListView listView;
	DisplayImageOptions options;
	
	protected boolean pauseOnScroll = false;
	protected boolean pauseOnFling = true;
	ImageAdapter mAdapter;
	/**
	 * The first visible position from the last onScroll that changed it, so repeated callbacks at
	 * the same position are skipped.
	 */
	int firstItem; 
	/**
	 * The start offsets this fragment has already requested; blocks a repeat request for the
	 * same offset.
	 */
	private ArrayList<String> getList=new ArrayList<String>();
	public static PhotoFragment newInstance() {
		PhotoFragment fragment = new PhotoFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		final View rootView = inflater.inflate(R.layout.main_photo_layout, container, false);
		listView = (GridView) rootView.findViewById(R.id.grid);
		bottomLayout = (FrameLayout) rootView.findViewById(R.id.bottom_layout);
		imageNoContent=(ImageView) rootView.findViewById(R.id.no_content);
		View sharePhoto = rootView.findViewById(R.id.share_photo) ;
		sharePhoto.setOnClickListener(this);
		View deletePhoto = rootView.findViewById(R.id.delete_photo) ;
		deletePhoto.setOnClickListener(this);
		View takePhoto = rootView.findViewById(R.id.take_pic) ;
		takePhoto.setOnClickListener(this);
		mAdapter =new ImageAdapter();
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In selection mode a tap toggles the photo's id, and the bottom bar shows while
				// at least one id is selected. Selecting A, then B, then tapping A again leaves
				// {B}, so the bar stays visible.
				if(isSelect){
					String aid = photoWall.get(position).id;
					if(selectedPhoto.contains(aid)){
						view.findViewById(R.id.select_item).setVisibility(View.GONE);
						selectedPhoto.remove(aid);
					}else{
						view.findViewById(R.id.select_item).setVisibility(View.VISIBLE);
						selectedPhoto.add(aid);
					}
					if(selectedPhoto.size()>0){
						bottomLayout.setVisibility(View.VISIBLE);
					}else{
						bottomLayout.setVisibility(View.GONE);
					}
				}else{
					// The pager reads the list through a static field, which is set before the
					// activity starts so it sees the current list.
					ImagePagerFragment.photoWall= photoWall;
					startImagePagerActivity(position);
				}
			
			}
		});
		getPhotoWallData();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resets shared static paging state so this fragment's paging starts at offset 0.
		MyApplication.getInstance().isPublic=true;
		PictureRequest.start=0;
		PictureRequest.myStart=0;
		// One placeholder covers loading, empty and failed images. RGB_565 and power-of-two
		// sampling lower the memory each grid bitmap uses.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.qc_icon)
				.showImageForEmptyUri(R.drawable.qc_icon)
				.showImageOnFail(R.drawable.qc_icon) 
				.cacheInMemory(true) 
				.cacheOnDisk(true) 
				.considerExifParams(true) 
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2) 
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
	@Override
	public void onResume() {
		super.onResume();
		// The pause-on-scroll listener is reattached on every resume.
		applyScrollListener();
	}
	@Override
	public void onStop() {
		super.onStop();
		Log.e("sai", "public photo stop---------");
		// Only the memory cache is cleared on stop; with cacheOnDisk set, images can reload from
		// disk.
		ImageLoader.getInstance().clearMemoryCache();
	}
	
	private Intent getIntent(){
		return getActivityContext().getIntent();
	}
	private void applyScrollListener() {
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), pauseOnScroll, pauseOnFling){
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				// onScroll fires often, so the paging check runs only when the first visible
				// position changes.
				if(firstItem != firstVisibleItem){
					// near the end: load the next page, once per start offset
					if((photoWall.size() > 0) 
							&& (firstVisibleItem + visibleItemCount + 5 > photoWall.size())
							&& (!getList.contains(PictureRequest.start+""))){
						getPhotoWallData();
						getList.add(PictureRequest.start+"");
					}
					firstItem = firstVisibleItem;
				}
			}
		});
	}
	private void getPhotoWallData(){
		// Each call creates its own cached pool, and the request runs on a pool thread, not the
		// main thread.
		ExecutorService pool = Executors.newCachedThreadPool();
		pool.execute(new Runnable() {
			public void run() {
				ArrayList<PictureBean> result = PictureRequest.getPublicPhotoWall();
				// A null result posts nothing, so the grid stays as it is.
				if(result != null){
					// The page is handed to the main thread, where PHOTO_GOT appends it to
					// photoWall and tells the adapter.
					mHandler.obtainMessage(PHOTO_GOT, result).sendToTarget();
				}
			}
		});
	}
	public class ImageAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		ImageAdapter() {
			inflater = LayoutInflater.from(getActivity());
		}
		@Override
		public int getCount() {
			// The count follows photoWall, which only mHandler's messages change on the main
			// thread.
			return photoWall.size();
		}
		@Override
		public Object getItem(int position) {
			// Returns null because items are read from photoWall by position.
			return null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			final ViewHolder holder;
			View view = convertView;
			// A recycled view reuses the holder stored in its tag, so findViewById runs only on
			// first inflation.
			if (view == null) {
				view = inflater.inflate(R.layout.item_grid_image, parent, false);
				holder = new ViewHolder();
				assert view != null;
				holder.imageView = (ImageView) view.findViewById(R.id.image);
				holder.progressBar = (ProgressBar) view.findViewById(R.id.progress);
				holder.loaction = (TextView) view.findViewById(R.id.location_text);
				holder.selectItem = (RelativeLayout) view.findViewById(R.id.select_item);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// When not selecting, the mark is hidden. In selection mode, a reused view keeps
			// whatever mark visibility it already had.
			if(!isSelect){
				view.findViewById(R.id.select_item).setVisibility(View.GONE);
			}
			holder.loaction.setText(photoWall.get(position).location);
			ImageLoader.getInstance().displayImage(photoWall.get(position).picSmalUrl, holder.imageView, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					holder.progressBar.setProgress(0);
					holder.progressBar.setVisibility(View.VISIBLE);
				}
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					holder.progressBar.setVisibility(View.GONE);
				}
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					holder.progressBar.setVisibility(View.GONE);
				}
			}, new ImageLoadingProgressListener() {
				@Override
				public void onProgressUpdate(String imageUri, View view, int current, int total) {
					// Progress is a percentage: 30 of 120 bytes gives round(25.0) = 25.
					holder.progressBar.setProgress(Math.round(100.0f * current / total));
				}
			});

			return view;
		}
	}
	static class ViewHolder {
		ImageView imageView;
		ProgressBar progressBar;
		TextView loaction;
		RelativeLayout selectItem;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.take_pic:
			getActivity().startActivity(new Intent(getActivityContext(), PublishPhoto.class));
			break;
		case R.id.share_photo:
			sharePhoto();
			break;
		case R.id.delete_photo:
			deletePhoto() ;
			break;
		default:
			break;
		}
	}
	private void deletePhoto() {
		ExecutorService pool = Executors.newCachedThreadPool();
		pool.execute(new Runnable() {
			public void run() {
				// Parameters are user_id followed by id1, id2 and so on, in the HashSet's
				// iteration order. selectedPhoto is read here on the worker thread.
				List<NameValuePair> params = new LinkedList<NameValuePair>();
				params.add(new BasicNameValuePair("user_id", SharePreferenceUtil.getUserId()));
				int i = 1;
				for(String s:selectedPhoto){
					params.add(new BasicNameValuePair("id"+i, s));
					i++;
				}
				if(PictureRequest.deletePhoto(params)){
					mHandler.sendEmptyMessage(PHOTO_DELETE);
				}else{
					mHandler.sendEmptyMessage(PHOTO_DELETE_FAILED);
				}
			}
		});
	}
	private void sharePhoto() {
		ExecutorService pool = Executors.newCachedThreadPool();
		pool.execute(new Runnable() {
			public void run() {
				List<NameValuePair> params = new LinkedList<NameValuePair>();
				params.add(new BasicNameValuePair("user_id", SharePreferenceUtil.getUserId()));
				int i = 1;
				for(String s:selectedPhoto){
					// Sharing uses indexed keys of the form id[1], id[2], unlike the id1 form that
					// delete uses.
					params.add(new BasicNameValuePair("id["+i+"]", s));
					i++;
				}
				String url= PictureRequest.sharePhoto(params);
				// An empty or null URL from the server means no share is made.
				if(!TextUtils.isEmpty(url)){
					WeixinUtil.shareToTimeLine(
							url,
							"想走就走，想停就停，这就是我最想要的旅行。", 
							"想走就走，想停就停，这就是我最想要的旅行。");
				}
			}
		});
	}
	/**
	 * Pages are appended in the order their messages arrive, and the image pager also reads this
	 * list through its static field.
	 */
	public ArrayList<PictureBean> photoWall = new ArrayList<PictureBean>();
	public HashSet<String> selectedPhoto=new HashSet<String>();
	/**
	 * Selection mode: it changes what a tap on a grid item does and whether getView hides the
	 * selection mark.
	 */
	boolean isSelect=false;
	Handler mHandler=new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// PHOTO_DELETE_FAILED is not handled.
			case PHOTO_DELETE:
				// Drops every photo whose id is selected, through the iterator so removal during
				// the loop is allowed.
				for (Iterator<PictureBean> it = photoWall.iterator(); it.hasNext();)
					if (selectedPhoto.contains(it.next().id))
						it.remove();
				selectedPhoto.clear();
				bottomLayout.setVisibility(View.GONE);
				// then as PHOTO_GOT
			case PHOTO_GOT:
				// A delete message has a null obj, so after falling through only the adapter
				// refresh runs; a PHOTO_GOT message also appends its page.
				if (msg.obj != null)
					photoWall.addAll((ArrayList<PictureBean>) msg.obj);
				mAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});
	protected void startImagePagerActivity(int position) {
		Intent intent = new Intent(getActivity(), SimpleImageActivity.class);
		// Passes the pager fragment index and the tapped position as extras.
		intent.putExtra("com.nostra13.example.universalimageloader.FRAGMENT_INDEX", ImagePagerFragment.INDEX);
		intent.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", position);
		startActivity(intent);
	}
	
}
