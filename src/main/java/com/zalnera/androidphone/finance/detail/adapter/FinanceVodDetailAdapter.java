/*
 * Shows a flat list of videos, each row with a cover image and a title, and marks the current
 * video's title. A row's views are looked up once per inflated view and kept in a ViewHolder
 * stored as its tag. updateVideos swaps the data and asks the list to redraw.
 */
package com.zalnera.androidphone.finance.detail.adapter;

import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.model.VodVideo;
import com.zalnera.androidphone.ui.detail.helper.PageCalculator;

import java.util.ArrayList;

import zalnera.fresco.AsyncImageView;

public class FinanceVodDetailAdapter extends BaseAdapter {

	private ArrayList<VodVideo> videos;
	/**
	 * Compared by reference in getView, so only this exact object inside videos is highlighted.
	 */
	private VodVideo current;
	
	public FinanceVodDetailAdapter(ArrayList<VodVideo> videos, VodVideo current) {
		this.videos = videos;
		this.current = current;
	}
	
	public void updateVideos(ArrayList<VodVideo> videos, VodVideo current) {
		this.videos = videos;
		this.current = current;
		// Without this the list keeps showing rows for the old data.
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return videos == null ? 0 : videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos == null ? null : videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new view is inflated and its children found once; a recycled one already carries its
		// holder as tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.finance_layout_vod_video_view, null);
			holder = new ViewHolder(this);
			holder.image = (AsyncImageView) convertView.findViewById(R.id.video_image);
			holder.title = (TextView) convertView.findViewById(R.id.video_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getCount reports zero for a null list, so getView is only reached when videos is set.
		VodVideo video = videos.get(position);
		String title = video.getTitle();
		String cover = video.sloturl;

		holder.image.setImageUrl(PageCalculator.getImageUrl(cover, false), 
				R.drawable.cover_bg_loading_89_50, R.drawable.img_cover_hor);
		// The current video gets a highlighted title and a distinct colour; every other row sets
		// both back, since a recycled view may still carry the highlight.
		if (current != null && current == video) {
			SpannableString str = PageCalculator.getHighlightTitle(title, parent.getContext());
			holder.title.setText(str);
			holder.title.setTextColor(0xffdf3a3b);
		} else {
			holder.title.setText(title);
			holder.title.setTextColor(0xff1a1a1a);
		}
		return convertView;
	}
}
