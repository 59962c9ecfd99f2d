/*
 * Checks that new footprints are stored as not uploaded and that updateUpState marks every stored
 * one as uploaded.
 */
package com.dordenia.travel.contentvalue;

import static org.junit.Assert.assertEquals;

import com.dordenia.travel.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DBVisitPlaceManagerTest extends ServerTestBase {

	@Test
	public void updateUpStateMarksEveryFootprintUploaded() throws Exception {
		// The table is emptied first so that the count of 2 below sees only the rows added here.
		DBHelper.getInstance().getWritableDatabase().execSQL("DELETE FROM " + VisitPlace.TABLE_NAME);
		for (String name : new String[] { "西湖", "千岛湖" }) {
			VisitPlace place = new VisitPlace();
			place.name = name;
			place.setTime(System.currentTimeMillis());
			new DBVisitPlaceManager().addVisitPlace(place);
		}
		final DBVisitPlaceManager places = new DBVisitPlaceManager();
		// Polls through the main looper, so the test does not depend on the inserts being readable
		// at once.
		idleUntil(() -> places.queryAllPlace().size() == 2);
		for (VisitPlace place : places.queryAllPlace()) {
			assertEquals(0, place.isupload);
		}
		places.updateUpState();
		for (VisitPlace place : places.queryAllPlace()) {
			assertEquals(1, place.isupload);
		}
	}
}
