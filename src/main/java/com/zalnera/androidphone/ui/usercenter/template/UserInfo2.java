/*
 * Holds the user centre header state as public fields filled from a server response. The getters
 * mostly return those fields unchanged; only the nickname getters add logic. Flags default to
 * false and counters to zero, while both review statuses start at 1, so a value the response
 * leaves out is not shown as pending review.
 */
package com.zalnera.androidphone.ui.usercenter.template;

import android.text.TextUtils;

import com.zalnera.android.data.model.ApiResponse;

import java.util.List;

/**
 * 用户中心头部的用户信息. 会员标志全部默认为否, 只有服务端明确返回才置位.
 */
public class UserInfo2 extends ApiResponse {

	/**
	 * Fixed version id, so a serialized instance stays readable while the field set is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 头部的会员推广/状态条
	 */
	public static class VipInfo implements java.io.Serializable {
		private static final long serialVersionUID = 1L;
		public String iconUrl;
		public String title;
		public String tip;
	}

	public boolean login;
	public String userName;
	public String nickname;
	/** 0 审核中, 1 正常, 2 审核拒绝 */
	public int nicknameStatus = 1;
	public String avatarUrl;
	/** 0 审核中, 1 正常, 2 审核拒绝 */
	public int avatarStatus = 1;
	/** 1 男, 2 女, 其它未知 */
	public int gender;
	public boolean vip;
	public boolean monthVip;
	public boolean yearVip;
	public int messageCount;
	public int ticketCount;
	public boolean signed;
	/** 本月签到串, 第 1 个字符对应 1 号, '1' 为已签 */
	public String signRecord;
	/**
	 * Left null unless filled, so readers must handle a missing list.
	 */
	public List<String> tags;
	public VipInfo vipInfo;

	public boolean isLogin() {
		return login;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * 没有昵称时显示用户名
	 */
	public String getNickname() {
		// A null or empty nickname shows the user name instead, which may itself be null.
		return TextUtils.isEmpty(nickname) ? userName : nickname;
	}

	/**
	 * Alias with different capitalisation; both names return the same value.
	 */
	public String getNickName() {
		return getNickname();
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public boolean isVip() {
		return vip;
	}

	public boolean isMonthVip() {
		return monthVip;
	}

	public boolean isYearVip() {
		return yearVip;
	}

	public boolean isSigned() {
		return signed;
	}

	public String getSignRecord() {
		return signRecord;
	}

	/**
	 * The only setter; every other field is written directly.
	 */
	public void setSignRecord(String signRecord) {
		this.signRecord = signRecord;
	}
}
