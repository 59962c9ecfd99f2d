/*
 * Adapts a list of HotPlaceBean to rows that show a name and a picture, which ImageLoader loads
 * from imgpathS. The adapter keeps the list by reference. getView reuses recycled rows through a
 * ViewHolder stored in the row's tag.
 */
package com.dordenia.travel.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordenia.travel.R;
import com.dordenia.travel.bean.HotPlaceBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/** 附近景区列表：名称和图片 */
public class PlacesAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<HotPlaceBean> mPlaces;

	public PlacesAdapter(Context context, ArrayList<HotPlaceBean> places) {
		mContext = context;
		mPlaces = places;
	}

	@Override
	public int getCount() {
		return mPlaces.size();
	}

	@Override
	public Object getItem(int position) {
		return mPlaces.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change if the list's order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.main_view_itme, null);
			vh = new ViewHolder();
			vh.name = (TextView) convertView.findViewById(R.id.view_name);
			vh.image = (ImageView) convertView.findViewById(R.id.view_image);
			convertView.setTag(vh);
		} else {
			// A recycled row already holds its ViewHolder, so the lookups by id run only once per
			// row.
			vh = (ViewHolder) convertView.getTag();
		}
		HotPlaceBean place = mPlaces.get(position);
		vh.name.setText(place.name);
		// Called on every bind, so a recycled row's image request is replaced by this place's.
		ImageLoader.getInstance().displayImage(place.imgpathS, vh.image);
		return convertView;
	}

	class ViewHolder {
		TextView name;
		ImageView image;
	}
}
