/*
 * Adapter for the home grid. Each position and its view type come from the HomeLayout item list,
 * where every item is a GridSpan. Views are built per type (slides, live row, cell, header) and
 * bound by position. HomeLayout's section start positions pick the group and turn a grid position
 * into an index inside that group. setDataSource must be called before the adapter is attached,
 * because the count and the types read it.
 */
package com.zalnera.androidphone.finance.home;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zalnera.androidphone.finance.home.model.GridSpan;
import com.zalnera.androidphone.finance.home.model.HomeData;
import com.zalnera.androidphone.finance.home.model.ItemTypes;
import com.zalnera.androidphone.finance.home.model.LiveGroup;
import com.zalnera.androidphone.finance.home.model.VideoGroup;
import com.zalnera.androidphone.finance.home.process.HomeLayout;
import com.zalnera.androidphone.finance.home.view.CellView;
import com.zalnera.androidphone.finance.home.view.ModuleTitleView;
import com.zalnera.androidphone.finance.livelist.view.LiveItemView;
import com.zalnera.androidphone.ui.recommend.RecommendCover;

/**** 主适配器 *************/

/***************** adapter *******************/
public class HomeAdapter extends RecyclerView.Adapter {
	private HomeLayout dataSource;

	public HomeViewHolder buildViewHolder(ViewGroup parent, int type){
		HomeViewHolder holder = null;
		if(type == ItemTypes.SLIDE.type){//焦点图
			RecommendCover recommendCover = new RecommendCover(parent.getContext());
			recommendCover.setViewFrom(0);
			recommendCover.setModuleId("finance_home_slides");
			holder = new HomeViewHolder(this, recommendCover);
		}else if(type == ItemTypes.WIDE_CELL.type){//直播列表
			LiveItemView itemView = new LiveItemView(parent.getContext());
			holder = new HomeViewHolder(this, itemView);
		}else if(type == ItemTypes.CELL.type){//点播金融Vip
			CellView cellView = new CellView(parent.getContext());
			holder = new HomeViewHolder(this, cellView);
		}else if(type == ItemTypes.HEADER.type){//标题
			ModuleTitleView titleView = new ModuleTitleView(parent.getContext());
			holder = new HomeViewHolder(this, titleView);
		}
		return holder;
	}
	
	public void bindItem(HomeViewHolder holder, int i) {
		int type = holder.getItemViewType();
		if(type == ItemTypes.SLIDE.type){//焦点图
			holder.bindSlides(dataSource.getData().slides);
		}else if(type == ItemTypes.HEADER.type){//标题
			// Each header position is matched against a section start. The live header gets no
			// edge padding, while the replay, classroom and VIP headers get padding on both edges.
			if(i == dataSource.getLivePosition()){//直播卡片
				final LiveGroup group = dataSource.getData().live;
				holder.bindModuleTitle(group.title, group.moreTitle, group.author, group.url,false, false);
			}else if(i == dataSource.getLive24hPosition()){//直播回顾
				final VideoGroup group = dataSource.getData().live24h;
				holder.bindModuleTitle(group.title, group.moreTitle, group.author, group.url, true, true);
			}else if(i == dataSource.getVodPosition()){//理财课堂
				final VideoGroup group = dataSource.getData().vod;
				holder.bindModuleTitle(group.title, group.moreTitle, group.author, group.url, true, true);
			}else if(i == dataSource.getGoldPosition()){//金融Vip
				final VideoGroup group = dataSource.getData().gold;
				holder.bindModuleTitle(group.title, group.moreTitle, group.author, group.url, true, true);
			}
		}else if(type == ItemTypes.WIDE_CELL.type){//直播列表
			// Live rows follow their header directly. For example, with the live header at
			// position 2, the row at position 3 binds video index 0.
			holder.bindLiveItem(dataSource.getData().live.videos.get(i - dataSource.getLivePosition() - 1));
		}else if(type == ItemTypes.CELL.type){//点播
			HomeData data = dataSource.getData();
			// Sections are tested from the last one upward: past the VIP header, else past the
			// classroom header, else past the replay header. This depends on the positions being
			// in the order gold > vod > live24h.
			if(i > dataSource.getGoldPosition()){//金融Vip
				int pos = i - dataSource.getGoldPosition() - 1;
				// pos counts within the section, so even indices are the left column. For example,
				// with the VIP header at 10, position 13 gives pos 2, which is a left cell. Each
				// section passes its own viewFrom value: 4, 3 or 2.
				holder.bindCell(data.gold.videos.get(pos), 4, pos % 2 == 0);
			}else if(i > dataSource.getVodPosition()){//理财课堂(视频点播)
				int pos = i - dataSource.getVodPosition() - 1;
				holder.bindCell(data.vod.videos.get(pos), 3,  pos % 2 == 0);
			}else if(i > dataSource.getLive24hPosition()){//直播回顾
				int pos = i - dataSource.getLive24hPosition() - 1;
				holder.bindCell(data.live24h.videos.get(pos), 2, pos % 2 == 0);
			}
		}
	}
	
	public void setDataSource(HomeLayout dataSource) {
		this.dataSource = dataSource;
	}
	@Override
	public int getItemCount() {
		// Reads the layout's list on every call, so the count follows the latest setData.
		return dataSource.getItems().size();
	}

	@Override
	public int getItemViewType(int position) {
		// Every item must be a GridSpan; its type field is used directly as the view type.
		return ((GridSpan) dataSource.getItems().get(position)).type;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		bindItem((HomeViewHolder)viewHolder, position);
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
		return buildViewHolder(viewGroup, type);
	}
}
