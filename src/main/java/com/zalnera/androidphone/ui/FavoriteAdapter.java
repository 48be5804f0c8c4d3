/*
 * Shows saved favorites and live reservations in one list and lets the user select and remove them
 * in edit mode. The rows come from FavoriteProvider in clearSelection, which reloads the list
 * after every removal. Each row's checked state is kept in selectedStates, keyed by position 0 to
 * n-1, which must cover the same positions as items. getView fills a recycled holder and hands
 * each row to bindFavoriteItem or bindLiveItem, depending on its data. Outside edit mode, bindView
 * only records click statistics.
 */
package com.zalnera.androidphone.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountUtils;
import com.zalnera.android.data.database.LiveReserveDao;
import com.zalnera.android.data.model.FavoriteItem;
import com.zalnera.android.data.model.LiveReserveItem;
import com.zalnera.android.data.model.date.DateFormats;
import com.zalnera.android.data.sync.SyncManager;
import com.zalnera.android.network.DateUtils;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.layout.CountDownTimerView;
import com.zalnera.androidphone.ui.history.HistoryTitleFormatter;
import com.zalnera.androidphone.ui.live.AlarmHelper;
import com.zalnera.androidphone.ui.usercenter.helper.FavoriteProvider;
import com.zalnera.androidphone.ui.usercenter.helper.FavoriteStatistics;
import com.zalnera.androidphone.ui.usercenter.template.TemplateItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import zalnera.fresco.AsyncImageView;

public class FavoriteAdapter extends BaseEditActivity.BaseEditAdapter {

	private List<TemplateItem> items;
	/**
	 * Position-keyed check states, rebuilt to one false entry per item whenever the list reloads.
	 */
	private SparseBooleanArray selectedStates = new SparseBooleanArray();
	/**
	 * When true, getView stops each row's timer and binds no content.
	 */
	private boolean hideCountDown = false;
	private LiveReserveDao liveReserveDao;

	public FavoriteAdapter(Context context) {
		super(context);
		liveReserveDao = new LiveReserveDao(context);;
	}
	
	public void setHideCountDown(boolean hideCountDown) {
		this.hideCountDown = hideCountDown;
	}


	/**
	 * Fills a live-reservation row. DateFormats.status is read only after formatRange has run on
	 * the same start and end. Status 0 runs a countdown to the start time; any other status stops
	 * the timer and shows static text.
	 */
	private void bindLiveItem(ItemViewHolder holder, LiveReserveItem liveReserveItem) {
		holder.title.setText(liveReserveItem.getTitle());
		holder.startTimeText.setText(DateUtils.stringToString(liveReserveItem.getStartTime(), "yyyy-MM-dd HH:mm:ss", "yyyy年M月d日 HH:mm"));
		String timeRange = DateFormats.formatRange(liveReserveItem.getStartTime(), liveReserveItem.getEndTime(), "yyyy-MM-dd HH:mm:ss");
		if (DateFormats.status == 0) {
			// A recycled view may still be counting down for another row, so it is stopped before
			// the new time is set. Only a view that is not running gets the prefix set.
			if (holder.countDownView.isRunning()) {
				holder.countDownView.stopTimer();
			}else {
				holder.countDownView.setPrefixText("直播倒计时\n");
			}
			Date startDate = ParseUtil.parseDate(liveReserveItem.getStartTime(), "yyyy-MM-dd HH:mm:ss");
			// The remaining time is in milliseconds: a start ten minutes away gives 600000.
			holder.countDownView.setTime(startDate.getTime() - new Date().getTime());
			holder.countDownView.startTimer();
			
		} else {
			holder.countDownView.stopTimer();

			// 体育类直播在状态 4 时显示回顾文案
			if (DateFormats.status == 4 && "100".equals(liveReserveItem.getCid())) {
				holder.countDownView.setText(R.string.competition_review);
			}
			else {
				holder.countDownView.setText(timeRange);
			}
		}
		// Without an image URL, the category id picks a default picture: "100" and "104" get their
		// own backgrounds, and any other id falls back to the generic one.
		if (!TextUtils.isEmpty(liveReserveItem.getImageUrl())) {
			holder.icon.setImageUrl(liveReserveItem.getImageUrl(), R.drawable.user_center_item_data_v_bg);
		} else {
			String cid = liveReserveItem.getCid();
			if ("100".equals(cid)) {
				holder.icon.setImageResource(R.drawable.live_sports_default_bg);
			}else if("104".equals(cid)){
				holder.icon.setImageResource(R.drawable.live_game_default_bg);
			}else{
				holder.icon.setImageResource(R.drawable.user_center_item_data_v_bg);
			}
		}
		
	}

