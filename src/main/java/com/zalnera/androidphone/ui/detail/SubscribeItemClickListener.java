package com.zalnera.androidphone.ui.detail;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.model.ChannelInfo;

/**
 * Outside edit mode a tap only reports a missing channel. In edit mode it toggles the vid in the
 * selection and updates the count.
 */
class SubscribeItemClickListener implements AdapterView.OnItemClickListener {
		final SubscribeActivity activity;

	    SubscribeItemClickListener(SubscribeActivity activity) {
	        this.activity = activity;
	    }

	    @Override
	    public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
	    	// The offset of 1 accounts for the list header row.
	    	int p = position - 1;
	    	if (activity.channelMap == null || p >= activity.channelMap.size() 
	    			|| activity.cursor == null || p >= activity.cursor.getCount()) {
	    		return;
	    	}
	    	activity.cursor.moveToPosition(p);
	    	// Column 0 holds the vid that keys channelMap.
	    	ChannelInfo channel = activity.channelMap.get(activity.cursor.getLong(0));
	        if (channel == null) {
	          Toast.makeText(activity.getApplicationContext(), R.string.STR_no_content, 0).show();
	          return;
	        }
	        if (activity.editMode) {
	          if (activity.selectedVids.contains(channel.getVid()))
	        	  activity.selectedVids.remove(channel.getVid());
	          else {
	        	  activity.selectedVids.add(channel.getVid());
	          }
	          ((TextView)activity.findViewById(R.id.recent_delete_has_selected)).setText(activity.getString(R.string.recent_delete_has_selected, activity.selectedVids.size()));
	          activity.adapter.notifyDataSetChanged();
	        }
	      }
}
