package com.zalnera.androidphone.ui.usercenter.template;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnera.androidphone.ui.usercenter.view.FloatTagGroup;

import zalnera.fresco.AsyncImageView;

/**
 * Plain holder for the profile header views; the fields are filled by whoever inflates the layout,
 * not here.
 */
public class ProfileViewHolder {
	
	public View rootView, divider;
	public AsyncImageView avatarView;
	public AsyncImageView backgroundView;
	public ImageView genderView, vipView, svipView;
	public TextView nameView, idView, levelView;
	public TextView signView, scoreView;
	public TextView fansView, followView;
	public TextView ticketView, ticketCountView, ticketTipView;
	public FloatTagGroup tagGroup;
	public View signLayout;
	
	/**
	 * Owning view, kept so code that holds only the holder can reach back to it.
	 */
	final UserBaseInfoView owner;
	
	public ProfileViewHolder(UserBaseInfoView view) {
		this.owner = view;
	}
	
}
