/*
 * Shows the signed-in user's name and avatar and a button that either starts sign-in or signs out.
 * Login state is the user id in SharePreferenceUtil, and an empty id means signed out.
 * updateUserUI reads that id and sets the button's selected flag, and onClick uses that flag to
 * choose between signing out and starting sign-in. Starting sign-in shows a LoadingDialog and
 * opens WXEntryActivity. onResume and onActivityResult dismiss the dialog, and onActivityResult
 * posts USER_LOGIN or USER_LOGIN_FAIL to mHandler, which refreshes the UI or shows a toast.
 */
package com.dordenia.travel.ui.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordenia.travel.R;
import com.dordenia.travel.contentvalue.SharePreferenceUtil;
import com.dordenia.travel.ui.LoadingDialog;
import com.dordenia.travel.ui.PathActivity;
import com.dordenia.travel.ui.image.ImageUtil;
import com.dordenia.travel.ui.image.SimpleImageActivity;
import com.dordenia.travel.util.RemindUtil;
import com.dordenia.travel.util.UserUtil;
import com.dordenia.travel.util.WeixinUtil;
import com.dordenia.travel.wxapi.WXEntryActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class MeFragment extends BaseFragment implements View.OnClickListener{
	/**
	 * Message codes for mHandler: USER_LOGIN refreshes the user UI and USER_LOGIN_FAIL shows a
	 * toast.
	 */
	public static final int USER_LOGIN =1000;
	public static final int USER_LOGIN_FAIL =1001;
	/**
	 * Created only when sign-in starts and kept after dismissal, so onResume and onActivityResult
	 * may dismiss the same dialog again.
	 */
	LoadingDialog mlDialog;
	TextView userLogin,userName;
	ImageView userPic;
	public static MeFragment newInstance(){
		MeFragment fragment = new MeFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 // With a null root, the layout parameters declared on the XML root are not applied to the
		 // returned view.
		 View view = View.inflate(getActivityContext(), R.layout.my_layout, null);
		 initView(view);
		 return view ;
	}
	@Override
	public void onResume() {
		super.onResume();
		if(mlDialog != null){
			mlDialog.dismiss();
		}
		// Runs on every resume, so a login or logout that happened while another screen was
		// showing appears here.
		updateUserUI();
	}
	private void initView(View view) {
		View mFoot = view.findViewById(R.id.my_foot);
		mFoot.setOnClickListener(this);
		View myphoto = view.findViewById(R.id.my_photo);
		myphoto.setOnClickListener(this);
		View invite = view.findViewById(R.id.invite_friend);
		invite.setOnClickListener(this);
		userLogin = (TextView) view.findViewById(R.id.login);
		userLogin.setOnClickListener(this);
		userName = (TextView) view.findViewById(R.id.user_name);
		userPic=(ImageView) view.findViewById(R.id.user_pic);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:
			// Selected means updateUserUI found a stored id, so this click signs out by storing an
			// empty id, which updateUserUI then reads as signed out.
			if(userLogin.isSelected()){
				SharePreferenceUtil.setUserId("");
				updateUserUI();
			}else{
				// The dialog stays up until onResume or onActivityResult dismisses it.
				mlDialog=new LoadingDialog(getActivity());
				mlDialog.show();
				WXEntryActivity.startMyActivity(getActivityContext());
			}
			
			break;
		case R.id.my_foot:
			PathActivity.startPathActivity(getActivity());
			break;
		case R.id.my_photo:
			// The photo wall opens only for a signed-in user, otherwise a toast is shown.
			if(UserUtil.isUserLogin()){
				SimpleImageActivity.goPhotoWall(getActivity(), false);
			}else{
				RemindUtil.makeToast("请先登录");
			}
			break;
		case R.id.invite_friend:
			inviteFriend();
			break;
		default:
			break;
		}
	}
	private void inviteFriend() {
		WeixinUtil.shareToFriend("http://app-download.example/m/download/app", 
				getString(R.string.share_titile), getString(R.string.app_des));
	}
	protected void updateUserUI() {
		// An empty or null id counts as signed out, and the name, avatar and button are all reset.
		if(TextUtils.isEmpty(SharePreferenceUtil.getUserId())){
			userLogin.setText(getString(R.string.login));
			userLogin.setSelected(false);
			userName.setText("");
			userPic.setImageDrawable(null);
		}else{
			userName.setText(SharePreferenceUtil.getUserName());
			// The avatar loads asynchronously, and only a completed load replaces userPic, so a
			// failed load leaves the previous picture showing.
			ImageLoader.getInstance().loadImage(SharePreferenceUtil.getUserPic(), new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					
				}
				
				@Override
				public void onLoadingComplete(String imageUri,
						View view, Bitmap loadedImage) {
					ImageUtil.initUserImage(userPic, loadedImage);
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					
				}
			});
			userLogin.setText(getString(R.string.logout));
			userLogin.setSelected(true);
		}
	}
	/**
	 * The handler is bound to the looper of the thread that constructs the fragment, and
	 * updateUserUI runs on that thread.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case USER_LOGIN:
				updateUserUI();
				break;
			case USER_LOGIN_FAIL:
				RemindUtil.makeToast("授权失败");
				break;
			default:
				break;
			}
			// Returning true marks each message as handled.
			return true;
		}
	});
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(mlDialog != null){
			mlDialog.dismiss();
		}
		// Only the request code is checked, and resultCode and data are never read: request code
		// 100 posts USER_LOGIN, and any other code posts USER_LOGIN_FAIL.
		if(requestCode==100){
			mHandler.sendEmptyMessage(USER_LOGIN);
		}else{
			mHandler.sendEmptyMessage(USER_LOGIN_FAIL);
		}
	}
}
