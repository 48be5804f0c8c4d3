/*
 * Cursor-backed adapter for the subscription list. Each cursor row's first column is a vid, looked
 * up in the activity's channelMap to fill the row's image, title, status subtitle and watched
 * text. Edit mode swaps the play icon for a select marker that reflects selectedVids. The adapter
 * also shows or hides the activity's empty view whenever data changes.
 */
package com.zalnera.androidphone.ui.detail;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.model.ChannelInfo;

import zalnera.fresco.AsyncImageView;

class SubscribeAdapter extends CursorAdapter {
		private LayoutInflater inflater;
		final SubscribeActivity activity;

	    public SubscribeAdapter(SubscribeActivity activity, Context context, Cursor cursor) {
	        super(context, cursor);
	        this.activity = activity;
	        inflater = LayoutInflater.from(activity.getApplicationContext());
	    }

	    /**
	     * One listener instance is shared by every row; it reads the channel from the clicked
	     * view's tag.
	     */
	    private final View.OnClickListener itemClickListener = new ItemImageClickListener(this);

	    @Override
	    public void bindView(View view, Context context, Cursor cursor) {
	      ChannelInfo channel = activity.channelMap.get(cursor.getLong(0));
	      AsyncImageView imageView = (AsyncImageView)view.findViewById(R.id.image2);
	      TextView title = (TextView)view.findViewById(R.id.recent_item_title);
	      TextView watchText = (TextView)view.findViewById(R.id.watch_time);
	      TextView mLastSite = (TextView)view.findViewById(R.id.which_platform);
	      // A vid not yet in channelMap gets a fully hidden row instead of stale content.
	      if (channel == null) {
		    imageView.setVisibility(View.GONE);
		    title.setVisibility(View.GONE);
		    watchText.setVisibility(View.GONE);
		    mLastSite.setVisibility(View.GONE);
	  	    view.findViewById(R.id.item_play).setVisibility(View.GONE);
	        view.findViewById(R.id.delete).setVisibility(View.GONE);
	        return;
	      }
	      imageView.setVisibility(View.VISIBLE);
		  title.setVisibility(View.VISIBLE);
		  watchText.setVisibility(View.VISIBLE);
		  mLastSite.setVisibility(View.VISIBLE);
	      if (activity.editMode) {
	        view.findViewById(R.id.item_play).setVisibility(View.GONE);
	        view.findViewById(R.id.delete).setVisibility(View.VISIBLE);
	        if (!activity.selectedVids.contains(channel.getVid())) {
	      	  ((ImageView)view.findViewById(R.id.delete)).setBackgroundResource(R.drawable.recent_delete_unselect);
	        }
	        else {
	          ((ImageView)view.findViewById(R.id.delete)).setBackgroundResource(R.drawable.recent_delete_select);
	        }
	      } else {
	    	  view.findViewById(R.id.item_play).setVisibility(View.VISIBLE);
	          view.findViewById(R.id.delete).setVisibility(View.GONE);
	      }
	      imageView.setImageUrl(channel.getImgurl());
	      View imageLayout = view.findViewById(R.id.image_layout);
	      imageLayout.setTag(channel);
	      // In edit mode the image area is only made unclickable; a listener set by an earlier
	      // bind stays attached.
	      if (!activity.editMode){
	    	  imageLayout.setOnClickListener(itemClickListener);
	      }else{
	    	  imageLayout.setClickable(false);
	      }
	      
	      title.setText(channel.getTitle());
	      watchText.setText(activity.getChannelSubtitle(channel));
	      mLastSite.setText(activity.getWatchedText(channel.getVid()));
	    }

	    @Override
	    public int getCount() {
	      // Only as many rows as loaded channels are shown; for example, a 15-row cursor with 10
	      // mapped channels shows 10. Those are the cursor's first 10 rows, and any of them whose
	      // vid is unmapped is hidden.
	      return Math.min(activity.channelMap == null ? 0 : activity.channelMap.keySet().size(), super.getCount());
	    }

	    @Override
	    public View newView(Context context, Cursor cursor, ViewGroup parent) {
	      return inflater.inflate(R.layout.video_history_listview_item, parent, false);
	    }

	    @Override
	    public void notifyDataSetChanged() {
	      super.notifyDataSetChanged();
	      // The empty view appears only when there are no rows, the progress view is not showing
	      // and no fetch is pending; every other case hides it.
	      if ((getCount() == 0) && (activity.progressView.getVisibility() != View.VISIBLE))
	    	  if (activity.loading) {
		          activity.findViewById(R.id.empty_view).setVisibility(View.GONE);
		      }
		      else {
		    	  activity.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
		      }
	      else
	    	  activity.findViewById(R.id.empty_view).setVisibility(View.GONE);
	    }
}
