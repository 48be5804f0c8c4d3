/*
 * Routes content items to a screen by an open type string: "web" opens the system viewer, "html5"
 * opens an in-app web page, and "native" is handed to PageRouter. openItem first copies several
 * column item types into one H5Info, the ListItem overload reads the open type from its author
 * field, and openUrl turns a page-scheme URL into a ListItem. Each method returns whether it chose
 * a route, not whether the screen actually opened.
 */
package com.zalnera.androidphone.ui.category;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalnera.android.data.applist.ApplistItem;
import com.zalnera.android.data.model.ApiResponse;
import com.zalnera.android.data.model.ChannelItem;
import com.zalnera.android.data.model.CircleItem;
import com.zalnera.android.data.model.bip.BipManager;
import com.zalnera.android.data.model.h5.H5Info;
import com.zalnera.android.data.model.column.ScrollPlayItem;
import com.zalnera.android.data.model.column.SingleItem;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.androidphone.finance.base.a.ListItem;
import com.zalnera.androidphone.finance.detail.FinanceVideoPlayActivity;
import com.zalnera.androidphone.finance.livelist.model.LiveItem;
import com.zalnera.androidphone.finance.web.WebActivity;
import com.zalnera.androidphone.utils.AppHelper;
import com.zalnera.androidphone.utils.UrlParamUtil;

import java.net.URLDecoder;

public class SchemeRouter {

	/**
	 * 
	 * @param context
	 * @param apiResponse 处理不同栏目组件的数据
	 * @param viewFrom
	 * @return true代表成功
	 */
	public static boolean openItem(Context context, ApiResponse apiResponse, int viewFrom) {
		if (apiResponse == null) {
			return false;
		}
		// Unrecognized ApiResponse subtypes leave this H5Info empty, so the checks below return
		// false.
		H5Info h5Info = new H5Info();
		// 根据栏目对应的实体，构造H5Info
		if (apiResponse instanceof SingleItem) {
			SingleItem singleItem = (SingleItem) apiResponse;
			h5Info.title = singleItem.title;
			h5Info.openType = singleItem.openType;
			h5Info.url = singleItem.url;
		} else if (apiResponse instanceof H5Info) {
			h5Info = (H5Info) apiResponse;
		} else if (apiResponse instanceof ScrollPlayItem) {
			ScrollPlayItem scrollPlayItem = (ScrollPlayItem) apiResponse;
			h5Info.title = scrollPlayItem.title;
			h5Info.openType = scrollPlayItem.openType;
			h5Info.url = scrollPlayItem.url;
		} else if (apiResponse instanceof ApplistItem) {
			ApplistItem applistItem = (ApplistItem) apiResponse;
			h5Info.appData = applistItem.appData;
			h5Info.title = applistItem.title;
			h5Info.openType = applistItem.openType;
			h5Info.url = applistItem.url;
		} else if (apiResponse instanceof CircleItem) {
			CircleItem circleItem = (CircleItem) apiResponse;
			h5Info.title = circleItem.title;
			h5Info.openType = circleItem.openType;
			h5Info.url = circleItem.url;
		}

		// The open type and address under whichever of their names the caller set (see H5Info).
		String openType = !TextUtils.isEmpty(h5Info.openType) ? h5Info.openType
				: !TextUtils.isEmpty(h5Info.type) ? h5Info.type : h5Info.target;
		// The resolved address is also written back into h5Info.url, which the html5 branch reads,
		// e.g. an empty url with link "x" gives url "x".
		String url = h5Info.url = TextUtils.isEmpty(h5Info.url) ? h5Info.link : h5Info.url;
		boolean opened = false;

		if (TextUtils.isEmpty(openType) || TextUtils.isEmpty(url)) {
			return opened;
		}

		// 根据属性跳转
		if ("web".equals(openType)) {
			try {
				// On mobile data the user is asked first through a dialog whose button opens the
				// URL; otherwise it opens straight away. Errors are logged and the item still
				// counts as opened.
				if (NetworkUtils.isMobileNetwork(context)) {
					AppHelper.showPlayerDialog(context, new OpenUrlClickListener(url, context));
				} else {
					Uri webViewUri = Uri.parse(url);
					context.startActivity(new Intent("android.intent.action.VIEW", webViewUri));

				}
			} catch (Exception e) {
				LogUtils.error(e.toString(), e);
			}
			opened = true;
		} else if ("html5".equals(openType)) {
			// Three marked subTypes on mobile data go through a download-style confirmation dialog
			// instead of opening directly.
			if (NetworkUtils.isMobileNetwork(context)
					&& ("huodong".equals(h5Info.subType) || "suningstore".equals(h5Info.subType) || "financial".equals(h5Info.subType))) {
				AppHelper.showDownloadDialog(context, new H5InfoClickListener(context, h5Info), null);
			} else {
				Intent intent = new Intent(context, CategoryWebActivity.class);
				ChannelItem channelItem = new ChannelItem();
				channelItem.url = h5Info.url;
				channelItem.setTitle(h5Info.title);
				// Game items skip the web activity and return here, so BipManager.sendInfo is not
				// called for them.
				if ("game".equals(h5Info.subType)){
					com.zalnera.androidphone.utils.PageRouter.openGameCenter(context, h5Info.url, "", viewFrom);
					return true;
				}

				// CategoryWebActivity reads this item from "_type"; no type is set, so the url is
				// loaded as an address, not as markup.
				intent.putExtra("_type", channelItem);
				intent.putExtra("view_from", viewFrom);
				BipManager.sendInfo(intent, context, h5Info.url);
				context.startActivity(intent);
			}
			opened = true;
		} else if ("native".equals(openType)) {
			// PageRouter reads the native target from linkType and link, so the resolved values
			// are copied there first.
			h5Info.linkType = openType;
			h5Info.link = url;
			opened = com.zalnera.androidphone.utils.PageRouter.handleNativeLink(context, h5Info, viewFrom);
		}
		return opened;
	}

