/*
 * Backs a list of credit point records: the adapter owns its own list, filled by setRecords, and
 * getView binds each record's date, title and amount into a reused row through a
 * CreditRecordViewHolder.
 */
package com.zalnera.androidphone.ui.usercenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.model.record.CreditPointRecord;
import com.zalnera.android.network.DateUtils;

import java.util.ArrayList;
import java.util.List;

class CreditRecordAdapter extends BaseAdapter {

	private List<CreditPointRecord> records;
	private Context context;

	public CreditRecordAdapter(Context context) {
		records = new ArrayList<CreditPointRecord>();
		this.context = context;
	}

	/**
	 * Returns null for a position at or past the end, so getItem does not throw there.
	 */
	public CreditPointRecord getRecord(int position) {
		if (position >= records.size()) {
			return null;
		}

		return records.get(position);
	}

	/**
	 * Copies the given items into the adapter's own list; a null argument keeps the current items,
	 * and callers call notifyDataSetChanged afterwards.
	 */
	public void setRecords(List<CreditPointRecord> records) {
		if(records != null) {
			this.records.clear();
			this.records.addAll(records);
		}
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return getRecord(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A new row is inflated and its holder stored as the view tag; a recycled row reuses the
	 * holder from its tag.
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		CreditRecordViewHolder holder = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.credit_point_record_item, null);
			holder = new CreditRecordViewHolder(this);
			holder.dateView = (TextView) view.findViewById(R.id.date);
			holder.titleView = (TextView) view.findViewById(R.id.title);
			holder.ioView = (TextView) view.findViewById(R.id.io);

			view.setTag(holder);
		} else {
			holder = (CreditRecordViewHolder) view.getTag();
		}

		CreditPointRecord record = records.get(position);
		if (record != null) {
			String date = record.getDate();
			if (!TextUtils.isEmpty(date)) {
				// Drops the time part, so a value in yyyy-MM-dd HH:mm:ss form shows only as
				// yyyy-MM-dd.
				date = DateUtils.stringToString(date, "yyyy-MM-dd HH:mm:ss",
						"yyyy-MM-dd");
				holder.dateView.setText(date);
			}

			String action = record.getTitle();
			if (!TextUtils.isEmpty(action)) {
				holder.titleView.setText(action);
			}
			
			String io = record.getAmount();
			if(!TextUtils.isEmpty(io)) {
				holder.ioView.setText(io);
				int color = 0;
				// Records of type Add get one fixed colour and every other type gets another.
				if("Add".equals(record.getType())) {
					color = 0xFFFAA519;
				} else {
					color = 0xFF25BA00;
				}
				
				holder.ioView.setTextColor(color);
			}
		}

		return view;
	}
}
