/*
 * Feeds an expandable list from a flat list of group items and derives each group's child rows on
 * demand instead of storing them. Every lookup goes through getGroupItem, which stamps comment
 * groups with their position. countItemChildren decides how many rows a group has, and
 * createChildItem builds the child object for a given index, often calling getChildrenCount to
 * spot the final row. getItemType maps group and child items onto one shared set of view types,
 * and the two view factories build a new view only when the list offers no recycled one. Views
 * that implement FinanceDetailView then receive their item, and child views also receive the
 * callback given to the constructor.
 */
package com.zalnera.androidphone.finance.detail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.zalnera.android.data.commentsv3.model.CommentItem;
import com.zalnera.android.data.model.VodVideo;
import com.zalnera.androidphone.finance.detail.callback.BaseCallback;
import com.zalnera.androidphone.finance.detail.callback.VodDetailCallback;
import com.zalnera.androidphone.finance.detail.layout.FinanceDetailView;
import com.zalnera.androidphone.finance.detail.model.BaseItem;
import com.zalnera.androidphone.finance.detail.model.item.AlbumGroup;
import com.zalnera.androidphone.finance.detail.model.item.AnchorGroup;
import com.zalnera.androidphone.finance.detail.model.item.AnchorHeader;
import com.zalnera.androidphone.finance.detail.model.item.ChatTitle;
import com.zalnera.androidphone.finance.detail.model.item.CommentChild;
import com.zalnera.androidphone.finance.detail.model.item.CommentGroup;
import com.zalnera.androidphone.finance.detail.model.item.CommentTypeItem;
import com.zalnera.androidphone.finance.detail.model.item.FinanceLiveAnchorData;
import com.zalnera.androidphone.finance.detail.model.item.ShowAllComments;
import com.zalnera.androidphone.finance.detail.model.item.StationParadeItem;
import com.zalnera.androidphone.finance.detail.model.item.StationTitleItem;
import com.zalnera.androidphone.finance.detail.model.item.VideoTitleItem;
import com.zalnera.androidphone.finance.detail.model.item.VodAnchorItem;
import com.zalnera.androidphone.finance.detail.model.item.VodVideoChild;
import com.zalnera.androidphone.finance.detail.model.item.VodVideoGroup;
import com.zalnera.androidphone.finance.detail.layout.item.FinanceCommentChildItemView;
import com.zalnera.androidphone.finance.detail.layout.item.FinanceCommentItemView;
import com.zalnera.androidphone.finance.detail.layout.item.FinanceCommentTypeView;
import com.zalnera.androidphone.finance.detail.layout.item.FinanceGroupView;
import com.zalnera.androidphone.finance.detail.layout.item.FinanceLiveAnchorView;
import com.zalnera.androidphone.finance.detail.layout.item.FinanceShowAllCommentView;
import com.zalnera.androidphone.finance.detail.layout.item.FinanceShowAllVodVideoView;
import com.zalnera.androidphone.finance.detail.layout.item.FinanceStationParadeView;
import com.zalnera.androidphone.finance.detail.layout.item.FinanceStationTitleView;
import com.zalnera.androidphone.finance.detail.layout.item.FinanceVideoTitleView;
import com.zalnera.androidphone.finance.detail.layout.item.FinanceVodAnchorView;
import com.zalnera.androidphone.finance.detail.layout.item.FinanceVodVideoView;

import java.util.ArrayList;
import java.util.List;

public class FinanceDetailAdapter extends BaseExpandableListAdapter {

	/**
	 * Used to build every new row view.
	 */
	private Context context;
	/**
	 * The caller's list itself, not a copy; group positions index straight into it, and a null
	 * list means zero groups.
	 */
	private ArrayList<BaseItem> groups;
	/**
	 * Passed to comment views when they are built and to every FinanceDetailView child view on
	 * each bind.
	 */
	private BaseCallback callback;

	public FinanceDetailAdapter(Context context, ArrayList<BaseItem> items, 
			BaseCallback callback) {
		this.context = context;
		this.groups = items;
		this.callback = callback;
	}

