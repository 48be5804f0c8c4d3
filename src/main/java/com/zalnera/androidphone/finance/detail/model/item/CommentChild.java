/*
 * Child row for one reply, linked to the comment it answers.
 */
package com.zalnera.androidphone.finance.detail.model.item;

import com.zalnera.android.data.commentsv3.model.CommentItem;
import com.zalnera.androidphone.finance.detail.model.BaseItem;

public class CommentChild extends BaseItem {
	/**
	 * Set only on the final row of a group without a show-all entry.
	 */
	public boolean last;

	public CommentItem parent;
	public CommentItem comment;
}
