/*
 * Turns a ModuleInfo entry into an H5Info and hands it to SchemeRouter, first logging an analytics
 * event when the module names one.
 */
package com.zalnera.androidphone.ui.usercenter.template;

import android.text.TextUtils;
import android.view.View;

import com.zalnera.android.data.model.bip.BipManager;
import com.zalnera.android.data.model.h5.H5Info;
import com.zalnera.android.data.model.usercenter.ModuleInfo;
import com.zalnera.androidphone.ui.category.SchemeRouter;

/**
 * 打开文字入口块: 以块类型为 tag, extra 为链接(可为空)交给 SchemeRouter
 */
class OtherClickListener implements View.OnClickListener {
	final UsercenterOtherTemplateView owner;
	final ModuleInfo moduleInfo;

	OtherClickListener(UsercenterOtherTemplateView owner, ModuleInfo moduleInfo) {
		this.owner = owner;
		this.moduleInfo = moduleInfo;
	}

	@Override
	public void onClick(View view) {
		// A listener built without a module ignores clicks.
		if (moduleInfo == null) {
			return;
		}
		H5Info info = new H5Info();
		info.tag = moduleInfo.type;
		info.title = moduleInfo.title;
		info.icon = moduleInfo.iconUrl;
		// Without extra, url is never assigned here, so routing relies on the tag and the other
		// fields.
		if (!TextUtils.isEmpty(moduleInfo.extra)) {
			info.url = moduleInfo.extra;
		}
		if (!TextUtils.isEmpty(moduleInfo.eventId)) {
			BipManager.onEvent(owner.getContext(), moduleInfo, moduleInfo.eventId, moduleInfo.eventValue);
		}
		SchemeRouter.openItem(owner.getContext(), info, 43);
	}
}
