/*
 * Groups the many views of the user info header, from avatar and VIP details to counters and the
 * floating tag group, as public fields that binding code sets directly. It also keeps a reference
 * to the UserBaseInfoView that owns them.
 */
package com.zalnera.androidphone.ui.usercenter.template;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnera.androidphone.ui.usercenter.view.FloatTagGroup;

import zalnera.fresco.AsyncImageView;

public class ProfileViewHolder {
	
	public View avatarLayout, vipInfo, otherInfo;
	public AsyncImageView avatar, vipInfoIcon;
	public ImageView vipIcon, gender, scan;
	public TextView avatarMask, username, loginTips;
	public TextView vipInfoTitle, vipInfoTip;
	public TextView userLevel, score, ticket, msg, signBtnText;
	public FloatTagGroup floatTagGroup;
	
	final UserBaseInfoView owner;
	
	public ProfileViewHolder(UserBaseInfoView view) {
		this.owner = view;
	}
	
}
