/*
 * Checks the values SharePreferenceUtil returns when nothing has been stored.
 */
package com.dordenia.travel.contentvalue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dordenia.travel.util.UserUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharePreferenceUtilTest {

	@Test
	public void unsetPreferencesGiveTheirDefaults() {
		// Cleared first so values left by other tests cannot hide the defaults.
		SharePreferenceUtil.preferences.edit().clear().commit();
		assertEquals("", SharePreferenceUtil.getUserId());
		assertFalse(UserUtil.isUserLogin());
		assertEquals("", SharePreferenceUtil.getShareLocation());
		assertTrue(SharePreferenceUtil.isNeedUpdatePath());
		assertFalse(SharePreferenceUtil.isDownFinish("xihu.mp3"));
		// With no stored request time, the current time is returned. Only the first ten characters
		// are compared, so the two reads, taken a moment apart, need not match to the last
		// character.
		assertEquals(SharePreferenceUtil.getTimeNow().substring(0, 10),
				SharePreferenceUtil.getRequestTime().substring(0, 10));
	}
}
