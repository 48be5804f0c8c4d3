/*
 * Shows one video-on-demand entry as a row with a cover image, a title and an optional divider.
 * setData fills the row from a VodVideoChild and keeps its video, and a click on the row sends
 * that video to the callback through VodVideoClickListener. The video and callback fields are
 * package-visible so that the listener can read them.
 */
package com.zalnera.androidphone.finance.detail.layout.item;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.model.VideoEx;
import com.zalnera.androidphone.finance.detail.callback.BaseCallback;
import com.zalnera.androidphone.finance.detail.callback.VodDetailCallback;
import com.zalnera.androidphone.finance.detail.layout.FinanceDetailView;
import com.zalnera.androidphone.finance.detail.model.BaseItem;
import com.zalnera.androidphone.finance.detail.model.item.VodVideoChild;
import com.zalnera.androidphone.ui.detail.helper.PageCalculator;

import zalnera.fresco.AsyncImageView;

public class FinanceVodVideoView extends RelativeLayout implements FinanceDetailView {
	/**
	 * Null until setData gets a VodVideoChild, and replaced by that child's video, even a null
	 * one, on each such call.
	 */
	VideoEx video;
	VodDetailCallback callback;
	private Context context;
    private AsyncImageView coverImage;
    private TextView titleView;
    private View dividerView;

	public FinanceVodVideoView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	private void initViews() {
		inflate(context, R.layout.finance_layout_vod_video_view, this);
		coverImage = (AsyncImageView) findViewById(R.id.video_image);
		titleView = (TextView) findViewById(R.id.video_title);
		dividerView = findViewById(R.id.divider);	
		
		setOnClickListener(new VodVideoClickListener(this));
	}

	@Override
	public void setData(BaseItem data) {
		if(data instanceof VodVideoChild){
			VodVideoChild videoChild = (VodVideoChild)data;
			video = videoChild.video;
			VideoEx currentVideo = videoChild.current;
			if(video != null ){
				// The divider is set visible or gone on every bind, so it appears only on the
				// child flagged as last.
				if(videoChild.last){
					dividerView.setVisibility(View.VISIBLE);
				}else{
					dividerView.setVisibility(View.GONE);
				}
				
				String title = video.getTitle();
				String sloturl = video.sloturl;
				coverImage.setImageUrl(PageCalculator.buildImageUrl(sloturl, false), R.drawable.cover_bg_loading_89_50);
				// This compares by identity: the row is styled as playing only when current is the
				// same object as this video, not an equal copy. A playing row gets the built
				// playing title in red, and any other row gets the plain title in dark text.
				if (currentVideo != null && currentVideo == video) {
					SpannableString titleString = PageCalculator.buildPlayingTitle(title, context);
					titleView.setText(titleString);
					titleView.setTextColor(0xFFDF3A3B);
				} else {
					titleView.setText(title);
					titleView.setTextColor(0xFF1A1A1A);
				}
				
			}
		}
	}

	@Override
	public void setIBaseCallback(BaseCallback callback) {
		// A callback of any other type is ignored, so the earlier callback stays in place.
		if(callback instanceof VodDetailCallback){
			this.callback = (VodDetailCallback) callback;
		}
	}
}
