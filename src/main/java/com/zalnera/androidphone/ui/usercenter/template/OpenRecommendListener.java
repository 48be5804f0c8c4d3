/*
 * Reacts to a tag being picked by opening UserRecommendActivity with that tag under the
 * "extra_tag_name" extra. When no network is available it shows a short error toast instead and
 * opens nothing. Deselecting a tag does nothing.
 */
package com.zalnera.androidphone.ui.usercenter.template;

import android.content.Intent;

import com.ppfinance.androidphone.R;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.android.util.ToastUtil;
import com.zalnera.androidphone.ui.usercenter.recommend.UserRecommendActivity;
import com.zalnera.androidphone.ui.usercenter.view.TagSelectListener;

class OpenRecommendListener implements TagSelectListener {
	final UserBaseInfoView owner;
	
	OpenRecommendListener(UserBaseInfoView view) {
		this.owner = view;
	}

	@Override
	public void onTagSelected(String tag) {
		if(!NetworkUtils.isNetworkAvailable(owner.context)) {
			ToastUtil.showShortMsg(owner.context, R.string.network_err);
			return;
		}
		
		Intent intent = new Intent(owner.context, UserRecommendActivity.class);
		intent.putExtra("extra_tag_name", tag);
		owner.context.startActivity(intent);
		
	}

	@Override
	public void onTagUnselected(String text) {
		
	}

}