	/**
	 * Fills a favorite row from the model's flags, status, title, act text and image.
	 */
	private void bindFavoriteItem(ItemViewHolder holder, FavoriteItem item) {
		// Bit 8 wins over bit 4: flags 12 shows the pay corner, flags 4 alone shows the VIP
		// corner, and neither bit hides the corner.
		if ((item.flags & 8) != 0) {
			holder.hintImage.setImageResource(R.drawable.corner_pay);
			holder.hintImage.setVisibility(View.VISIBLE);
		} else if ((item.flags & 4) != 0) {
			holder.hintImage.setImageResource(R.drawable.corner_vip);
			holder.hintImage.setVisibility(View.VISIBLE);
		} else {
			holder.hintImage.setVisibility(View.GONE);
		}
		String desc = HistoryTitleFormatter.format(context, item);
		holder.descText.setText(desc);
		if (item.status == 1) {
			holder.descText.setTextColor(context.getResources().getColor(R.color.default_orange_color));
		} else {
			holder.descText.setTextColor(context.getResources().getColor(R.color.model_sub_title));
		}
		holder.totalText.setVisibility(View.GONE);
		if (item.episodeCount > 0) {
		}
		// Empty act text clears the view, so a recycled row never shows the previous item's text.
		if (!TextUtils.isEmpty(item.actText)) {
			holder.actView.setText(context.getString(R.string.favorite_item_acts) + item.actText);
		} else {
			holder.actView.setText("");
		}
		
		holder.title.setText(item.title);
		holder.icon.setImageUrl(item.imageUrl, R.drawable.user_center_item_data_v_bg);
	}
	
	

	/**
	 * Counts true entries by looking up keys 0 to size-1, which matches the keys that
	 * clearSelection and updateEditState write.
	 */
	private int countSelected(){
		int count = 0;
		for (int i = 0;i < selectedStates.size(); i++) {
			if (selectedStates.get(i)) {
				count++;
			}
		}
		return count;
	}

	@Override
	public void bindView(View view, int position) {
		if (editMode) {
			if (view != null) {
				ItemViewHolder holder = (ItemViewHolder)view.getTag();
				boolean isChecked = !holder.checkBox.isChecked();
				holder.checkBox.setChecked(isChecked);
				selectedStates.put(position, isChecked);
				if (editListener != null) {
					int selectedCount = countSelected();
					editListener.onSelectionChanged(selectedCount, selectedCount == items.size()? true : false);
				}
			}
		}else {
			TemplateItem templateItem = getTemplateItem(position);
			if (templateItem == null) {
				return;
			}

			if(templateItem.data instanceof FavoriteItem){
				FavoriteStatistics.recordClick(templateItem, context, 6);
			}else if(templateItem.data instanceof LiveReserveItem){
				FavoriteStatistics.recordLiveClick(templateItem, context, 32);
			}
			
		}
	}

	@Override
	public void setEditMode(boolean isEditMode) {
		super.setEditMode(isEditMode);
		updateEditState(false);
	}
	
	/**
	 * Returns null for a null list or a position past the end.
	 */
	public TemplateItem getTemplateItem(int position){
		 if(items != null && position < items.size()){
			 return items.get(position);
		 }
		 return null;
	}
	
	@Override
	public void updateEditState(boolean checked){
		if(items == null || items.isEmpty()){return;}
		for(int i = 0;i < items.size();i ++){
			selectedStates.put(i, checked);
		}
		notifyDataSetChanged();
		if(editListener != null){
			editListener.onSelectionChanged(checked ? items.size() : 0, checked);
		}
	}
	
