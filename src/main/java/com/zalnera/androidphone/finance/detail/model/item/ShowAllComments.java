/*
 * Child row added after a comment's visible replies when more than five replies are reported.
 */
package com.zalnera.androidphone.finance.detail.model.item;

import com.zalnera.android.data.commentsv3.model.CommentItem;
import com.zalnera.androidphone.finance.detail.model.BaseItem;

public class ShowAllComments extends BaseItem {
	public CommentItem comment;
}
