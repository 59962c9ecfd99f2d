/*
 * Lets a logged-in user post a mood text with picked photos, a place and a public/private flag.
 * onCreate builds the view and a main-thread Handler; clicks on the post button call postNew,
 * which collects form fields into name/value pairs, shows a loading dialog and hands them to
 * postPhoto. postPhoto uploads on a background thread and reports back through SUCCESS or FAILED
 * messages, which dismiss the dialog on the UI thread. Picked photos return through
 * onActivityResult into imageList, which the image table is rebuilt from.
 */
package com.dordenia.travel.ui.image;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.dordenia.travel.R;
import com.dordenia.travel.contentvalue.MyApplication;
import com.dordenia.travel.contentvalue.SharePreferenceUtil;
import com.dordenia.travel.http.PictureRequest;
import com.dordenia.travel.ui.LoadingDialog;
import com.dordenia.travel.ui.LocationActivity;
import com.dordenia.travel.util.PlaceUtil;
import com.dordenia.travel.util.RemindUtil;
import com.dordenia.travel.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The shared state is imageList and loadingDialog. postNew creates the dialog before the upload
 * thread starts, and the handler dismisses it when a result message arrives.
 */
public class PublishPhoto extends Activity {
	private ArrayList<String> imageList = new ArrayList<String>();
	private TableLayout table;
	private EditText contentText;
	CheckBox isPublic;
	private final static int SUCCESS = 100;
	private final static int FAILED = 101;
	private Handler mHandler;
	private LoadingDialog loadingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Users who are not logged in never see the layout, and return skips initView and
		// initHandler for them.
		if(!UserUtil.isUserLogin(this)){
			finish();
			return;
		}
		setContentView(R.layout.post_events);
		initView();
		initHandler();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so a place chosen in LocationActivity shows up once
		// that activity closes; an empty stored value keeps the current label.
		String location = SharePreferenceUtil.getShareLocation();	
		if(!TextUtils.isEmpty(location)){
			((TextView) findViewById(R.id.location_text))
			.setText(location);
		}
	}

	private void initHandler(){
		// The Handler is made in onCreate on the main thread, so its callback runs there. That is
		// why the upload thread can safely trigger dialog and toast work through sendEmptyMessage.
		mHandler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case SUCCESS:
					loadingDialog.dismiss();
					RemindUtil.makeToast(PublishPhoto.this, "发布成功！");
					finish();
					// Records the shared location as visited after a successful post.
					PlaceUtil.visit(SharePreferenceUtil.getShareLocation());
					break;
				case FAILED:
					loadingDialog.dismiss();
					RemindUtil.makeToast(PublishPhoto.this, "发布失败，请检查所填写的内容！");
				default:
					break;
				}
				return true;
			}
		});
	}
	
	
	private void initView(){
		isPublic = (CheckBox)findViewById(R.id.is_public);
		table = (TableLayout)findViewById(R.id.iamge_layout);
		// The image table is built from imageList before bindClick looks up and wires the click
		// targets. onActivityResult repeats the same order.
		ImageTableUtil.createTable(PublishPhoto.this, table, imageList);
		contentText = (EditText)this.findViewById(R.id.my_content);
		bindClick();
	}
	
	private void bindClick(){
		findViewById(R.id.bt_return).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});

		View.OnClickListener aClick = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.post_new:
					// Login is checked again at post time, so a session that ended while the
					// screen was open posts nothing.
					if(UserUtil.isUserLogin(PublishPhoto.this))
						postNew();
					break;
				case R.id.event_iamge:
					ImageTableUtil.doPickPhoto(PublishPhoto.this);
					break;
				case R.id.location_layout:
					LocationActivity.getLocation(PublishPhoto.this);
					break;
				default:
					break;
				}
			}
		};
		
		findViewById(R.id.event_iamge).setOnClickListener(aClick);
		findViewById(R.id.post_new).setOnClickListener(aClick);
		findViewById(R.id.location_layout).setOnClickListener(aClick);
		findViewById(R.id.public_layout).setOnClickListener(aClick);
	}
	
	private void postNew(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_id", SharePreferenceUtil
				.getUserId()));
		BDLocation mLocation = MyApplication.getInstance().mLocation;

		String location = SharePreferenceUtil.getShareLocation();
		params.add(new BasicNameValuePair("address", location));
		params.add(new BasicNameValuePair("longitude", mLocation
				.getLongitude() + ""));
		params.add(new BasicNameValuePair("latitude", mLocation
				.getLatitude() + ""));
		params.add(new BasicNameValuePair("mood", contentText.getText()
				.toString()));
		// Status is "1" by default and becomes "2" when the public box is checked.
		String state = "1";
		if(isPublic.isChecked()){
			state = "2";
		}
		params.add(new BasicNameValuePair("status", state));
		if (imageList != null) {
			// Photo keys are numbered from 1, so two picked images are sent as view_photo1 and
			// view_photo2.
			for (int i = 0; i < imageList.size(); i++) {
				params.add(new BasicNameValuePair("view_photo"
						+ (i + 1), imageList.get(i)));
			}
		}
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
		// The dialog cannot be dismissed by touching outside it, so it stays up until the handler
		// receives SUCCESS or FAILED.
		postPhoto(params);
	}
	
	private void postPhoto(final List<NameValuePair> paramsList){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Runs off the UI thread and only reports a boolean, so the post fails without
				// telling why.
				boolean success = PictureRequest.upLoadPhoto(paramsList);
				if(success){
					mHandler.sendEmptyMessage(SUCCESS);
				}else{
					mHandler.sendEmptyMessage(FAILED);
				}
			}
		}).start();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Adds any newly selected photo to imageList, then rebuilds the table from the whole list
		// and binds the click listeners again.
		ImageTableUtil.doAfterSelect(this, requestCode, resultCode, data,
				imageList);
		ImageTableUtil.createTable(PublishPhoto.this, table, imageList);
		bindClick();
		super.onActivityResult(requestCode, resultCode, data);
	}

}
