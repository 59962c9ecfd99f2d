/*
 * Shows a search screen for scenic spots. On creation, a JSON string passed in the launching
 * intent's "hot" extra fills a grid of popular keywords and sets the input hint. A search posts
 * the keyword and the app's location through MyVolley. showResults then parses a JSON reply into
 * ScenicSpot objects, hides the grid and lists them. The results list is shared: search clears it,
 * showResults appends to it, and SearchResultAdapter reads it through the same reference.
 */
package com.dordenia.travel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dordenia.travel.R;
import com.dordenia.travel.model.ScenicSpot;
import com.dordenia.travel.contentvalue.MyApplication;
import com.dordenia.travel.util.MyVolley;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends Activity implements View.OnClickListener {

	EditText searchInput;
	LoadingDialog loadingDialog;
	JSONArray hotData;
	private GridView hotGrid;
	private HotSearchAdapter hotAdapter;
	private ListView resultList;
	String keyword;
	/**
	 * The same instance is handed to each SearchResultAdapter, so clearing it here empties
	 * whatever adapter is currently attached once it is notified.
	 */
	ArrayList<ScenicSpot> results = new ArrayList<ScenicSpot>();

	/**
	 * The hotsearch argument is expected to be the raw JSON text that loadHotSearch parses, with a
	 * "status" field and a "data" array of keyword strings.
	 */
	public static void start(Fragment fragment, String hotsearch) {
		Intent intent = new Intent(fragment.getActivity(), SearchActivity.class);
		intent.putExtra("hot", hotsearch);
		fragment.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_layout);
		// initViews must run first, because loadHotSearch writes to hotGrid and searchInput, which
		// stay null until initViews assigns them.
		initViews();
		loadHotSearch();
	}

	private void loadHotSearch() {
		String json = getIntent().getStringExtra("hot");
		try {
			JSONObject result = new JSONObject(json);
			// optInt yields 0 when "status" is absent, so a reply without it is treated like a
			// failed one and nothing is shown.
			int status = result.optInt("status");
			if (status == 1) {
				hotData = result.optJSONArray("data");
				if (hotData != null && hotData.length() > 0) {
					hotAdapter = new HotSearchAdapter(hotData);
					hotGrid.setAdapter(hotAdapter);
					// The first keyword doubles as the input hint, e.g. data ["X","Y"] gives the
					// hint prefix followed by X.
					String hot = hotData.getString(0);
					if (!TextUtils.isEmpty(hot)) {
						searchInput.setHint("大家都在搜:" + hot);
						searchInput.setSelected(true);
					}
				}
			}
		} catch (JSONException e) {
			Log.e("app", "---------" + e.getMessage().toString());
		}
	}

	private TextView keywordText;

	private void initViews() {
		searchInput = (EditText) findViewById(R.id.search_input);
		loadingDialog = new LoadingDialog(this);
		findViewById(R.id.cancel_search).setOnClickListener(this);
		searchInput.setOnEditorActionListener(new EditorActionHandler(this));
		searchInput.setFocusable(true);
		searchInput.setOnKeyListener(new KeyHandler(this));
		
		hotGrid = (GridView) findViewById(R.id.hot_grid);
		resultList = (ListView) findViewById(R.id.search_list);
		keywordText = (TextView) findViewById(R.id.search_key);
		// The soft keyboard is requested twice, once directly and once through the window's soft
		// input mode, so it opens with the screen and the layout resizes above it.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(searchInput, InputMethodManager.SHOW_FORCED);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

	}

	/**
	 * Stores the keyword for showResults, which highlights it in descriptions, then resets the
	 * list before sending the request.
	 */
	final void search(String keyword) {
		this.keyword = keyword;
		loadingDialog.show();
		results.clear();
		// There is no adapter before the first result arrives, so only later searches need the
		// notify that clears the old rows from the screen.
		if (resultList.getAdapter() != null) {
			((BaseAdapter) resultList.getAdapter()).notifyDataSetChanged();
		}
		// Html.fromHtml renders the font tag, so the keyword appears in colour inside the header
		// text.
		keywordText.setText(Html.fromHtml("在全国景区中搜索<font color=\"#6FDD9C\">\"" + this.keyword + "\"</font>"));
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("keyword", keyword);
		params.put("location", MyApplication.getInstance().getLocation());
		// The response is delivered to a SearchCallback bound to this activity rather than handled
		// inline.
		MyVolley.getInstance().volleyPost("http://api.example/m/search", params, new SearchCallback(this));
	}

	/**
	 * Parses one search reply and builds a new adapter over the shared results list. When status
	 * is not 1, the hot grid stays visible and the list is left untouched.
	 */
	final void showResults(String json) {
		try {
			JSONObject result = new JSONObject(json);
			int status = result.optInt("status");
			if (status == 1) {
				hotGrid.setVisibility(View.GONE);
				resultList.setVisibility(View.VISIBLE);
				JSONArray data = result.optJSONArray("data");
				if (data != null) {
					for (int i = 0; i < data.length(); i++) {
						JSONObject item = data.getJSONObject(i);
						ScenicSpot spot = new ScenicSpot();
						spot.id = item.optString("scenic_id");
						spot.name = item.optString("scenic_name");
						spot.distance = item.optString("distance");
						JSONArray views = item.optJSONArray("views");
						if (views != null && views.length() > 0) {
							// For views ["A","B","C"] this builds the prefix followed by "A、B、C";
							// with keyword "B" the replace below turns it into "A、<font
							// …>B</font>、C".
							StringBuffer description = new StringBuffer("相关景点：");
							for (int j = 0; j < views.length(); j++) {
								description.append(views.getString(j));
								if (j < views.length() - 1) {
									description.append("、");
								}
							}
							// the keyword is matched literally, not as a regular expression
							spot.description = description.toString().replaceAll(Pattern.quote(keyword),
									Matcher.quoteReplacement("<font color=\"#6FDD9C\">" + keyword + "</font>"));
						}

						spot.id = item.optString("scenic_id");
						// "imgpaths" is optional; without it both image URLs keep their default
						// values.
						JSONObject imgpaths = item.optJSONObject("imgpaths");
						if (imgpaths != null) {
							spot.imageUrl = imgpaths.optString("jq_l");
							spot.thumbUrl = imgpaths.optString("jq_s");
						}

						results.add(spot);
					}
					Log.e("app","----------------"+results.size());
					SearchResultAdapter adapter = new SearchResultAdapter(this, results);
					resultList.setAdapter(adapter);
				}
				// The item listener is attached whenever status is 1, even when "data" is missing
				// and no new adapter was set.
				resultList.setOnItemClickListener(new ItemClickHandler(this));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_search:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Renders the hot keywords as grid cells. Each cell gets a click handler carrying its own
	 * keyword string.
	 */
	class HotSearchAdapter extends BaseAdapter {
		JSONArray keywords;

		public HotSearchAdapter(JSONArray data) {
			this.keywords = data;
		}

		@Override
		public int getCount() {
			return keywords.length();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = View.inflate(SearchActivity.this, R.layout.hot_search_item, null);
			// getString can throw on a non-string entry; the cell is then returned inflated but
			// without text or click handler.
			if (keywords != null && keywords.length() > 0) {
				try {
					String keyword = keywords.getString(position);
					TextView itemHotSearch = (TextView) convertView.findViewById(R.id.item_hot_search);
					itemHotSearch.setText(keyword);
					convertView.setOnClickListener(new HotSearchClickHandler(this, keyword));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return convertView;
		}
	}

	/**
	 * Renders the ScenicSpot rows, reading directly from the list passed to the constructor.
	 */
	class SearchResultAdapter extends BaseAdapter {
		public ArrayList<ScenicSpot> results = new ArrayList<ScenicSpot>();

		public SearchResultAdapter(Context context, ArrayList<ScenicSpot> results) {
			this.context = context;
			// This replaces the list created by the field initializer, so the adapter sees later
			// clears and additions made through the activity's results field.
			this.results = results;
		}

		private Context context;

		@Override
		public int getCount() {
			return results.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled row already carries its ViewHolder as a tag, so the findViewById lookups
			// run only when a row is first inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_search, parent, false);
				holder = new ViewHolder();
				assert convertView != null;
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.progress = (ProgressBar) convertView.findViewById(R.id.progress);
				holder.location = (TextView) convertView.findViewById(R.id.location_text);
				holder.distance = (TextView) convertView.findViewById(R.id.distance);
				holder.description = (TextView) convertView.findViewById(R.id.view_des);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.location.setText(results.get(position).name);
			String distance = results.get(position).distance;
			holder.distance.setText(distance);
			String descrip = results.get(position).description;
			// Spots with no related views have a null description and hide the line; otherwise
			// Html.fromHtml renders the highlighted keyword.
			if (TextUtils.isEmpty(descrip)) {
				holder.description.setVisibility(View.GONE);
			} else {
				holder.description.setVisibility(View.VISIBLE);
				holder.description.setText(Html.fromHtml(descrip));
			}

			holder.image.setImageResource(R.drawable.bg_jqtp);
			String imgUrl = results.get(position).imageUrl;
			holder.image.setImageResource(R.drawable.bg_jqtp);
			// The image loads asynchronously, and ImageCallback receives the holder and URL for
			// when the bitmap arrives; until then the placeholder set above is shown.
			ImageLoader.getInstance().loadImage(imgUrl, new ImageCallback(this, imgUrl, holder));
			return convertView;
		}
	}

	/**
	 * Caches the child views of one result row so that recycled rows can be refilled without
	 * looking the views up again.
	 */
	public static class ViewHolder {
		/**
		 * 景点图片
		 */
		ImageView image;

		ProgressBar progress;
		/**
		 * 景点名称
		 */
		TextView location;
		/**
		 * 距离
		 */
		TextView distance;
		/**
		 * 景点说明
		 */
		TextView description;
	}
}
