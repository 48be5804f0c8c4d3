/*
 * Builds type 1 ShareData objects from free text, a feed content detail, a video or a live
 * program. Each builder returns null when its main input is null; otherwise it sets the url, a
 * share text and a ShareContent with title, description and, where available, a vid. Video and
 * program shares point their url at an encoded html file name from ShareFileNames, while feed
 * shares use a web page url carrying the content id.
 */
package com.zalnera.androidphone.ui.share;

import android.content.Context;
import android.text.TextUtils;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.finance.live.model.ContentDetail;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.model.ChannelListInfo;
import com.zalnera.android.data.model.LiveProgram;

public class ShareContentFactory {

	public static ShareData createTextShare(Context context, 
			String title, 
			String url, 
			String description, 
			String content) {
		// A null url means nothing to share, so null is returned and no fields are set.
		ShareData info = (url == null ? null : new ShareData(1));
		if (info != null) {
			info.setUrl(url);
			ShareContent content2 = new ShareContent();
			content2.title = title;
			// An empty or null title falls back to a string resource; the description falls back
			// the same way.
			if (TextUtils.isEmpty(title)) {
				content2.title = context.getString(R.string.share_default_title);
			}
			content2.description = description;
			if (TextUtils.isEmpty(description)) {
				content2.description = ShareTarget.defaultDescription();
			}
			// The caller's content becomes the share text unchanged, while title and description
			// go into ShareContent.
			info.setShareText(content);
			info.setShareContent(content2);
		}
		return info;
	}
	
	public static ShareData createFromFeed(ContentDetail contentDetail) {
		ShareData info = (contentDetail == null ? null : new ShareData(1));
		if (info != null) {
			// The feed's id is appended as a query parameter, unlike the video and program
			// builders, which use an encoded file name.
			String url = "http://finance.example/finance_app/share/pg_h5?id="+contentDetail.id;
		    info.setUrl(url);
			ShareContent content = new ShareContent();
			content.title = contentDetail.title;
			String content2 = "我正在星河财经看："+contentDetail.title+" 你也来看吧！";
			info.setShareText(content2);
			content.description = contentDetail.description;
			// The vid comes from the first item when it parses as a long; a null or empty item
			// list or a non-numeric vid is swallowed and leaves vid unset.
			try {
				content.vid = Long.valueOf(contentDetail.items.get(0).vid);
			} catch (Exception e) {
			}
			info.setShareContent(content);
		}
		return info;
	}
	
	public static ShareData createFromVideo(ChannelListInfo parent, 
			Video video) {
		ShareData info = (video == null ? null : new ShareData(1));
		if (info != null) {
			// The long vid is cast to int before encoding, so only its low 32 bits reach the file
			// name.
			String url = ShareFileNames.buildHtmlFileName((int)video.getVid());
		    info.setUrl(url);
			ShareContent content = new ShareContent();
			content.title = video.getTitle();
			String content2 = "我正在星河财经看："+video.getTitle()+" 你也来看吧！";
			info.setShareText(content2);
			info.pickImageUrl(video.imgUrl, video.sloturl);
			content.description = ShareTarget.defaultDescription();
			content.vid = video.getVid();
			info.setShareContent(content);
		}
		return info;
	}
	
	public static ShareData createFromAlbum(LiveProgram program) {
		ShareData info = (program == null ? null : new ShareData(1));
		if (info != null) {
			String url = ShareFileNames.buildHtmlFileName((int)program.getVid());
		    info.setUrl(url);
			ShareContent content = new ShareContent();
			String title = program.getTitle();
			// A program without a title uses its name instead, and fromProgram marks content made
			// by this builder.
			if (TextUtils.isEmpty(title)) {
				title = program.getName();
			}
			content.fromProgram = true;
			content.title = title;
			String content2 = "我正在星河财经看："+title+" 你也来看吧！";
			info.setShareText(content2);
			info.pickImageUrl(program.getImgUrl(), program.getSlotUrl());
			content.description = ShareTarget.defaultDescription();
			content.vid = program.getVid();
			info.setShareContent(content);
		}
		return info;
	}
}
