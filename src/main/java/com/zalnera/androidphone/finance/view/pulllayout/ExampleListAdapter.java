/*
 * Supplies the example list with twenty rows whose text is the row position, reusing inflated row
 * views through a holder kept in each view's tag, and giving every row a click listener bound to
 * its position.
 */
package com.zalnera.androidphone.finance.view.pulllayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ppfinance.androidphone.R;

class ExampleListAdapter extends BaseAdapter{
	
	final PullLayoutExampleActivity activity;

	public ExampleListAdapter(PullLayoutExampleActivity activity, Context context)
	{
		this.activity = activity;
		this.context = context;
	}

	@Override
	public int getCount()
	{
		return 20;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	Context context;

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ListItemHolder holder;
		// Only a fresh view is inflated and given a holder; a recycled view already carries its
		// holder in its tag.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(
					R.layout.expand_list_item, null);
			holder = new ListItemHolder(this);
			holder.textView = (TextView) convertView
					.findViewById(R.id.list_item_text);
			convertView.setTag(holder);
		} else
		{
			holder = (ListItemHolder) convertView.getTag();
		}

		holder.textView.setText(position+"");
		
			// Set again on every bind, so a recycled row reports its current position, not the one
			// it was built for.
			convertView.setOnClickListener(new ListItemClickListener(this, position));

		return convertView;
	}

}
