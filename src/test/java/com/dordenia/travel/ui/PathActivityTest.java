/*
 * Checks that the footprint screen groups recorded visits by day: each date row comes before that
 * day's places, a place row shows the time it was recorded, and the return button closes the
 * screen. The visit helper stores each row through DBVisitPlaceManager and counts rows before and
 * after, so the test goes on only once each insert has landed.
 */
package com.dordenia.travel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dordenia.travel.R;
import com.dordenia.travel.ServerTestBase;
import com.dordenia.travel.contentvalue.DBHelper;
import com.dordenia.travel.contentvalue.DBVisitPlaceManager;
import com.dordenia.travel.contentvalue.VisitPlace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class PathActivityTest extends ServerTestBase {

	/** Records a footprint at a local time and waits for its row (it is inserted in the background). */
	private static void visit(String name, int year, int month, int day, int hour) throws Exception {
		VisitPlace place = new VisitPlace();
		place.name = name;
		// GregorianCalendar months are zero-based, hence month - 1: visit(…, 2015, 4, 25, 9)
		// becomes 25 April 2015, 09:00 local time.
		place.setTime(new GregorianCalendar(year, month - 1, day, hour, 0).getTimeInMillis());
		// The wait compares counts rather than looking for the name, so two visits with the same
		// name still each wait for their own row.
		final int before = new DBVisitPlaceManager().queryAllPlace().size();
		new DBVisitPlaceManager().addVisitPlace(place);
		idleUntil(() -> new DBVisitPlaceManager().queryAllPlace().size() > before);
	}

	@Test
	public void footprintsShowUnderOneHeaderADate() throws Exception {
		// Empties the visit table so only the three visits below are listed; leftover rows would
		// add places and headers and change the count.
		DBHelper.getInstance().getWritableDatabase().execSQL("DELETE FROM " + VisitPlace.TABLE_NAME);
		// Two visits on one day and one on a later day should give five rows: two headers and
		// three places.
		visit("西湖", 2015, 4, 25, 9);
		visit("灵隐寺", 2015, 4, 25, 14);
		visit("故宫", 2015, 8, 19, 10);

		PathActivity activity = Robolectric.buildActivity(PathActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.path_list);
		ListAdapter adapter = list.getAdapter();
		String[] rows = { "2015-04-25", "西湖", "灵隐寺", "2015-08-19", "故宫" };
		assertEquals(rows.length, adapter.getCount());
		for (int i = 0; i < rows.length; i++) {
			View row = adapter.getView(i, null, list);
			// View type 0 is a date header, whose text is in R.id.date; any other type is a place
			// row, read from R.id.path_name.
			int id = adapter.getItemViewType(i) == 0 ? R.id.date : R.id.path_name;
			assertEquals(rows[i], ((TextView) row.findViewById(id)).getText().toString());
		}
		View xihu = adapter.getView(1, null, list);
		// The place row's time is the recorded local time as HH:mm:ss, so the 9 o'clock visit
		// reads 09:00:00.
		assertEquals("09:00:00", ((TextView) xihu.findViewById(R.id.path_time)).getText().toString());

		activity.findViewById(R.id.bt_return).performClick();
		assertTrue(activity.isFinishing());
	}
}
