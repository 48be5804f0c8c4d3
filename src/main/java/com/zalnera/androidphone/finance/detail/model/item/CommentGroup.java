/*
 * Group item wrapping one comment whose loaded replies become child rows; position is rewritten
 * with the group index on each lookup.
 */
package com.zalnera.androidphone.finance.detail.model.item;

import com.zalnera.android.data.commentsv3.model.CommentItem;
import com.zalnera.androidphone.finance.detail.model.BaseItem;

/**
 * 直播大家聊评论分组
 */

public class CommentGroup extends BaseItem {
	
	public CommentItem comment;
	public int position;

}