	/**
	 * Returns 0 for any type without a branch, such as VideoTitleItem, ChatTitle or
	 * CommentTypeItem, so those groups never expand into rows. A null item fails every instanceof
	 * and also gives 0, and a missing station, program list, child list or reply list counts as
	 * zero.
	 */
	private int countItemChildren(BaseItem item) {
		int count = 0;
		if (item instanceof StationTitleItem) {
			StationTitleItem stationTitle = (StationTitleItem) item;
			if (stationTitle != null && stationTitle.station != null && stationTitle.station.getPrograms() != null) {
				count = stationTitle.station.getPrograms().size();
			}
		} else if (item instanceof AnchorGroup) {
			AnchorGroup anchorGroup = (AnchorGroup) item;
			if (anchorGroup != null && anchorGroup.children != null) {
				count = anchorGroup.children.size();
			}
		} else if (item instanceof CommentGroup) {
			CommentGroup group = (CommentGroup) item;
			if (group != null && group.comment != null && group.comment.getReplies() != null) {
				CommentItem comment = group.comment;
				List<CommentItem> comments = group.comment.getReplies();
				// Example: getReplyCount() of 8 with 3 loaded replies gives 4 rows, the last being
				// the show-all row; 8 with 7 loaded gives 6; 5 with 5 loaded gives 5 and no
				// show-all row.
				if (comments != null) {
					// 回复超过5条时最多显示5条,再加一个"查看全部"项
					count = comment.getReplyCount() > 5 ? (comments.size() > 5 ? 6 : comments.size() + 1) : comments.size();
				}
			}
		} else if (item instanceof AlbumGroup) {
			AlbumGroup group = (AlbumGroup) item;
			ArrayList<VodVideo> videos = group.videos;
			if (videos != null) {
				// Five or fewer videos shows them all. With more, only the start..end window plus
				// one show-all row is shown: start 3 and end 7 give 7 + 1 - 3 + 1 = 6, which is
				// five videos and the VodVideoGroup.
				count = videos.size() <= 5 ? videos.size() : group.end + 1 - group.start + 1;
			}
		} else if (item instanceof AnchorHeader) {
			// An anchor header always has exactly one child, its anchor row.
			count = 1;
		}
		return count;
	}

	/**
	 * Only group types with a branch get a view; any other item yields null.
	 */
	private View createGroupView(Context context, BaseItem item) {
		View v = null;
		if (item instanceof StationTitleItem) {
			v = new FinanceStationTitleView(context);
		} else if (item instanceof VideoTitleItem) {
			v = new FinanceVideoTitleView(context);
		} else if (item instanceof AnchorGroup || item instanceof ChatTitle 
				|| item instanceof AlbumGroup || item instanceof AnchorHeader) {
			v = new FinanceGroupView(context);
		} else if (item instanceof CommentGroup) {
			// FinanceCommentItemView needs a VodDetailCallback, so a comment group gets a view
			// only when the adapter's callback is one.
			if (callback instanceof VodDetailCallback) {
				v = new FinanceCommentItemView(this.context, (VodDetailCallback)callback);
			}
		} else if (item instanceof CommentTypeItem) {
			v = new FinanceCommentTypeView(this.context);
		}
		return v;
	}

