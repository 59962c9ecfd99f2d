/*
 * Implements a single bottom-tab button as a RelativeLayout that inflates a label, an icon and a
 * red-dot badge into itself. The owning tab bar sets its icon and text, switches the highlight
 * with setSelected or resetCurrent, and toggles the badge.
 */
package com.dordenia.travel.ui.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordenia.travel.R;
import com.dordenia.travel.util.ViewUtil;

public class MainTabItemView extends RelativeLayout {
	
	public static final int[] TEXT_DEFALUT = { 0x7F, 0x8B, 0x95 };
	public static final int[] ICON_DEFALUT = { 0xAA, 0xB4, 0xBE };
	public static final int[] FOCUS_BLUE = { 0x35, 0x6A, 0xC4 }; 
	
	TextView mTv;
	ImageView mImgReddot;
	ImageView mBtnIcon;
	
	public MainTabItemView(Context context) {
		this(context, null);
	}
	
	public MainTabItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	private void initView() {

		LayoutInflater.from(getContext()).inflate(R.layout.new_main_tab_item_layout,
				this);

		mTv = (TextView) findViewById(R.id.btn);

		mImgReddot = (ImageView) findViewById(R.id.reddot);

		mBtnIcon = (ImageView) findViewById(R.id.btnicon);

		// Centres the inflated content inside this layout.
		setGravity(Gravity.CENTER);
	}
	
	/**
	 * The image resource is a selector drawable in MainTabView, so the icon's look follows the
	 * selected state set below.
	 */
	public void setButtonImgText(int imgResId, int textId) {
		mBtnIcon.setImageResource(imgResId);
		mTv.setText(textId);
	}

	public void setButtonText(int textId) {
		mTv.setText(textId);
	}
	public void showReddot() {
        ViewUtil.setViewVisibility(mImgReddot,View.VISIBLE);
		startReddotAnimatinon();
	}
	
	public void startReddotAnimatinon() {
		
	}

	/**
	 * Only VISIBLE counts as shown; INVISIBLE and GONE both return false.
	 */
	public boolean isReddotShow() {
		return mImgReddot.getVisibility() == View.VISIBLE ? true : false;
	}
	
	public void hideReddot() {
		ViewUtil.setViewVisibility(mImgReddot,View.GONE);
	}
	
	public void resetCurrent() {
		mTv.setTextColor(getResources().getColor(R.color.main_text));
		mBtnIcon.setSelected(false);
	}
	
	/**
	 * This no-argument overload is separate from View.setSelected(boolean). It changes only the
	 * label colour and the icon's selected state, not the state of this item view.
	 */
	public void setSelected() {
		mTv.setTextColor(getResources().getColor(R.color.main_text_select));
		mBtnIcon.setSelected(true);
	}
}
