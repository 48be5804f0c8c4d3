/*
 * Handles the VIP policy response requested by PassportHelper.fetchVipInfo, turning VIP_1 and
 * VIP_2 policies into display strings saved in the helper's preferences under vip_tip and
 * vipyear_tip. Both success overloads cast the model to VipPolicyResponse and parse it the same
 * way; failures go only to the base class.
 */
package com.zalnera.androidphone.ui.login;

import android.content.SharedPreferences;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.passport.VipPolicy;
import com.zalnera.android.data.passport.VipPolicyData;
import com.zalnera.android.data.passport.VipPolicyResponse;
import com.zalnera.android.util.HttpRespModel;
import com.zalnera.android.util.HttpResultAction;

import java.net.URLDecoder;
import java.util.List;

class VipTipCallback extends HttpResultAction {
	final PassportHelper manager;

	VipTipCallback(PassportHelper manager) {
		this.manager = manager;
	}

	/**
	 * A missing data level or any exception stops processing without error, so tips already saved
	 * stay; other policy types are ignored.
	 */
	public void parseVipTips(VipPolicyResponse model) {
		try {
			VipPolicyData jsonModel = model.getData();
			if (jsonModel != null) {
				List<VipPolicy> tips = jsonModel.getPolicies();
				if (tips != null) {
					for (VipPolicy tip : tips) {
						if ("VIP_1".equals(tip.type)) {
							// Each tip is the double_policy string filled with the URL-decoded
							// policy name and its value.
							SharedPreferences.Editor editor = manager.preferences.edit();
							editor.putString(
									"vip_tip",
									manager.context.getString(
											R.string.double_policy,
											URLDecoder.decode(tip.name, "UTF-8"),
											tip.value));
							editor.commit();
						} else if ("VIP_2".equals(tip.type)) {
							SharedPreferences.Editor editor = manager.preferences.edit();
							editor.putString(
									"vipyear_tip",
									manager.context.getString(
											R.string.double_policy,
											URLDecoder.decode(tip.name, "UTF-8"),
											tip.value));
							editor.commit();
						}
					}
				}
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onFail(Throwable e) {
		super.onFail(e);
	}

	@Override
	public void onSuccess(HttpRespModel model) {
		parseVipTips((VipPolicyResponse)model);
	}

	@Override
	public void onSuccess(Object model) {
		parseVipTips((VipPolicyResponse)model);
	}
}
