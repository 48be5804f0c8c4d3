/*
 * Abstract base for share channels. createChannel turns a channel id into a concrete subclass, and
 * dispatchShare routes a ShareData by its type to one of the abstract post methods that each
 * subclass implements. Through prefs a subclass keeps the logged-in user id and a list of recent
 * recipients capped at MAX_COUNT_RECENT_TARGETS. clearSession wipes those preferences after
 * running the subclass hook.
 */
package com.zalnera.androidphone.ui.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalnera.androidphone.ui.share.renren.ShareTargetRenren;
import com.zalnera.androidphone.ui.share.sina.ShareTargetSina;
import com.zalnera.androidphone.ui.share.tencent.QzoneShareChannel;
import com.zalnera.androidphone.ui.share.tencent.ShareTargetSms;
import com.zalnera.androidphone.ui.share.tencent.TencentShareChannel;
import com.zalnera.androidphone.ui.share.weixin.ShareTargetWeixin;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * base class of target
 * 
 */
public abstract class ShareTarget {

	/**
	 * Ids 0 and 1 both build ShareTargetWeixin, with arguments 1 and 2; id 5 or any unlisted id
	 * returns null, so callers must check the result.
	 */
	public static ShareTarget createChannel(Context context, int channelId){
		ShareTarget target = null;
		switch (channelId) {
		case 0:
			target = new ShareTargetWeixin(context, 1);
			break;
		case 1:
			target = new ShareTargetWeixin(context, 2);
			break;
		case 2:
			target = new ShareTargetSina(context);
			break;
		case 3:
			target = new ShareTargetRenren(context);
			break;
		case 4:
			target = new ShareTargetSms(context);
			break;
		case 6:
			target = new TencentShareChannel(context);
			break;
		case 7:
			target = new QzoneShareChannel(context);
			break;
		}
		return target;
	}
	
	/*
	 * an appropriate identity
	 */
	public abstract int getChannelId();
	
	public abstract String getPlatformName();

	public static String defaultDescription() {
		return "";
	}

	protected SharedPreferences prefs;

	protected Context context;

	public final String getUserId() {
		// Null means no user id has been saved, which is exactly what isLoggedIn tests.
		return prefs.getString("user_id", null);
	}

	protected final void saveUserId(String id) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("user_id", id);
		// commit() writes synchronously, so the id is stored when this method returns.
		editor.commit();
	}

	public abstract String getUrlPrefix();

	public boolean matchesUrlPrefix(String url) {
		// url must be non-null, since startsWith is called on it directly.
		return url.startsWith(getUrlPrefix());
	}

	protected void onClearSession() {
	}

	public final void clearSession() {
		// The subclass hook runs before the preferences are cleared, so it can still read the
		// saved user id.
		onClearSession();
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		editor.commit();
	}

	public Boolean isLoggedIn() {
		return !(getUserId() == null);
	}

	public String getDefaultTitle() {
		return "星河视频—一起玩出精彩";
	}

	public String getDefaultContent() {
		return "";
	}

	public int dispatchShare(ShareData info) {
		int ret = -1;
		// Types 0 to 5 each pick a post method and the fields it gets, for example type 4 sends
		// the description and url to postVideo; any other type returns -1 without posting.
		switch (info.getType()) {
		case 0:
			ret = postMessage(info.getShareText());
			break;
		case 1:
			ret = postText(info.getContent(), info.getUrl());
			break;
		case 2:
			ret = postLink(info.getSummary(), info.getUrl());
			break;
		case 3:
			ret = postImage(info.getSummary(), info.getUrl());
			break;
		case 4:
			ret = postVideo(info.getDescription(), info.getUrl());
			break;
		case 5:
			ret = shareMedia(info);
			break;
		}
		return ret;
	}

	/**
	 * Entries are separated by RECENT_TARGETS_SEP, and one is kept only if it splits into exactly
	 * two fields and its keyOf key has not been seen, so "x" or "a#b#c" is skipped. Returns null
	 * rather than an empty list when nothing is stored.
	 */
	public ArrayList<ShareUser> loadRecentTargets() {
		ArrayList<ShareUser> users = null;
		String saved = prefs.getString("", null);
		if (!TextUtils.isEmpty(saved)) {
			String[] items = saved.split(RECENT_TARGETS_SEP);
			HashMap<String, ShareUser> seen = new HashMap<String, ShareUser>();
			users = new ArrayList<ShareUser>();
			for (String item : items) {
				if (!TextUtils.isEmpty(item)) {
					// each entry is stored as two fields joined by '#'
					String[] parts = item.split("#");
					if (parts.length == 2) {
						ShareUser user = new ShareUser(parts[0], parts[1]);
						if (!seen.containsKey(keyOf(user))) {
							seen.put(keyOf(user), user);
							users.add(user);
						}
					}
				}
			}
		}
		return users;
	}

	public abstract ShareRequest buildRequest(int type, int width, int height);

	public abstract ShareRequest buildRequestWithUrl(String url, int type,
			int width, int height);

	public abstract int postMessage(String text);

	public abstract int postText(String content, String url);

	public abstract int postImage(String content, String url);

	public abstract int postLink(String content, String url);

	public abstract int postVideo(String content, String url);

	public abstract int shareMedia(ShareData info);

	/**
	 * targets is modified in place: saved history fills the slots left up to
	 * MAX_COUNT_RECENT_TARGETS, skipping keys already present, and the new targets (in map
	 * iteration order) followed by the added history are written back. Example: two new targets
	 * and history [p, q] store the two targets then p.
	 */
	public void mergeRecentTargets(HashMap<String, ShareUser> targets) {
		if (targets == null || targets.isEmpty()) {
			return;
		}
		
		ArrayList<ShareUser> histories = loadRecentTargets();
		ArrayList<ShareUser> recents = new ArrayList<ShareUser>(targets.values());
		
		if (targets.size() < MAX_COUNT_RECENT_TARGETS && histories != null && !histories.isEmpty()) {
			for (ShareUser user : histories) {
				if (targets.size() >= MAX_COUNT_RECENT_TARGETS) {
					break;
				}
				if (!targets.containsKey(keyOf(user))) {
					targets.put(keyOf(user), user);
					recents.add(user);
				}
			}
		}
		
		StringBuffer buffer = new StringBuffer();
		// total caps the loop, so when targets alone hold more than three users, only the first
		// three in map order are saved.
		int count = 0, total = Math.min(MAX_COUNT_RECENT_TARGETS, recents.size());
		for (ShareUser user : recents) {
			// Each entry ends with the separator, including the last; String.split drops the
			// trailing empty piece when reading back.
			buffer.append(user.toString() + RECENT_TARGETS_SEP);
			count++;
			if (count >= total) {
				break;
			}
		}
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("", buffer.toString());
		editor.commit();
	}

	public abstract String keyOf(ShareUser user);
	public abstract int getMaxLength();

	protected static final String RECENT_TARGETS_SEP = "@";
	protected final static int MAX_COUNT_RECENT_TARGETS = 3;
	
	public void shareWithCallback(ShareData info, ShareCallback callback) {
		// not supported by default
	}
}
