/*
 * Supplies list rows for RemoteDevice entries, one text row per device. getView reuses recycled
 * rows through a DeviceViewHolder stored in the view's tag. It colours the row and text by whether
 * the device is connected, and labels the row with the name plus the index when the index is
 * non-zero. The adapter keeps the caller's list itself, so changes to that list show after
 * notifyDataSetChanged.
 */
package com.ixraren.boxcontroller.coreservice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixraren.boxcontroller.input.ResourceLookup;

import java.util.ArrayList;

public class DeviceAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private ArrayList<RemoteDevice> devices;
	private Context context;
	
	public DeviceAdapter(Context context, ArrayList<RemoteDevice> devices){
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.devices = devices;
	}
	
	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public Object getItem(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply positions, so they do not stay with a device when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeviceViewHolder holder;
		
		// Only newly inflated rows look up the layout and text view; recycled rows get their
		// holder back from the tag, which is why setTag must happen here.
		if(convertView == null) {
			holder = new DeviceViewHolder();
			int listid = ResourceLookup.getLayoutId(context, "simple_list_item");
			// 获得自定义布局  
			convertView = inflater.inflate(listid, null);
			holder.textView = (TextView) convertView.findViewById(ResourceLookup.getViewId(this.context, "TextView1"));
			convertView.setTag(holder);
		}
		else{
			holder = (DeviceViewHolder) convertView.getTag();
		}
		
		// Both branches set the background and text colours, since a recycled row may still carry
		// the colours of a device in the other state.
		if(devices.get(position).isConnected()){
			int colorid = ResourceLookup.getColorId(context, "background_drop_list_connected");
			@SuppressWarnings("deprecation")
            int color = context.getResources().getColor(colorid);
			convertView.setBackgroundColor(color);
			
			colorid = ResourceLookup.getColorId(context, "text_drop_list_connected");
			@SuppressWarnings("deprecation")
            int textcolor = context.getResources().getColor(colorid);
			holder.textView.setTextColor(textcolor);
		}else{
			int colorid = ResourceLookup.getColorId(context, "background_drop_list_normal");
			@SuppressWarnings("deprecation")
            int color = context.getResources().getColor(colorid);
			convertView.setBackgroundColor(color);		

			colorid = ResourceLookup.getColorId(context, "text_drop_list_normal");
			@SuppressWarnings("deprecation")
            int textcolor = context.getResources().getColor(colorid);
			holder.textView.setTextColor(textcolor);
		}
		
		// Index 0 shows the bare name; index 2 of "Box" shows "Box - 2", the same label
		// CoreHandler builds for the title.
		if(devices.get(position).getIndex() == 0){
			holder.textView.setText(devices.get(position).getName());
		}else{
			holder.textView.setText(devices.get(position).getName() + " - " + devices.get(position).getIndex());
		}
		
		
		return convertView;
	}

}
