/*
 * Feeds MovieTicketInfo rows to the ticket list, appending each loaded page to a list that is
 * created on the first addItems. getView reuses a tagged row or inflates a new one, then sets the
 * name, the validity text, a background chosen by status, and a used-time line.
 */
package com.zalnera.androidphone.ui.usercenter.ticket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ppfinance.androidphone.R;

import java.util.ArrayList;
import java.util.List;

class TicketListAdapter extends BaseAdapter {

	private ArrayList<MovieTicketInfo> tickets;
	private Context context = null;

	public TicketListAdapter(Context context) {
		this.context = context;
	}

	public MovieTicketInfo getItemAt(int position) {
		if (tickets != null && position < tickets.size())
			return tickets.get(position);

		return null;
	}

	/**
	 * Appends without clearing or notifying, so the caller must call notifyDataSetChanged
	 * afterwards, as TicketResultRunnable does.
	 */
	public void addItems(List<MovieTicketInfo> items) {
		if (tickets == null) {
			tickets = new ArrayList<MovieTicketInfo>();
		}
		tickets.addAll(items);
	}

	@Override
	public int getCount() {
		return tickets != null ? tickets.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TicketViewHolder holder;
		// A recycled view with no holder tag is discarded and replaced by a fresh inflation.
		if (convertView != null && convertView.getTag() != null) {
			holder = (TicketViewHolder) convertView.getTag();
		} else {
			// With a null parent, layout attributes on the item's root that need a parent are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.movie_ticket_list_item, null);
			holder = new TicketViewHolder();
			holder.layout = convertView.findViewById(R.id.ticket_item_layout);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.ticketNameTv);
			holder.usedTimeView = (TextView) convertView
					.findViewById(R.id.ticketUsedTimeTv);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.ticketTimeTv);
			convertView.setTag(holder);
		}

		MovieTicketInfo info = getItemAt(position);
		// A null item leaves the row showing whatever the recycled view held.
		if (info != null) {
			holder.nameView.setText(info.name);
			holder.timeView.setText(context.getString(R.string.ticket_validate_time, info.validateTime));
			// status: 2 not used, 1 used, anything else expired
			switch (info.status) {
			case 2:
				holder.layout
						.setBackgroundResource(R.drawable.ticket_can_use_bg);
				break;
			case 1:
				holder.layout.setBackgroundResource(R.drawable.ticket_used_bg);
				break;
			default:
				holder.layout
						.setBackgroundResource(R.drawable.ticket_over_time_bg);
				break;
			}

			holder.usedTimeView.setText(context.getString(R.string.ticket_used_time, info.usedTime));
			// Example: status 1 shows the used-time line, while 2 or 0 hide it even though its
			// text is still set.
			holder.usedTimeView
					.setVisibility((info.status == 1) ? View.VISIBLE
							: View.GONE);
		}

		return convertView;
	}
}
