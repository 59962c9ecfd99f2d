/*
 * Puts a TicketView in a bare activity. A click before any ticket is set starts nothing. After
 * setTicket, the title, description and both prices show, and the old price is struck through. A
 * click then starts an intent that, given to WebActivity, loads the ticket's URL in its WebView.
 */
package com.dordenia.travel.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dordenia.travel.model.TicketInfo;
import com.dordenia.travel.ui.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TicketViewTest {

	@Test
	public void ticketShowsItsPricesAndAClickOpensItsPage() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TicketView view = new TicketView(activity);
		activity.setContentView(view);
		view.performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());

		TicketInfo ticket = new TicketInfo();
		ticket.title = "西湖游船";
		ticket.desc = "含三潭印月登岛";
		ticket.price = "¥70";
		ticket.priceNow = "¥55";
		ticket.url = "http://trip.example/ticket/1";
		view.setTicket(ticket);
		assertEquals("西湖游船", view.titleView.getText().toString());
		assertEquals("含三潭印月登岛", view.descView.getText().toString());
		assertEquals("¥55", view.priceNowView.getText().toString());
		assertEquals("¥70", view.priceView.getText().toString());
		// Only the strike-through bit is tested, so other paint flags on the old price do not
		// matter.
		assertTrue((view.priceView.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

		view.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		// The first child of WebActivity's content root is taken to be its WebView; the cast fails
		// if the layout puts anything else first.
		WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://trip.example/ticket/1", shadowOf(page).getLastLoadedUrl());
	}
}
