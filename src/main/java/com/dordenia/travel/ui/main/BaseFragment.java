/*
 * Base class for the home page fragments; it only adds getActivityContext, which returns
 * getActivity().
 */
package com.dordenia.travel.ui.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/** 主页各Fragment的基类 */
public class BaseFragment extends Fragment {

	public FragmentActivity getActivityContext() {
		return getActivity();
	}
}
