/*
 * Reads carrier and preview values once in the constructor and renders them as "&key=value" pairs
 * to add to a play URL. A later change in those values needs a new instance.
 */
package com.zalnera.androidphone.ui.videoplayer;

import android.content.Context;

import com.zalnera.android.data.carrier.info.CarrierInfo;
import com.zalnera.android.data.carrier.info.PreviewInfo;

public class PlayUrlParams {
	private String ifVersion;
	private String phoneNumber;
	private String userIp;
	private String spId;
	private String productId;
	private String previewFlag;
	private String portalId;
	private String unicomBackupIp = null;
	private String seekTime;
	private String serviceType;
	private String encryptKey;

	public PlayUrlParams(Context context, String seekTime, String serviceType) {
		super();
        
		this.seekTime = seekTime;
		ifVersion = CarrierInfo.getIf5x(context);
		phoneNumber = CarrierInfo.getTelephoneNumber(context);
		userIp = CarrierInfo.getUserIp(context);
		spId = CarrierInfo.getSpid(context);
		productId = CarrierInfo.getPid(context);
		previewFlag = PreviewInfo.getPreview(context);
		portalId = CarrierInfo.getPortalId(context);
		this.serviceType = serviceType;
		encryptKey = CarrierInfo.getEnkey(context);
	}

	/**
	 * Every pair begins with '&', so the output is meant to follow an existing query.
	 * unicomBackupIP, seekTime and svctp appear only when non-null; the other keys are always
	 * written, and a null value shows up as the text "null". Values are appended as they are, with
	 * no URL encoding. For example, seekTime "30" with a null serviceType gives
	 * "&seekTime=30&if5x=…" with no svctp pair.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();

		if (unicomBackupIp != null)
			builder.append("&unicomBackupIP=").append(unicomBackupIp);
		
		if (seekTime != null)
			builder.append("&seekTime=").append(seekTime);
		
		builder.append("&if5x=").append(ifVersion);
		builder.append("&telephoneNumber=").append(phoneNumber);
		builder.append("&userip=").append(userIp);
		builder.append("&spid=").append(spId);
		
		builder.append("&pid=").append(productId);
		builder.append("&preview=").append(previewFlag);
		builder.append("&portalid=").append(portalId);
		
		if (serviceType != null)
			builder.append("&svctp=").append(serviceType);
		builder.append("&enkey=").append(encryptKey);

		return builder.toString();
	}

}
