/*
 * Shows a comment and its replies as one expandable group: the group row is the current comment
 * and each child row is one item of replys. The group exists only once hasMore is true. The
 * adapter reads replys directly, so whoever changes that list calls notifyDataSetChanged
 * afterwards.
 */
package com.zalnera.androidphone.comment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.zalnera.android.data.commentsv3.model.CommentItem;

class ReplysExpandableAdapter extends BaseExpandableListAdapter {
    final DramaAllReplysView replysView;
    
    ReplysExpandableAdapter(DramaAllReplysView replysView) {
        this.replysView = replysView;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The group position is ignored because there is at most one group; childPosition indexes
        // replys directly.
        CommentItem item = replysView.replys.get(childPosition);
        DramaCommentChildItemView child = null;
        if (convertView == null) {
            child = new DramaCommentChildItemView(replysView.context, replysView.listener);
        } else {
            child = (DramaCommentChildItemView) convertView;
        }
        // The last argument is true only for the final reply row; -1 is passed through unchanged.
        child.bind(item, replysView.currentComment, -1,  childPosition == getChildrenCount(groupPosition) - 1);
        return child;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null reply list counts as zero children.
        return replysView.replys == null ? 0 : replysView.replys.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return replysView.hasMore ? 1 : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new row is built on every call instead of reusing convertView, and the group is
        // expanded each time it is drawn so the replies stay visible.
        DramaCommentItemView root = new DramaCommentItemView(replysView.context, replysView.listener);
        root.bind(replysView.currentComment, replysView.currentComment, true, -1);
        replysView.replysList.expandGroup(groupPosition);
        root.setHighlighted(false);
        return root;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
    
}
