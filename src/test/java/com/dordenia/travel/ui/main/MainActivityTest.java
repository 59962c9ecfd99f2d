/*
 * Launches MainActivity and checks that its three-page CustomViewPager and the tab bar stay in
 * step both ways. It starts on page 0, the user tab moves it to page 2 and selects that tab's
 * icon, and the view tab moves it to page 1.
 */
package com.dordenia.travel.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dordenia.travel.R;
import com.dordenia.travel.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTestBase {

	@Test
	public void launcherShowsThreeTabsAndATabClickShowsItsPage() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		CustomViewPager pager = (CustomViewPager) activity.findViewById(R.id.vp);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());

		activity.findViewById(R.id.user).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertTrue(activity.findViewById(R.id.user).findViewById(R.id.btnicon).isSelected());

		activity.findViewById(R.id.view).performClick();
		assertEquals(1, pager.getCurrentItem());

		// The pager is moved directly here, not through a tab click, so this checks that paging
		// alone moves the selection back to the main tab.
		pager.setCurrentItem(0);
		assertTrue(activity.findViewById(R.id.main).findViewById(R.id.btnicon).isSelected());
	}
}