	@Override
	public boolean hasSelectedItems(){
		int count = countSelected();
		return count > 0 && count == selectedStates.size();
	}

	@Override
	public void selectAll() {
		if(items == null || items.isEmpty()){return;}
		ArrayList<TemplateItem> deletedItems = new ArrayList<TemplateItem>();
		for(int i = 0;i < items.size();i ++){
			if(selectedStates.get(i)){
				deletedItems.add(items.get(i));
			}
		}
		if(deletedItems == null || deletedItems.isEmpty()){
			return;
		}
		for(TemplateItem item : deletedItems){
			if(item.data instanceof FavoriteItem){
				FavoriteItem favoriteItem = (FavoriteItem)item.data;
				SyncManager.getInstance(context).removeFavorite(favoriteItem.id);
			}else if(item.data instanceof LiveReserveItem){
				LiveReserveItem liveItem = (LiveReserveItem)item.data;
				AlarmHelper.cancelScheduledAlarm(context, liveReserveDao, liveItem, 32);
				liveReserveDao.removeReserve(liveItem);
				AccountUtils.recordUmengEvent(context, "live_alarm_cancel");
			}
		}
		this.clearSelection();
	}

	@Override
	public void clearSelection() {
		if(items == null){
			items = new ArrayList<TemplateItem>();
		}else{
			this.items.clear();
		}
		this.items.addAll(FavoriteProvider.queryFavorites(context, Integer.MAX_VALUE));
		selectedStates.clear();
		for(int i = 0;i < items.size();i ++){
			selectedStates.put(i, false);
		}
		notifyDataSetChanged();
		if(editListener != null && items.isEmpty()){
			editListener.onEmpty();
		}
		
		liveReserveDao.markAllRead();
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getTemplateItem(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable across reloads.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder = null;
		// Inflates a new row only when there is no view to recycle, and caches its child views in
		// the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.favorite_list_item, null);
			holder = new ItemViewHolder();;
			holder.icon = (AsyncImageView) convertView.findViewById(R.id.favorite_item_icon);
			holder.title = (TextView) convertView.findViewById(R.id.favorite_item_title);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.favorite_item_delete);
			holder.descText = (TextView) convertView.findViewById(R.id.favorite_list_item_desc);
			holder.totalText = (TextView) convertView.findViewById(R.id.favorite_list_item_total);
			holder.actView = (TextView) convertView.findViewById(R.id.favorite_list_item_act);
			holder.hintImage = (ImageView) convertView.findViewById(R.id.favorite_item_hint);
			
			holder.liveInfo = convertView.findViewById(R.id.favorite_live_info);
			holder.startTimeText = (TextView) convertView.findViewById(R.id.favorite_start_time_tv);
			holder.countDownView = (CountDownTimerView) convertView.findViewById(R.id.favorite_count_down_tv);
			
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		final TemplateItem item = getTemplateItem(position);
		if (item != null) {
			LogUtils.info("jdoe --- > "+ position);
			holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
			holder.checkBox.setChecked(selectedStates.get(position));
			// The checkbox takes neither clicks nor focus, so taps reach the list row and toggle
			// selection through bindView.
			holder.checkBox.setClickable(false);
			holder.checkBox.setFocusable(false);
			holder.checkBox.setFocusableInTouchMode(false);

			if (hideCountDown) {
				holder.countDownView.stopTimer();
			}else {
				// Favorite rows show the act and description views and hide the live block; live
				// rows do the reverse and also hide the total view.
				if (item.data instanceof FavoriteItem) {
					holder.actView.setVisibility(View.VISIBLE);
					holder.descText.setVisibility(View.VISIBLE);
					holder.liveInfo.setVisibility(View.GONE);
					
					bindFavoriteItem(holder, (FavoriteItem)item.data);
					
				} else if (item.data instanceof LiveReserveItem) {
					holder.actView.setVisibility(View.GONE);
					holder.descText.setVisibility(View.GONE);
					holder.totalText.setVisibility(View.GONE);
					holder.liveInfo.setVisibility(View.VISIBLE);
					
					bindLiveItem(holder, (LiveReserveItem)item.data); 
				}
			}
		}
		return convertView;
	}

}
