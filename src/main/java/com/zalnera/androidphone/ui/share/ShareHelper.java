/*
 * Entry point for sharing: shareWithRecord optionally sends a usage report through Reporter, then
 * launchShare queues the request in the ShareTaskManager singleton and starts ShareAssitActivity
 * with the task id as an extra. It also maps channel ids to display names and response codes to
 * result toasts. The channel constants share the numbering that ShareTarget.createChannel uses,
 * where 3 and 4 are channels that have no constant here.
 */
package com.zalnera.androidphone.ui.share;

import android.content.Context;
import android.content.Intent;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.report.Reporter;
import com.zalnera.android.util.ChannelDetailToastUtil;

import java.util.HashMap;

public class ShareHelper {
    
    /**
     * Unlisted codes give the generic failure message; for example 200 gives success, 4 a repeated
     * publish, and 7 or 12 the generic failure.
     */
    private static int resultMessageId(int responseCode) {
        int messageId = R.string.share_fail;
        if (responseCode == 200) {
            messageId = R.string.share_success;
        } else if (responseCode == 0) {
            messageId = R.string.cancel;
        } else if (responseCode == 2) {
            messageId = R.string.share_login_fail;
        } else if (responseCode == 3) {
            messageId = R.string.share_token_expired;
        } else if (responseCode == 4) {
            messageId = R.string.share_repeat_published;
        } else if (responseCode == 5) {
            messageId = R.string.share_frequently_published;
        } else if (responseCode == 9) {
            messageId = R.string.share_junk_information;
        } else if (responseCode == 10) {
            messageId = R.string.weixin_unavailable;
        }
        return messageId;
    }

    public static String getChannelName(Context context, int targetId) {
    	// Ids outside the listed cases keep the unknown-name string.
    	int id = R.string.unknow;
    	switch (targetId) {
		case WEIXIN_SHARE:
			id = R.string.share_weixin;
			break;
		case WEIXIN_TIMELINE_SHARE:
			id = R.string.weixin_to_timeline;
			break;
		case SINA_SHARE:
			id = R.string.share_sina;
			break;
		case 3:
			id = R.string.share_renren;
			break;
		case 4:
			id = R.string.share_tencent;
			break;
		case TQQ_SHARE:
			id = R.string.share_qq;
			break;
		case QZONE_SHARE:
			id = R.string.share_qzone;
			break;
		}
    	return context.getString(id);
    }

	
    /**
     * requestType uses the channel constants below, so 0 and 1 are the two weixin channels.
     */
    public static void showResultToast(Context context,
    		int requestType, int responseCode) {
    	// for weixin requests only codes 10 and 12 are shown
    	if ((requestType == 0
    			|| requestType == 1)
    			&& responseCode != 10
    			&& responseCode != 12) {
    		return;
    	}
    	// Codes 0 and 2 never produce a toast on any channel. Example: a timeline request with
    	// code 200 returns early, a weibo request with code 200 shows the success text, and code
    	// 12 passes the weixin filter but maps to the generic failure text.
    	if (responseCode != 0 && responseCode != 2) {
            ChannelDetailToastUtil.showCustomToast(context, context.getString(resultMessageId(responseCode)), 0, true);
        }
    }
    
    public static final int WEIXIN_SHARE = 0;
	public static final int WEIXIN_TIMELINE_SHARE = 1;
	public static final int SINA_SHARE = 2;
	public static final int TQQ_SHARE = 6;
	public static final int QZONE_SHARE = 7;

	public static final String PARAM_TASK_ID = "task_id";
	
	/**
	 * Builds a report from the content's vid and a source number 1 to 5 per channel; a vid of 0 or
	 * less, or a channel without a source number, is sent as a null field. Example: QZONE_SHARE
	 * with vid 42 sends id "42" and src "5". info must be non-null.
	 */
	private static void recordShare(Context context, int channelId, ShareData info) {
		long vid = 0;
		if (info.getShareContent() != null) {
			vid = info.getShareContent().vid;
		}
		String id = (vid > 0 ? (vid + "") : null);
		int shareSrc = 0;
		switch (channelId) {
		case WEIXIN_SHARE:
			shareSrc = 1;
			break;
		case WEIXIN_TIMELINE_SHARE:
			shareSrc = 2;
			break;
		case SINA_SHARE:
			shareSrc = 3;
			break;
		case TQQ_SHARE:
			shareSrc = 4;
			break;
		case QZONE_SHARE:
			shareSrc = 5;
			break;
		}
		String src = (shareSrc > 0 ? (shareSrc + "") : null);
		Reporter reporter = new Reporter(context);
		HashMap<String, String> params = reporter.buildShareParams(id, src, info.getShareText(),
				info.getDescription());
        reporter.send(params);
	}
    
	public static void launchShare(Context context, int channelId,
			ShareData info, ShareCallback callback) {
		// The task id ties this call to the activity started below, which receives it as the
		// PARAM_TASK_ID extra.
		ShareTaskManager taskManager = ShareTaskManager.getInstance(context);
		long taskId = taskManager.addTask(channelId, info, callback);

		Intent intent = new Intent(context, ShareAssitActivity.class);
		intent.putExtra(PARAM_TASK_ID, taskId);
		context.startActivity(intent);
	}

	public static void shareWithRecord(Context context, int channelId,
			ShareData info, ShareCallback callback, boolean record) {
		// The report goes out before the share activity is started.
		if (record) {
			recordShare(context, channelId, info);
		}
		launchShare(context, channelId, info, callback);
	}
}