	/**
	 * i is the group position, used to re-read the child count, and j is the child position, which
	 * is valid only below countItemChildren for the same group. A new object is built on every
	 * call, except for anchor groups, whose stored children are returned directly.
	 */
	private BaseItem createChildItem(BaseItem item, int i, int j) {
		BaseItem child = null;
		if (item != null) {
			if (item instanceof StationTitleItem) {
				StationTitleItem stationTitle = (StationTitleItem) item;
				// Every program row copies the group's name, title, time, count and cover, and
				// differs only in station, which is program j of the station's list.
				StationParadeItem stationParade = new StationParadeItem();
				stationParade.stationName = stationTitle.stationName;
				stationParade.title = stationTitle.title;
				stationParade.time = stationTitle.time;
				stationParade.count = stationTitle.count;
				stationParade.cover = stationTitle.station == null ? null : stationTitle.station.getCover();
				stationParade.station = stationTitle.station != null 
						&& stationTitle.station.getPrograms() !=  null ? stationTitle.station.getPrograms().get(j) : null;
				child = stationParade;
			} else if (item instanceof AnchorGroup) {
				AnchorGroup anchorGroup = (AnchorGroup) item;
				if (anchorGroup != null && anchorGroup.children != null) {
					child = anchorGroup.children.get(j);
				}
			} else if (item instanceof CommentGroup) {
				CommentGroup group = (CommentGroup) item;
				// The final row becomes the show-all entry only when more than five replies are
				// reported. Otherwise j indexes the loaded replies directly, and countItemChildren
				// keeps it below their size.
				if (getChildrenCount(i) - 1 == j 
						&& group.comment.getReplyCount() > 5) {
					ShowAllComments allComments = new ShowAllComments();
					allComments.comment = group.comment;
					child = allComments;
				} else {
					CommentChild commentChild = new CommentChild();
					commentChild.comment = group.comment.getReplies().get(j);
					commentChild.parent = group.comment;
					// True only for the final reply of a comment with five or fewer reported
					// replies, because with more the final row is the show-all entry.
					commentChild.last = getChildrenCount(i) - 1 == j;
					child = commentChild;
				}
			} else if (item instanceof AlbumGroup) {
				AlbumGroup group = (AlbumGroup) item;
				// With more than five videos the final row is the show-all entry holding the full
				// list; the other rows read videos[start + j].
				if (group.videos.size() > 5 && getChildrenCount(i) - 1 == j) {
					VodVideoGroup videoGroup = new VodVideoGroup();
					videoGroup.current = group.current;
					videoGroup.videos = group.videos;
					child = videoGroup;
				} else {
					VodVideoChild videoChild = new VodVideoChild();
					// An index past the end gives a child with a null video instead of throwing.
					videoChild.video = group.start + j < group.videos.size() 
							? group.videos.get(group.start + j) : null;
					videoChild.current = group.current;
					// Only short albums flag their final video row as last; long albums end with
					// the show-all row instead.
					if (group.videos.size() <= 5 && getChildrenCount(i) - 1 == j) {
						videoChild.last = true;
					}
					child = videoChild;
				}
			} else if (item instanceof AnchorHeader) {
				// The header's single child just carries its anchor.
				VodAnchorItem anchorItem = new VodAnchorItem();
				anchorItem.anchor = ((AnchorHeader)item).anchor;
				child = anchorItem;
			}
		}
		return child;
	}

	// 视图类型,共13种,0为未知类型
	private int getItemType(BaseItem item) {
		// Group and child rows share this numbering, so the list reuses a view only for an item of
		// the same type. A new item class needs its own number here, and a number beyond 12 needs
		// both type counts raised.
		int type = 0;
		if (item instanceof FinanceLiveAnchorData) {
			type = 1;
		} else if (item instanceof AnchorGroup || item instanceof ChatTitle || item instanceof AnchorHeader) {
			type = 2;
		} else if (item instanceof CommentGroup) {
			type = 3;
		} else if (item instanceof CommentChild) {
			type = 4;
		} else if (item instanceof CommentTypeItem) {
			type = 5;
		} else if (item instanceof StationParadeItem) {
			type = 6;
		} else if (item instanceof StationTitleItem) {
			type = 7;
		} else if (item instanceof VideoTitleItem) {
			type = 8;
		} else if (item instanceof ShowAllComments) {
			type = 9;
		} else if (item instanceof VodVideoChild) {
			type = 10;
		} else if (item instanceof VodVideoGroup) {
			type = 11;
		} else if (item instanceof VodAnchorItem) {
			type = 12;
		}
		return type;
	}