	/**
	 * 
	 * @param context
	 * @param listItem
	 * @return true 代表成功
	 */
	public static boolean openFinanceItem(Context context, ListItem listItem) {
		// Here author carries the open type; an item without url or author is rejected.
		if (context == null || listItem == null || (TextUtils.isEmpty(listItem.url)) || (TextUtils.isEmpty(listItem.author))) {
			return false;
		}
		boolean opened = false;
		// 根据属性跳转
		if ("web".equals(listItem.author)) {
			try {
				if (NetworkUtils.isMobileNetwork(context)) {
					AppHelper.showPlayerDialog(context, new OpenItemClickListener(listItem, context));
				} else {
					Uri webViewUri = Uri.parse(listItem.url);
					context.startActivity(new Intent("android.intent.action.VIEW", webViewUri));

				}
			} catch (Exception e) {
				LogUtils.error(e.toString(), e);
			}
			opened = true;

		} else if ("html5".equals(listItem.author)) {

			Intent intent = new Intent(context, WebActivity.class);
			// The share and app_title query parameters of the page URL are passed through as
			// strings.
			String app_type = UrlParamUtil.getParam(listItem.url, "share");
			String isShowHtmlTitle = UrlParamUtil.getParam(listItem.url, "app_title");
			if (listItem.extras != null) {
				// Item extras are copied first, so the explicit keys below replace any extras with
				// the same names.
				intent.putExtras(listItem.extras);
			}
			intent.putExtra("finance.web_intent_extra_isShare", app_type);
			intent.putExtra("finance.web_intent_extra_url", listItem.url);
			intent.putExtra("finance.web_intent_extra_viewFrom", listItem.type);
			intent.putExtra("finance.web_intent_extra_isShowTitle", isShowHtmlTitle);
			BipManager.sendInfo(intent, context, listItem.url);
			context.startActivity(intent);
			opened = true;

		} else if ("native".equals(listItem.author)) {
			opened = com.zalnera.androidphone.utils.PageRouter.handleFinanceLink(context, listItem);
		}
		return opened;
	}

	/**
	 * 跳转LiveItem到详情页
	 * 
	 * @param context
	 * @param liveItem
	 * @return true 代表成功
	 */
	public static boolean openFinanceItem(Context context, LiveItem liveItem) {
		if (context == null || liveItem == null) {
			return false;
		}
		// Always opens the video player for a non-null item; contentid is passed as the id's
		// string form.
		boolean picked = false;
		Intent intent = new Intent(context, FinanceVideoPlayActivity.class);
		intent.putExtra("view_from", liveItem.type);
		intent.putExtra("contentid", liveItem.id + "");
		intent.putExtra("play_type", 2);
		context.startActivity(intent);
		picked = true;
		return picked;
	}

	public static boolean openUrl(Context context, String url) {
		if (context == null || url == null) {
			return false;
		}
		boolean opened = false;

		// The web-page prefix must be tested before the general page prefix, which it also
		// contains; any other URL returns false.
		if (url.contains("ppfinance://page/web")) {

			ListItem listItem = new ListItem();
			// The target address comes from the url query parameter; only the title is URL-decoded
			// here.
			listItem.url = UrlParamUtil.getParam(url, "url");
			listItem.extras = new Bundle();
			listItem.extras.putString("finance.web_intent_extra_isShowHtmlTitle", UrlParamUtil.getParam(url, "htmltitle"));
			listItem.extras.putString("finance.web_intent_extra_title", URLDecoder.decode(UrlParamUtil.getParam(url, "title")));
			listItem.author = "html5";
			openFinanceItem(context, listItem);
			// Reported as opened whatever openFinanceItem returns.
			opened = true;

		} else if(url.contains("ppfinance://page/")){
			ListItem listItem = new ListItem();
			listItem.url = url;
			listItem.author = "native";
			openFinanceItem(context, listItem);
			opened = true;
		}
		return opened;
	}

}
