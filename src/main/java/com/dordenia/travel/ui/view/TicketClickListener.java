/*
 * Click handler that passes every click to the TicketView it was built with, which opens its buy
 * page.
 */
package com.dordenia.travel.ui.view;

import android.view.View;

/** 点击门票：打开购买页 */
class TicketClickListener implements View.OnClickListener {

	private TicketView ticketView;

	TicketClickListener(TicketView ticketView) {
		this.ticketView = ticketView;
	}

	@Override
	public void onClick(View v) {
		ticketView.openBuyPage();
	}
}
