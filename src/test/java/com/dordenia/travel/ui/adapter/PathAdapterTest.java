/*
 * Checks that PathAdapter adds a header row only the first time a date appears, even when the same
 * date comes back after another date.
 */
package com.dordenia.travel.ui.adapter;

import static org.junit.Assert.assertEquals;

import com.dordenia.travel.contentvalue.VisitPlace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PathAdapterTest {

	@Test
	public void aDateGetsOneHeaderEvenWhenItComesBack() {
		ArrayList<VisitPlace> places = new ArrayList<VisitPlace>();
		for (String date : new String[] { "2015-04-25", "2015-04-25", "2015-08-19", "2015-04-25" }) {
			VisitPlace place = new VisitPlace();
			place.date = date;
			places.add(place);
		}
		// Four places produce six rows: two headers and four places. Type 0 is a header and type 1
		// a place.
		PathAdapter adapter = new PathAdapter(RuntimeEnvironment.getApplication(), places);
		// header, place, place, header, place, place (the returning date gets no second header)
		int[] types = { 0, 1, 1, 0, 1, 1 };
		assertEquals(types.length, adapter.getCount());
		for (int i = 0; i < types.length; i++) {
			assertEquals(types[i], adapter.getItemViewType(i));
		}
	}
}
