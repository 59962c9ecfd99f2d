/*
 * Tests the search screen started from a fragment with a hot-keyword JSON, with the user's
 * location fixed so distances are predictable. The setup attaches a plain fragment to a host
 * activity, calls SearchActivity.start and builds the activity from the intent it started.
 * awaitResults waits for the loading dialog to close and then drains the main looper so the list
 * lays out its rows. row reads one cell, turning the description's spans into HTML so that colour
 * marks can be compared as text.
 */
package com.dordenia.travel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.dordenia.travel.R;
import com.dordenia.travel.ServerTestBase;
import com.dordenia.travel.contentvalue.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends ServerTestBase {

	private SearchActivity activity;
	private ListView list;

	@Before
	public void startFromAFragment() {
		// Every distance the tests expect, such as 0.9km for the first result, is measured from
		// this location.
		MyApplication.getInstance().mLocation = new BDLocation(30.25, 120.15, 10, "");
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Fragment fragment = new Fragment();
		// The fragment must be attached before SearchActivity.start can start an activity from it,
		// and executePendingTransactions applies the commit right away instead of on a later
		// looper pass.
		host.getSupportFragmentManager().beginTransaction().add(fragment, "f").commit();
		host.getSupportFragmentManager().executePendingTransactions();
		// The data array fills the hot-word grid (two cells), and the first entry becomes the
		// input's hint.
		SearchActivity.start(fragment, "{\"status\":1,\"data\":[\"西湖\",\"故宫\"]}");
		Intent intent = shadowOf(host).getNextStartedActivity();
		activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		list = (ListView) activity.findViewById(R.id.search_list);
	}

	private void awaitResults() throws Exception {
		idleUntil(() -> !activity.loadingDialog.isShowing());
		// The dialog closes before the adapter's rows are drawn, so the looper is drained once
		// more before the list is read.
		ShadowLooper.idleMainLooper();
	}

	private String row(int i, int id) {
		TextView text = (TextView) list.getChildAt(i).findViewById(id);
		// Only view_des holds styled text; Html.toHtml turns its colour spans into span tags such
		// as the one checked in the second search.
		return id == R.id.view_des ? Html.toHtml((android.text.Spanned) text.getText()) : text.getText().toString();
	}

	@Test
	public void hotOrTypedKeywordShowsMarkedResultsAndATapOpensTheDetail() throws Exception {
		assertEquals("大家都在搜:西湖", activity.searchInput.getHint().toString());
		GridView grid = (GridView) activity.findViewById(R.id.hot_grid);
		assertEquals(2, grid.getChildCount());
		// Tapping the second hot word searches for it, giving one result.
		grid.getChildAt(1).performClick();
		awaitResults();
		assertEquals(1, list.getChildCount());
		assertEquals("故宫", row(0, R.id.location_text));
		// Distances are shown in kilometres with one decimal.
		assertEquals("1127.5km", row(0, R.id.distance));

		activity.searchInput.setText("峰");
		// IME_ACTION_SEARCH starts a search just as the keyboard's search key would.
		activity.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		awaitResults();
		assertEquals(3, list.getChildCount());
		assertEquals("西湖", row(0, R.id.location_text));
		assertEquals("灵隐寺", row(1, R.id.location_text));
		assertEquals("0.9km", row(0, R.id.distance));
		// The second row's description marks the typed character, written as a numeric entity,
		// inside a coloured span.
		assertTrue(row(1, R.id.view_des).contains("<span style=\"color:#6FDD9C;\">&#23792;</span>"));
		final View first = list.getChildAt(0);
		// The progress view goes away once the row's image has loaded; the test expects a bitmap 4
		// pixels wide.
		idleUntil(() -> first.findViewById(R.id.progress).getVisibility() == View.GONE);
		ImageView image = (ImageView) first.findViewById(R.id.image);
		assertEquals(4, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

		// Tapping position 1 stores that result's id, "2", in MyApplication.mCurrentPlaceId and
		// opens DetailActivity.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(DetailActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("2", MyApplication.getInstance().mCurrentPlaceId);

		// A blank keyword starts no search, so the loading dialog never shows.
		activity.searchInput.setText(" ");
		activity.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(!activity.loadingDialog.isShowing());
		activity.findViewById(R.id.cancel_search).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void enterSearchesOnceAndAKeywordThatFindsNothingEmptiesTheList() throws Exception {
		TextView searchKey = (TextView) activity.findViewById(R.id.search_key);
		activity.searchInput.setText("峰");
		// Key down alone does nothing visible (search_key stays empty); the search runs on key up,
		// so one press of Enter searches only once.
		activity.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("", searchKey.getText().toString());
		activity.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		awaitResults();
		assertEquals(3, list.getChildCount());

		activity.searchInput.setText("西湖(");
		activity.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(0, list.getCount()); // the list is told at once that the old rows are gone
		awaitResults();
		// search_key shows the searched keyword even when nothing is found.
		assertEquals("在全国景区中搜索\"西湖(\"", searchKey.getText().toString());
		assertEquals(0, activity.results.size());
		assertEquals(0, list.getChildCount());
	}

	@Test
	public void keywordWithRegexCharactersIsMarkedLiterally() {
		// showResults is called directly, and the keyword contains regex metacharacters, which
		// must be matched as plain text.
		activity.keyword = ".B(";
		activity.showResults("{\"status\":1,\"data\":[{\"scenic_id\":\"9\",\"views\":[\"雷峰塔\",\"A.B(C)\"]}]}");
		// Only the literal ".B(" inside "A.B(C)" is wrapped in the colour tag, and the view names
		// are joined with "、" after the prefix.
		assertEquals("相关景点：雷峰塔、A<font color=\"#6FDD9C\">.B(</font>C)", activity.results.get(0).description);
	}
}
