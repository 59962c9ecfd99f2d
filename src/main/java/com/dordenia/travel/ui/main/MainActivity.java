/*
 * Hosts the three main pages, home, photo and me, in a pager driven by a bottom tab bar, and keeps
 * the two in step. A tab click moves the pager, and a page change highlights the matching tab.
 * setAdapter reuses fragments that the fragment manager restored after recreation and creates new
 * ones only when none are found. Red dots on tabs are shown or hidden through showOrHideReddot.
 */
package com.dordenia.travel.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;

import com.dordenia.travel.R;
import com.dordenia.travel.ui.main.MainTabView.MAIN_TAB;

import java.util.ArrayList;

/**
 * 主页，由3个Fragment组成，默认是第一个
 */
public class MainActivity extends FragmentActivity implements OnClickListener {
    /**
     * Page indices, in the order setAdapter adds fragments to the adapter.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_TOOLS = 1;
    public static final int TAB_ME = 2;
    	
    private CustomViewPager mFragmentVp;
    private int mLastVp = TAB_HOME;

    private MainFragment mMainFragment;
	private PhotoFragment mPhotoFragment;
    private MeFragment mNewMeFragment; 
	
    private ViewPagerAdapter mAdapter;
    
	private MainTabView mMainTab;

    public static void startMainActivity(Context c) {
        Intent intent = new Intent(c, MainActivity.class);
        c.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView(savedInstanceState);
    }
    
    private void initView(Bundle savedInstanceState) {
        mFragmentVp = (CustomViewPager) findViewById(R.id.vp);
        mAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        
		mMainTab = (MainTabView) findViewById(R.id.tab);
		mMainTab.setOnTabItemClickListener(new MainTabView.OnTabItemClickListener() {
					
			@Override
			public void onClickItem(MAIN_TAB tab) {
				switch (tab) {
				case MAIN:
					// Passing false switches pages without the smooth-scroll animation. Opening
					// the home tab also clears its red dot.
					mFragmentVp.setCurrentItem(TAB_HOME, false);
					if (mMainTab.isRedDotShow(MAIN_TAB.MAIN)) {
						showOrHideReddot(false, MAIN_TAB.MAIN);
					}
					break;
				case DISCOVER:
					mFragmentVp.setCurrentItem(TAB_TOOLS, false);
					break;
				case USER:
					mFragmentVp.setCurrentItem(3, false);
					break;
					default:
						break;
				}
			}
		});
		
		mFragmentVp.setOnPageChangeListener(new OnPageChangeListener() {
					
			private boolean mIsHaveScroll = false;
					
			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case TAB_HOME:
					mMainTab.setCurrentSelected(MAIN_TAB.MAIN);
					break;
				case TAB_TOOLS:
					mMainTab.setCurrentSelected(MAIN_TAB.DISCOVER);
					if (mMainTab.isRedDotShow(MAIN_TAB.DISCOVER)) {
					}
					showOrHideReddot(false, MAIN_TAB.DISCOVER);
					break;
				case TAB_ME:
					mMainTab.setCurrentSelected(MAIN_TAB.USER);
					break;
					
				default:
					break;
				}
				mIsHaveScroll = false;
			}
					
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// Both offsets are zero when a page sits at rest. For example, halfway through a
				// swipe from home to photo, changeTabStatus gets (0, 1, 0.5).
				if (positionOffset != 0 && positionOffsetPixels != 0) {
					mMainTab.changeTabStatus(position, position + 1,
							positionOffset);	
				}
			}
					
			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					mIsHaveScroll = true;
				}
			}
		});
        setAdapter(savedInstanceState);		
    }
    
	private void setAdapter(Bundle savedInstanceState) {
		// getFragment returns null on a fresh start, so new instances are made. After recreation
		// it returns the fragments the manager restored, which avoids adding duplicate copies.
		mMainFragment = (MainFragment) getFragment(TAB_HOME, savedInstanceState);	
		if (null == mMainFragment) {
			mMainFragment = MainFragment.newInstance();
		}
	
		mPhotoFragment = (PhotoFragment) getFragment(TAB_TOOLS, savedInstanceState);
		if (null == mPhotoFragment) {
			mPhotoFragment = PhotoFragment.newInstance();
		}
		
		mNewMeFragment = (MeFragment) getFragment(TAB_ME, savedInstanceState);
		if (null == mNewMeFragment) {
			mNewMeFragment = MeFragment.newInstance();
		}
		
		mAdapter.addFragment(mMainFragment);
		mAdapter.addFragment(mPhotoFragment);
		mAdapter.addFragment(mNewMeFragment);
		
		// With three fragments the limit is 2, so every page stays alive while the user switches
		// between them.
		mFragmentVp.setOffscreenPageLimit(mAdapter.getCount() - 1);
		mFragmentVp.setAdapter(mAdapter);
		if (mLastVp != TAB_HOME) {
			switch (mLastVp) {
			case TAB_ME://直接进入我的界面
				mMainTab.setCurrentSelected(MAIN_TAB.USER);
				break;
			case TAB_TOOLS:
				mMainTab.setCurrentSelected(MAIN_TAB.DISCOVER);
				break;
				default:
					break;
			}
		}
	}
    
    private Fragment getFragment(int index, Bundle savedInstanceState) {
		// Looks up the fragment by the tag the pager adapter gave it, which only exists after a
		// state restore.
		return (savedInstanceState == null)?null:getSupportFragmentManager().findFragmentByTag(getFragmentTag(index));
	}
    
    // same tag FragmentPagerAdapter gives its fragments inside the pager
    private String getFragmentTag(int index){
		return "android:switcher:"+R.id.vp+":"+index;
	}
    
	public static class ViewPagerAdapter extends FragmentPagerAdapter {
		/**
		 * The order of insertion fixes each fragment's page position. getItem is only asked for a
		 * position when the manager holds no fragment under that position's tag.
		 */
		ArrayList<Fragment> fragments = new ArrayList<Fragment>(0);

		public ViewPagerAdapter(FragmentManager manager) {
			super(manager);
		}

		public void addFragment(Fragment fragment) {
			fragments.add(fragment);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
	}
	/**
	 * Delegates to MainTabView, which shows a dot only while no other tab has one.
	 */
	public void showOrHideReddot(boolean isShow,MAIN_TAB tab) {
		if (isShow) {
			mMainTab.showReddot(tab);
		} else {
			mMainTab.hideReddot(tab);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		default:
			break;
		}
	}
}
