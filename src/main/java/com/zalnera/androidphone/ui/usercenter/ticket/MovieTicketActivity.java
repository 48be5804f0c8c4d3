/*
 * Shows the movie ticket overview, with one entry per ticket status. Tapping an entry opens
 * MovieTicketListActivity with the matching status code in the "extra_ticket_staus" extra. On
 * creation it also runs a TicketRequest whose result goes to a MovieTicketCallback.
 */
package com.zalnera.androidphone.ui.usercenter.ticket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.util.BaseActivity;

public class MovieTicketActivity extends BaseActivity implements View.OnClickListener {
	
	private View notUseView = null;
	
	private View usedView = null;
	
	private View overView = null;
	
	TextView subTitleView = null;
	
	private void initViews() {
		notUseView = findViewById(R.id.ticketNotUse);
		notUseView.setOnClickListener(this);
		
		usedView = findViewById(R.id.ticketUsed);
		usedView.setOnClickListener(this);
		
		overView = findViewById(R.id.ticketOver);
		overView.setOnClickListener(this);
		
		subTitleView = (TextView) findViewById(R.id.sub_title1);
	}
	
	private void loadTickets() {
		// Runs without the status, page and size arguments that the list screen passes.
		new TicketRequest(this, new MovieTicketCallback(this)).execute();
	}
	
	@Override
	public void onClick(View v) {
		// ticket status: 2 not used, 1 used, 0 expired
		int status = -1;
		switch (v.getId()) {
		case R.id.ticketNotUse:
			status = 2;
			break;
		case R.id.ticketUsed:
			 status = 1;
			break;
		case R.id.ticketOver:
			status = 0;
			break;
		}
		
		if (status >= 0) {
			Intent intent = new Intent(this, MovieTicketListActivity.class);
			intent.putExtra("extra_ticket_staus", status);
			startActivity(intent);
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movie_ticket);
		initViews();
		loadTickets();
	}

}