	/**
	 * Only child types with a branch get a view; any other item yields null.
	 */
	private View createChildView(Context context, BaseItem item) {
		View v = null;
		if (item instanceof StationParadeItem) {
			v = new FinanceStationParadeView(context);
		} else if (item instanceof FinanceLiveAnchorData) {
			v = new FinanceLiveAnchorView(context);
		} else if (item instanceof CommentChild) {
			// Same rule as for comment groups: the reply view needs a VodDetailCallback.
			if (callback instanceof VodDetailCallback) {
				v = new FinanceCommentChildItemView(this.context, (VodDetailCallback)callback);
			}
		} else if (item instanceof ShowAllComments) {
			v = new FinanceShowAllCommentView(this.context);
		} else if (item instanceof VodVideoChild) {
			v = new FinanceVodVideoView(this.context);
		} else if (item instanceof VodVideoGroup) {
			v = new FinanceShowAllVodVideoView(this.context);
		} else if (item instanceof VodAnchorItem) {
			v = new FinanceVodAnchorView(this.context);
		}
		return v;
	}

	/**
	 * Every group and child lookup passes through here.
	 */
	public BaseItem getGroupItem(int i) {
		BaseItem item = groups == null ? null : groups.get(i);
		// Stamping the index on each lookup keeps a comment group's position current even after
		// the list changes around it.
		if (item instanceof CommentGroup) {
			((CommentGroup)item).position = i;
		}
		return item;
	}

	public BaseItem getChildItem(int i, int j) {
        // Re-derives the child from its group, so getChild, getChildType and getChildView each get
        // a separate object for the same position, except for anchor group children.
        return createChildItem(getGroupItem(i), i, j);
	}

	@Override
	public Object getChild(int i, int j) {
		return getChildItem(i, j);
	}

	@Override
	public long getChildId(int i, int j) {
		// Packs the two positions into one id; with hasStableIds false these ids identify
		// positions, not items.
		return getCombinedChildId(i, j);
	}

	@Override
	public int getChildType(int i, int j) {
		// Builds a throwaway child item only to read its type.
		BaseItem item = getChildItem(i, j);
		return getItemType(item);
	}

	@Override
	public int getChildTypeCount() {
		// Must stay above the largest value getItemType returns, as list recycling requires;
		// getGroupTypeCount uses the same figure.
		return 13;
	}

	@Override
	public View getChildView(int i, int j, boolean isLastChild, View view, ViewGroup viewgroup) {
		BaseItem item = getChildItem(i, j);

		// A recycled view is reused as it is; the list hands back only views of the same child
		// type, so it already suits this item.
		View realView = view == null ? createChildView(context, item) : view;
		// Views that are not FinanceDetailView get no data from the adapter.
		if (realView instanceof FinanceDetailView) {
			((FinanceDetailView) realView).setIBaseCallback(callback);
			((FinanceDetailView) realView).setData(item);
		}
		return realView;
	}

	@Override
	public int getChildrenCount(int i) {
		BaseItem item = getGroupItem(i);
		return countItemChildren(item);
	}

	@Override
	public Object getGroup(int i) {
		return getGroupItem(i);
	}

	@Override
	public int getGroupCount() {
		return groups == null ? 0 : groups.size();
	}

	@Override
	public long getGroupId(int i) {
		// Group ids are plain positions.
		return i;
	}

	@Override
	public int getGroupType(int i) {
		BaseItem item = getGroupItem(i);
		return getItemType(item);
	}

	@Override
	public int getGroupTypeCount() {
		return 13;
	}

	@Override
	public View getGroupView(int i, boolean isExpanded, View view, ViewGroup viewgroup) {
		BaseItem item = getGroupItem(i);
		// Unlike getChildView, only the item is pushed to the view here, not the callback.
		View realView = view == null ? createGroupView(context, item) : view;
		if (realView instanceof FinanceDetailView) {
			((FinanceDetailView) realView).setData(item);
		}
		return realView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int i, int j) {
		// No child row reports itself as selectable to the list.
		return false;
	}
}
