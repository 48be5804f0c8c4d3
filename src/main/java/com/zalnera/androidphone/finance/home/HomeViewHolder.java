/*
 * Holds one home grid item view and binds data into it. Each bind method first checks the view's
 * class, so a call that does not match the holder's view does nothing. Both paddings are converted
 * from dp once, when the holder is built.
 */
package com.zalnera.androidphone.finance.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalnera.android.util.DisplayUtil;
import com.zalnera.androidphone.finance.home.model.VideoItem;
import com.zalnera.androidphone.finance.home.view.CellView;
import com.zalnera.androidphone.finance.home.view.ModuleTitleView;
import com.zalnera.androidphone.finance.livelist.model.LiveItem;
import com.zalnera.androidphone.finance.livelist.view.LiveItemView;
import com.zalnera.androidphone.ui.recommend.RecommendCover;

import java.util.List;

/********** viewHolder ************/
public class HomeViewHolder extends RecyclerView.ViewHolder{
	final HomeAdapter adapter;
	private int paddingSmall;
	private int paddingLarge;
	public HomeViewHolder(HomeAdapter adapter, View itemView) {
		super(itemView);
		this.adapter = adapter;
		
		// 10dp outer padding and 4.5dp inner padding, converted to pixels for this screen.
		paddingLarge = DisplayUtil.dip2px(itemView.getContext(), 10);
		paddingSmall = DisplayUtil.dip2px(itemView.getContext(), 4.5);
	}
	
	public void bindCell(VideoItem item, int viewFrom , boolean left) {
		if(itemView instanceof CellView){
			((CellView)itemView).setData(item);
			((CellView)itemView).setViewFrom(viewFrom);
			// A left-column cell gets the large padding on its outer left edge and the small one
			// toward the middle, and a right-column cell mirrors this. The gap between the two
			// columns is therefore 4.5 + 4.5 = 9dp.
			if(left){
				itemView.setPadding(paddingLarge, 0, paddingSmall, 0);
			}else{
				itemView.setPadding(paddingSmall, 0, paddingLarge, 0);
			}
		}
	}
	
	public void bindLiveItem(LiveItem item) {
		if(itemView instanceof LiveItemView){
			// Sets the passed item's type to 1 before binding, which changes the shared object
			// itself.
			item.type = 1;
			((LiveItemView) itemView).bindData(item);
		}
	}
	
	public void bindModuleTitle(String title, String moreTitle, String titleLink, String moreLink, boolean paddingLeft, boolean paddingRight) {
		if(itemView instanceof ModuleTitleView){
			ModuleTitleView titleView = (ModuleTitleView) this.itemView;
			titleView.setTitle(title);
			titleView.setMoreTitle(moreTitle);
			titleView.setTitleAndLink(titleLink, moreLink);
			titleView.setPaddingEdges(paddingLeft, paddingRight);
		}
	}

	public void bindSlides(List<VideoItem> slides) {
		if(itemView instanceof RecommendCover){
			((RecommendCover)itemView).setFinanceItems(slides, 0.48f);
		}
	}
}
