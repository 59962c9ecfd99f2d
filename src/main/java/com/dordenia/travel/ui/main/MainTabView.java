/*
 * Lays out a horizontal bar of three MainTabItemView buttons and maps them to the MAIN, DISCOVER
 * and USER tabs. A click marks the tapped item as selected and forwards the tab to the one
 * registered OnTabItemClickListener. Red-dot methods act on the MAIN and USER items only, and
 * showReddot lets at most one dot be visible at a time.
 */
package com.dordenia.travel.ui.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dordenia.travel.R;

public class MainTabView extends LinearLayout{
	
	private MainTabItemView mMain;
	private MainTabItemView mUser;
    private MainTabItemView mPhoto;
	
	/**
	 * DISCOVER is backed by the item with id R.id.view, which the mPhoto field holds.
	 */
	public static enum MAIN_TAB{
		MAIN,
		DISCOVER,
		USER;
	}
	
	/**
	 * Reloads the three labels from string resources and leaves the icons unchanged.
	 */
	public void refreshLanguage() {
		 mMain.setButtonText(R.string.home);
		 mUser.setButtonText(R.string.my);
		 mPhoto.setButtonText(R.string.photo);
	}
	
	public MainTabView(Context context) {
		this(context, null);
	}
	
	public MainTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL); 
		initView();
	}
	
    private void initView() {  
        LayoutInflater.from(getContext()).inflate(R.layout.new_main_tab_layout,  
                this);  

        mMain = (MainTabItemView) findViewById(R.id.main);
        mUser = (MainTabItemView) findViewById(R.id.user);
        mPhoto = (MainTabItemView)findViewById(R.id.view);
        mMain.setButtonImgText(R.drawable.home_selecter,  
        		R.string.home);  
        
        mPhoto.setButtonImgText(R.drawable.photo_selecter,  
        		R.string.photo); 
        
        mUser.setButtonImgText(R.drawable.mine_selecter,  
        		R.string.my); 
        
        mMain.setOnClickListener(mOnClickListener);  
        mUser.setOnClickListener(mOnClickListener);  
        mPhoto.setOnClickListener(mOnClickListener);  
        // MAIN is highlighted at construction, matching the pager's first page.
        setCurrentSelected(MAIN_TAB.MAIN);
    } 
    
    public interface OnTabItemClickListener  
    {  
        void onClickItem(MAIN_TAB tab);  
    }  

    public void setOnTabItemClickListener (  
            OnTabItemClickListener l)  
    {  
        mOnTabItemClickListener = l;  
    }  

    private OnTabItemClickListener mOnTabItemClickListener;  
    private OnClickListener mOnClickListener = new OnClickListener()  
    {  

        @Override  
        public void onClick(View v)  
        {  
        	// With no listener registered, clicks do nothing, and the highlight does not change
        	// either.
        	if(mOnTabItemClickListener != null)
        		switch (v.getId()) {
				case R.id.main:
					setCurrentSelected(MAIN_TAB.MAIN);
					mOnTabItemClickListener.onClickItem(MAIN_TAB.MAIN);
					break;
				case R.id.view:
					setCurrentSelected(MAIN_TAB.DISCOVER);
					mOnTabItemClickListener.onClickItem(MAIN_TAB.DISCOVER);
					break;
				case R.id.user:
					setCurrentSelected(MAIN_TAB.USER);
					mOnTabItemClickListener.onClickItem(MAIN_TAB.USER);
					break;
				default:
					break;
				}  
        }  
    };  
	
	public void changeTabStatus(int left, int right, float progress) {
	}

	/**
	 * Each case selects one item and resets the other two, so exactly one tab is highlighted
	 * afterwards.
	 */
	public void setCurrentSelected(MAIN_TAB tab) {
		switch (tab) {
		case MAIN:
			mMain.setSelected();
			mUser.resetCurrent();
			mPhoto.resetCurrent();
			break;
		case DISCOVER:
			mUser.resetCurrent();
			mMain.resetCurrent();
			mPhoto.setSelected();
			break;
		case USER:
			mUser.setSelected();
			mMain.resetCurrent();
			mPhoto.resetCurrent();
			break;
		default:
			break;
		}
	}
	public void showReddot(MAIN_TAB tab) {
		// The show is skipped while any dot is visible. For example, with MAIN's dot shown,
		// showReddot(USER) leaves USER without a dot.
		if (!checkAnyReddotIsShow()) {
			switch (tab) {
			case MAIN:
				mMain.showReddot();
				break;
			case USER:
				mUser.showReddot();
				break;
			default:
				break;
			}
		}

	}
	
	/**
	 * Only MAIN and USER are checked, so DISCOVER always reports false.
	 */
	public boolean isRedDotShow(MAIN_TAB tab){
		boolean isShow = false;
		switch (tab) {
		case MAIN:
			isShow = mMain.isReddotShow();
			break;
		case USER:
			isShow = mUser.isReddotShow();
			break;
		default:
			break;
		}
		return isShow;
	}
	
	public void hideReddot(MAIN_TAB tab) {
		switch (tab) {
		case MAIN:
			mMain.hideReddot();
			break;
		case USER:
			mUser.hideReddot();
			break;
		default:
			break;
		}
	}
	
	private boolean checkAnyReddotIsShow() {
		return isRedDotShow(MAIN_TAB.MAIN)
				|| isRedDotShow(MAIN_TAB.DISCOVER)
				|| isRedDotShow(MAIN_TAB.USER);
	}
	
}
