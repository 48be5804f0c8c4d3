/*
 * Handles the result of the home page update check. It asks UpdateHelper for a state from the
 * update list, then either shows a tips banner inside the page or starts the update straight away.
 */
package com.zalnera.androidphone.finance.home;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ppfinance.androidphone.R;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.androidphone.layout.UpdateTipsView;
import com.zalnera.androidphone.update.UpdateCallback;
import com.zalnera.androidphone.update.UpdateHelper;
import com.zalnera.androidphone.update.UpdateInfo;

import java.util.ArrayList;

class UpdateCheckCallback extends UpdateCallback{
	final FinanceHomeFragment fragment;
	final View rootView;
	final Activity activity;
	UpdateCheckCallback(FinanceHomeFragment fragment, Activity activity, View rootView){
		this.fragment = fragment;
		this.activity = activity;
		this.rootView = rootView;
	}
		
	@Override
	public void onUpdateInfo(final ArrayList<UpdateInfo> list) {
    	// A null or empty list carries no update information, so nothing is shown.
    	if(list == null || list.isEmpty())
    		return;
    	int updateState = UpdateHelper.getUpdateState(list, activity, 1);
    	// State 1 shows the banner. States 2 and 3 start the update at once, with true as the
    	// third argument. Any other state does nothing.
    	if (updateState == 1) {
    		final UpdateInfo updateInfo = UpdateHelper.findUpdate(list, activity);
            // No banner is shown unless a matching update with tip text exists.
            if (updateInfo == null || TextUtils.isEmpty(updateInfo.tips)){
            	return;
            }
            UpdateTipsView updateTipsView = new UpdateTipsView(activity);
            updateTipsView.setTips(updateInfo.tips);
            LinearLayout.LayoutParams updateTipsViewParms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout updateTipsContainer = (LinearLayout) rootView.findViewById(R.id.update_tips_module);
            // Cleared first, so repeated checks leave a single banner instead of stacking them.
            updateTipsContainer.removeAllViews();
            updateTipsContainer.addView(updateTipsView, updateTipsViewParms);
            // The listener keeps the list and the chosen update so that the banner's buttons can
            // act on them later.
            updateTipsView.setOnUpdateListener(new UpdateTipsListener(this,list,updateInfo));
        } else if (updateState == 2 || updateState == 3) {
            UpdateHelper.startUpdate(list, activity, true, 1, ConfigUtil.getAppBundle(activity));
        }
    }
}
