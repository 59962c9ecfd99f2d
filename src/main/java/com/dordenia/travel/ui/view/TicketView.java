/*
 * Displays one ticket inside a FrameLayout: each constructor inflates the ticket layout and wires
 * up its text views, and setTicket then fills them from a TicketInfo. The original price is drawn
 * struck through beside the current price. A click on the view whose id is ticket_buy opens the
 * ticket's url in WebActivity.
 */
package com.dordenia.travel.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dordenia.travel.R;
import com.dordenia.travel.model.TicketInfo;
import com.dordenia.travel.ui.WebActivity;

public class TicketView extends FrameLayout implements View.OnClickListener {
    private Context context;

    TextView titleView;
    TextView descView;
    TextView priceView;
    TextView priceNowView;

    /**
     * Stays null until setTicket runs, which is why openBuyPage checks it.
     */
    private TicketInfo ticket ;


    public TicketView(Context context) {
        super(context);
        initViews(context) ;
    }

    public TicketView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context) ;
    }

    public TicketView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context) ;
    }

    /**
     * The ticket must be non-null, since its fields are read straight away.
     */
    public void setTicket(TicketInfo ticket) {
        this.ticket = ticket ;
        titleView.setText(this.ticket.title);
        descView.setText(this.ticket.desc);
        priceView.setText(this.ticket.price);
        priceNowView.setText(this.ticket.priceNow);
    }

    /**
     * Inflating with this as the root attaches the layout's children here, so the findViewById
     * lookups below work only after inflate.
     */
    private void initViews( Context context ){
        this.context = context ;
        LayoutInflater.from(context).inflate(R.layout.ticket_view,this);

        titleView = (TextView)findViewById(R.id.ticket_title);
        descView = (TextView)findViewById(R.id.ticket_des);
        priceNowView = (TextView)findViewById(R.id.ticket_price_now);
        priceView = (TextView)findViewById(R.id.ticket_price);

        // OR-ing in the flag adds the strike-through and keeps the paint's existing flags.
        priceView.getPaint().setFlags(priceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        setOnClickListener(new TicketClickListener(this));

    }

    @Override
    public void onClick(View v ) {
        // Only the ticket_buy id acts; any other id is ignored.
        switch (v.getId()) {
            case R.id.ticket_buy:
                openBuyPage();
                break;
        }
    }

    final void openBuyPage(){
        if( ticket != null )
        WebActivity.start(context , ticket.url);
    }
}
