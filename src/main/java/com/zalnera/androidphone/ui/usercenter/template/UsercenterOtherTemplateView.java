/*
 * Single-row user-center entry. setData inflates a row with an icon, a title and a subtitle.
 * bindData fills it from a ModuleInfo whose type string both picks a bundled icon and is stored in
 * templateType. The whole view gets an OtherClickListener carrying that module, so a tap anywhere
 * on the block is handled there.
 */
package com.zalnera.androidphone.ui.usercenter.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.model.ApiResponse;
import com.zalnera.android.data.model.usercenter.ModuleInfo;
import com.zalnera.androidphone.layout.template.views.BaseView;

import java.util.ArrayList;
import java.util.List;

import zalnera.fresco.AsyncImageView;

/**
 * 用户中心 改文字的块
 * 
 */
public class UsercenterOtherTemplateView extends BaseView {
	private Context context;

	public UsercenterOtherTemplateView(Context context, String defaultParam) {
		super(context, defaultParam);
		this.context = context;
	}

	/**
	 * Keys match exactly and case-sensitively. A null or unknown key gets the generic icon.
	 */
	private static int getIconForKey(String str) {
		if ("scorestore".equals(str)) {
			return R.drawable.user_center_market;
		} else if ("unicomOrder".equals(str)) {
			return R.drawable.user_center_unicom;
		} else if ("usercenter_shandongliantong".equals(str)) {
			return R.drawable.user_center_sdyidong;
		} else if ("feedback".equals(str)) {
			return R.drawable.user_center_feedback;
		} else if ("usercenter_setting".equals(str)) {
			return R.drawable.usercenter_setting;
		}
		return R.drawable.user_center_other;
	}

	public void inflateView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.user_center_other_template,
				this, false);

		OtherViewHolder holder = new OtherViewHolder(this);
		holder.icon = (AsyncImageView) view.findViewById(R.id.header_logo);
		holder.title = (TextView) view.findViewById(R.id.title);
		holder.subTitle = (TextView) view.findViewById(R.id.sub_title);

		view.setTag(holder);
		addView(view);
	}

	@Override
	public void setData(ApiResponse data) {
		inflateView();
		bindData(data);
	}

	@Override
	public void bindData(ApiResponse data) {
		// Null or non-ModuleInfo data leaves the row unchanged. inflateView must already have run,
		// or getChildAt(0) is null.
		if(data == null)
			return;
		
		if(!(data instanceof ModuleInfo))
			return;
		
		ModuleInfo moduleInfo = (ModuleInfo) data;
		templateType = moduleInfo.type;
		View view = getChildAt(0);
		OtherViewHolder holder = (OtherViewHolder) view.getTag();

		holder.title.setText(moduleInfo.title);
		holder.subTitle.setText(moduleInfo.subtitle);

		// A remote icon is loaded when present, with the keyed drawable as its second argument.
		// Otherwise the keyed drawable is set directly.
		if (!TextUtils.isEmpty(moduleInfo.iconUrl)) {
			holder.icon.setImageUrl(moduleInfo.iconUrl,
					getIconForKey(moduleInfo.type));
		} else {
			holder.icon.setImageResource(getIconForKey(moduleInfo.type));
		}
		
		// The listener is set on this view rather than on the inflated child, and each bind
		// replaces it with one for the new module.
		setOnClickListener(new OtherClickListener(this,moduleInfo));
	}

	@Override
	public void setDefaultParam(String defaultParam) {

	}

	@Override
	public ApiResponse getData() {
		return null;
	}

	@Override
	public ArrayList<? extends ApiResponse> getListData() {
		return null;
	}

	@Override
	public void setListData(List<? extends ApiResponse> listData) {

	}

	@Override
	public String getFilterContent() {
		return null;
	}


}
