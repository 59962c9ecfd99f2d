/*
 * Flattens a list of visit places into list rows, putting a date heading row before the first
 * place of each date, and draws the two row kinds with separate layouts. setData builds the row
 * list, starting from the constructor. getItemViewType tells heading rows from place rows by
 * isIndex. getView inflates or reuses the matching layout and fills it from that same row list.
 */
package com.dordenia.travel.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordenia.travel.R;
import com.dordenia.travel.contentvalue.VisitPlace;

import java.util.ArrayList;
import java.util.HashMap;

public class PathAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext = null;
    /**
     * Mixed rows: heading entries (isIndex true, with the date held in name) and the places that
     * follow them.
     */
    private ArrayList<VisitPlace> mVistiPlaces = new ArrayList<VisitPlace>();
    /**
     * Dates that already have a heading; it lives as long as the adapter, so a date never gets a
     * second heading, even over later setData calls.
     */
    private HashMap<String, String> dateMap = new HashMap<String, String>();
    private static final int INDEX = 0;
    private static final int CONTENT = 1;

    public PathAdapter(Context aContext, ArrayList<VisitPlace> arrayList) {
        mContext = aContext;
        setData(arrayList);
    }

    /**
     * Appends rather than replaces. Grouping follows input order: dates d1, d1, d2 give heading
     * d1, place, place, heading d2, place (5 rows), while d1, d2, d1 puts the third place after
     * heading d2.
     */
    public void setData(ArrayList<VisitPlace> arrayList) {
        for (VisitPlace visitPlace : arrayList) {
            if (!dateMap.containsKey(visitPlace.date)) {
                VisitPlace avisitPlace = new VisitPlace();
                avisitPlace.name = visitPlace.date;
                avisitPlace.isIndex = true;
                mVistiPlaces.add(avisitPlace);
                dateMap.put(visitPlace.date, visitPlace.date);
            }
            mVistiPlaces.add(visitPlace);
        }
    }

    @Override
    public int getCount() {
        return mVistiPlaces.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The values 0 and 1 must stay below getViewTypeCount() so the list can keep one recycle
        // pool per row kind.
        int type;
        if (mVistiPlaces.get(position).isIndex) {
            type = INDEX;
        } else {
            type = CONTENT;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final int type = getItemViewType(position);
        ViewHolder vh = null;
        ViewHolderIndex vhIndex = null;

        // A recycled view only comes from the pool of the same view type, so its tag is the holder
        // made for this type.
        if (convertView == null) {
            switch (type) {
                case INDEX:
                    vhIndex = new ViewHolderIndex();
                    convertView = View.inflate(mContext,
                            R.layout.path_title_itme, null);
                    vhIndex.titleText = ((TextView) convertView
                            .findViewById(R.id.date));
                    convertView.setTag(vhIndex);
                    break;
                case CONTENT:
                    vh = new ViewHolder();
                    convertView = View.inflate(mContext, R.layout.path_itme,
                            null);
                    vh.name = (TextView) convertView.findViewById(R.id.path_name);
                    vh.time = (TextView) convertView.findViewById(R.id.path_time);
                    vh.des = (TextView) convertView
                            .findViewById(R.id.path_descrption);
                    convertView.setTag(vh);
            }
        } else {
            switch (type) {
                case INDEX:
                    vhIndex = ((ViewHolderIndex) convertView.getTag());
                    break;
                case CONTENT:
                    vh = ((ViewHolder) convertView.getTag());
                    break;
            }
        }

        // 获取数据
        VisitPlace aContent = mVistiPlaces.get(position);
        switch (type) {
            case INDEX:
                // Heading rows show the date that setData copied into name.
                vhIndex.titleText.setText(aContent.name);
                break;
            case CONTENT:
                vh.name.setText(aContent.name);
                vh.des.setText(aContent.name);
                vh.des.setVisibility(View.GONE);
                // Place rows show the place's name and time; the description view is filled but
                // kept hidden.
                vh.time.setText(aContent.time);
                break;
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
    }

    class ViewHolder {
        public TextView name;
        public LinearLayout linearLayout;
        public TextView time;
        public TextView des;
    }

    class ViewHolderIndex {
        TextView titleText;
    }
}
