/*
 * Handles the two buttons on the update banner. Update starts the update from the saved list, with
 * false as the third argument where the automatic path passes true. Download opens the chosen
 * update's url instead.
 */
package com.zalnera.androidphone.finance.home;

import com.zalnera.android.util.ConfigUtil;
import com.zalnera.androidphone.layout.UpdateTipsView;
import com.zalnera.androidphone.update.UpdateHelper;
import com.zalnera.androidphone.update.UpdateInfo;
import com.zalnera.androidphone.update.UpdateUtils;

import java.util.ArrayList;

class UpdateTipsListener implements UpdateTipsView.OnUpdateListener{
	final ArrayList list;
	final UpdateInfo updateInfo;
	final UpdateCheckCallback parent;
	UpdateTipsListener(UpdateCheckCallback p, ArrayList l, UpdateInfo i){
		parent = p;
		list = l;
		updateInfo = i;
	}
	@Override
	public void onUpdate() {
		UpdateHelper.startUpdate(list, parent.activity, false, 1, ConfigUtil.getAppBundle(parent.activity));
	}
	
	@Override
	public void onDownload() {
		UpdateUtils.openUrl(parent.activity, updateInfo.url, true);
	}
}
