/*
 * Shows the places returned by DBVisitPlaceManager.queryAllPlace in one list. The list is read
 * once in onCreate on the main thread, so it does not refresh while the screen stays open. The
 * return button closes the screen.
 */
package com.dordenia.travel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dordenia.travel.R;
import com.dordenia.travel.contentvalue.DBVisitPlaceManager;
import com.dordenia.travel.ui.adapter.PathAdapter;

/** 我的足迹 */
public class PathActivity extends Activity {

	public static void startPathActivity(Context context) {
		Intent intent = new Intent(context, PathActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.path_layout);
		ListView pathList = (ListView) findViewById(R.id.path_list);
		pathList.setAdapter(new PathAdapter(this, new DBVisitPlaceManager()
				.queryAllPlace()));
		findViewById(R.id.bt_return).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
