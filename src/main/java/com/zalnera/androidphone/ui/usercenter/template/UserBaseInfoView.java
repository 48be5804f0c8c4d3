/*
 * Renders the user-center profile header. setData inflates the profile layout, keeps its views in
 * a ProfileViewHolder stored as the child's tag, and then bindData fills that child from the first
 * UserInfo2 in a ModuleInfo's items. A logged-out user gets a placeholder avatar and a login hint.
 * A logged-in user gets the avatar and name shifted up, floating tags, review states, a VIP badge,
 * gender and counters. The userInfo kept by bindData is read later by the sign-in helpers and
 * openProfile. The listeners receive this view and call back into its open and refresh methods,
 * most of which go through checkLogin first.
 */
package com.zalnera.androidphone.ui.usercenter.template;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.model.ApiResponse;
import com.zalnera.android.data.model.usercenter.ModuleInfo;
import com.zalnera.android.data.model.bip.BipManager;
import com.zalnera.android.data.model.bip.BipManager.EventType;
import com.zalnera.android.util.DisplayUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.android.util.ToastUtil;
import com.zalnera.androidphone.auth.PPTVAuth;
import com.zalnera.androidphone.layout.template.views.BaseView;
import com.zalnera.androidphone.ui.user.request.UserRequestTask;
import com.zalnera.androidphone.ui.login.PassportHelper;
import com.zalnera.androidphone.ui.usercenter.MyScoreActivity;
import com.zalnera.androidphone.ui.usercenter.PersonalDetailActivity;
import com.zalnera.androidphone.ui.usercenter.SignActivity;
import com.zalnera.androidphone.ui.usercenter.UserLevelActivity;
import com.zalnera.androidphone.ui.usercenter.view.FloatTagGroup;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import zalnera.fresco.AsyncImageView;

/**
 * 用户中心的用户相关的信息，包括头像，vip等
 */
public class UserBaseInfoView extends BaseView {
	
	/**
	 * Upward offset in pixels for the name and VIP icon of a logged-in user. It is static, so
	 * every instance shares the value the most recent constructor computed from 25dp.
	 */
	private static int nameTranslation = 50;
	
	boolean hasBoundData = false;
	
	/**
	 * Public static upward offset for the avatar layout. Each constructor overwrites it with 15dp
	 * converted by DisplayUtil.dip2px for that context.
	 */
	public static int avatarTranslation = 30;

	Context context;

	PassportHelper loginManager;

	/**
	 * Set by bindData only when the first item is a UserInfo2 and null before that, which is why
	 * markTodaySigned, refreshSignButton and openProfile test it.
	 */
	UserInfo2 userInfo;
	
	/**
	 * getSignInfo and loadSignRecord post message 1 here when the network is unavailable; the
	 * callback is given this view.
	 */
	@SuppressWarnings("deprecation")
	Handler handler = new Handler(new HandlerCallback(this));

	public UserBaseInfoView(Context context, String defaultParam) {
		super(context, defaultParam);

		this.context = context;
		loginManager = PassportHelper.getInstance(context);
        // Both statics are rewritten here, so a later instance changes the offsets used by every
        // earlier instance's next bind.
        avatarTranslation = DisplayUtil.dip2px(context, 15.0);
        nameTranslation = DisplayUtil.dip2px(context, 25.0);
	}

	/**
	 * The layout is inflated without attaching and then added explicitly, so each call appends
	 * another child, while bindData and the refresh methods only ever read child 0.
	 */
	public void inflateProfileView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.user_center_profile_new,
				this, false);

		ProfileViewHolder holder = new ProfileViewHolder(this);
		holder.avatarLayout = view.findViewById(R.id.avatar_layout);
		holder.avatar = (AsyncImageView) view.findViewById(R.id.avatar);
		holder.avatarMask = (TextView) view.findViewById(R.id.avatar_mask);
		holder.username = (TextView) view.findViewById(R.id.username);
		holder.vipIcon = (ImageView) view.findViewById(R.id.vip_iv);
		holder.loginTips = (TextView) view.findViewById(R.id.user_login_tips);
		holder.gender = (ImageView) view.findViewById(R.id.user_gender);
		holder.scan = (ImageView) view.findViewById(R.id.scan);
		holder.vipInfo = view.findViewById(R.id.vipInfo);
		holder.vipInfoIcon = (AsyncImageView) view.findViewById(R.id.vipInfoIcon);
		holder.vipInfoTitle = (TextView) view.findViewById(R.id.vipInfoTitle);
		holder.vipInfoTip = (TextView) view.findViewById(R.id.vipInfoTip);
		holder.userLevel = (TextView) view.findViewById(R.id.user_level);
		holder.score = (TextView) view.findViewById(R.id.score);
		holder.ticket = (TextView) view.findViewById(R.id.ticket);
		holder.msg = (TextView) view.findViewById(R.id.msg);
		holder.signBtnText = (TextView) view.findViewById(R.id.sign_btn_text);

		holder.otherInfo = view.findViewById(R.id.otherInfo);

		holder.floatTagGroup = (FloatTagGroup) view.findViewById(R.id.FloatTagGroup);
		view.setTag(holder);

		addView(view);
	}

	@Override
	public void setData(ApiResponse data) {
		// Inflation must come first, because bindData returns without doing anything when there is
		// no child 0.
		inflateProfileView();
		bindData(data);
	}

	@Override
	public void bindData(ApiResponse data) {
		// Returns quietly and leaves the views as they were when there is no child, the data or
		// items are empty, or the first item is not a UserInfo2. Only items.get(0) is used.
		View view = getChildAt(0);
		if (view == null || data == null) {
			return;
		}

		// data must be a ModuleInfo; any other ApiResponse type throws ClassCastException here.
		ModuleInfo moduleInfo = (ModuleInfo) data;
		List<?> items = moduleInfo.items;
		if (items == null || items.isEmpty()) {
			return;
		}
		
		Object object = items.get(0);
		if (!(object instanceof UserInfo2))
			return;
		
		
		ProfileViewHolder holder = (ProfileViewHolder) view.getTag();

		userInfo = (UserInfo2) object;

		// vipInfo
		if (userInfo.vipInfo != null) {
			// The VIP card shows for logged-in and logged-out users alike whenever vipInfo exists,
			// with the buy-VIP drawable given as the second argument.
			holder.vipInfoIcon.setImageUrl(userInfo.vipInfo.iconUrl, R.drawable.user_center_buy_vip);
			holder.vipInfoTitle.setText(userInfo.vipInfo.title);
			holder.vipInfoTip.setText(userInfo.vipInfo.tip);
			holder.vipInfo.setVisibility(View.VISIBLE);
			holder.vipInfo.setOnClickListener(new VipInfoClickListener(this,userInfo));
		} else {
			holder.vipInfo.setVisibility(View.GONE);
		}
		// Translations are reset to 0 because an earlier logged-in bind of the same views may have
		// shifted them up.
		if (!userInfo.isLogin()) {
			holder.avatarLayout.setTranslationY(0);
			holder.username.setTranslationY(0);
			holder.vipIcon.setTranslationY(0);
			holder.avatar.setImageResource(R.drawable.user_center_avatar_not_login);
			holder.floatTagGroup.setBackground("drawable://2130838783");
			
			holder.avatarMask.setVisibility(View.GONE);
			holder.otherInfo.setVisibility(View.GONE);
			holder.gender.setVisibility(View.GONE);
			holder.loginTips.setVisibility(View.VISIBLE);
			holder.vipIcon.setVisibility(View.GONE);
		} else {
			// Negative values move the avatar, name and VIP icon upward by the pixel offsets set
			// in the constructor.
			holder.avatarLayout.setTranslationY(-avatarTranslation);
			holder.username.setTranslationY(-nameTranslation);
			holder.vipIcon.setTranslationY(-nameTranslation);
			holder.loginTips.setVisibility(View.GONE);

			// 标签
			List<String> tags = userInfo.tags;
			if (tags != null) {
				// 判断数据是否是一样的，不一样在重新赋值
				if (!holder.floatTagGroup.matchesTags(tags)) {
					holder.floatTagGroup.clearTags();
					// Up to four tags are added, in order, with these weights. For tags [a, b], a
					// gets 55 and b gets 45. A fifth or later tag is dropped.
					int[] array = { 55, 45, 43, 39 }; // 权重
					int len = array.length;
					if (len > tags.size()) {
						len = tags.size();
					}
					for (int i = 0; i < len; i++) {
						String str = tags.get(i);
						holder.floatTagGroup.addTag(str, array[i]);
					}

					holder.floatTagGroup.startFlow();
				}
			}

			// 头像
			if (!TextUtils.isEmpty(userInfo.getAvatarUrl())) {
				// A pending avatar (status 0) still shows the uploaded image, with the review mask
				// over it. Any other status hides the mask. A rejection (2) toasts only while the
				// preference flag is set, and the flag is then cleared so later binds stay quiet.
				if (userInfo.avatarStatus == 0) {// 0：审核中、1：正常、2：审核拒绝

					holder.avatar.setCircleImageUrl(
							userInfo.avatarUrl,
							R.drawable.avatar_online);
					holder.floatTagGroup.setBackground(userInfo.avatarUrl);
					holder.avatarMask.setVisibility(View.VISIBLE); // 显示当前头像是待审核中
				} else {
					holder.avatar.setCircleImageUrl(userInfo.getAvatarUrl(), R.drawable.avatar_online);
					holder.floatTagGroup.setBackground(userInfo.getAvatarUrl());
					holder.avatarMask.setVisibility(View.GONE);
					if(AccountPreferences.isShowAvatarToast(context) && userInfo.avatarStatus == 2) {
						ToastUtil.showShortMsg(context, "你的新头像未通过审核，请重新上传");
						AccountPreferences.setShowAvatarToast(context, false);
					}
				}
			}

			if (userInfo.getNickname() != null) {
				if (userInfo.nicknameStatus == 0) {// 0：审核中、1：正常、2：审核拒绝
					// A pending nickname over 12 characters keeps its first 12 plus an ellipsis
					// before the review suffix. The shortened text is written back into
					// userInfo.nickname.
					if(userInfo.nickname != null && userInfo.nickname.length() > 12){
						String nickNameStr = userInfo.nickname.substring(0, 12);
						userInfo.nickname = nickNameStr + "…";
					}					
					holder.username.setText(userInfo.nickname + "(审核中)");
				} else {
					holder.username.setText(userInfo.getNickname());
					if(AccountPreferences.isShowNickNameToast(context) && userInfo.nicknameStatus == 2) {
						ToastUtil.showShortMsg(context, "你的新昵称未通过审核，请重新上传");
						AccountPreferences.setShowNickNameToast(context, false);
					}
				}
				holder.username.setSelected(true);// 生效maquee
			}
			// vip等级
			int rVip = 0;
			// Year VIP wins over month VIP, then plain VIP. With none, rVip stays 0, so the icon
			// is visible but has no drawable. Only the year badge is clickable, and clearing the
			// listener otherwise drops one left by an earlier bind.
			if (userInfo.isYearVip()) {
				rVip = R.drawable.vip_m;
			} else if (userInfo.isMonthVip()) {
				rVip = R.drawable.vip_s;
			} else if (userInfo.isVip()) {
				rVip = R.drawable.vip;
			}
			holder.vipIcon.setVisibility(View.VISIBLE);
			holder.vipIcon.setImageResource(rVip);
			if(rVip == R.drawable.vip_m){
				holder.vipIcon.setOnClickListener(new VipIconClickListener(this));
			}
			else{
				holder.vipIcon.setOnClickListener(null);
			}
			
			// Resource ids are positive, so rGender > 0 holds only for gender 1 or 2. Any other
			// value hides the icon.
			int rGender = -1;
			if (userInfo.gender == 1) {
				rGender = R.drawable.male;
			} else if (userInfo.gender == 2) {
				rGender = R.drawable.female;
			}
			if (rGender > 0) {
				holder.gender.setVisibility(View.VISIBLE);
				holder.gender.setImageResource(rGender);
			} else {
				holder.gender.setVisibility(View.GONE);
			}

			holder.otherInfo.setVisibility(View.VISIBLE);

			// Zero or negative counts show "-" instead of a number.
			String msgText = "-";
			if (userInfo.messageCount > 0) {
				msgText = "" + userInfo.messageCount;
			}
			// Listeners go on each counter's parent group, so the whole cell takes the tap, not
			// just the number.
			holder.msg.setText(msgText);
			((ViewGroup) holder.msg.getParent()).setOnClickListener(new MessageClickListener(this));

			// Grade and points come from loginManager, not from userInfo; refreshUserInfo re-reads
			// the same two values later.
			holder.userLevel.setText(loginManager.getUserGrade());
			((ViewGroup) holder.userLevel.getParent()).setOnClickListener(new UserLevelClickListener(this));
			holder.score.setText(loginManager.getAvailablePoints());
			((ViewGroup) holder.score.getParent())
					.setOnClickListener(new ScoreClickListener(this));

			// Unlike the message count, the ticket count is shown with a leading space.
			String ticketStr = "-";
			if (userInfo.ticketCount > 0) {
				ticketStr = " " + userInfo.ticketCount;
			}
			holder.ticket.setText(ticketStr);
			((ViewGroup) holder.ticket.getParent())
					.setOnClickListener(new MovieTicketClickListener(this));
		}
		
		// 标签 添加树状图的点击事件
		holder.floatTagGroup.setOnTagClickListener(new OpenRecommendListener(this));

		// 昵称
		holder.username.setOnClickListener(new NicknameClickListener(this,userInfo));

		// 头像设置
		holder.avatar.setOnClickListener(new AvatarClickListener(this,userInfo));

		// Logged in, the button has a transparent background, a sign icon and text by isSigned.
		// Logged out, it has a drawable background, no icon and a login prompt.
		if (userInfo.isLogin()) {
			holder.signBtnText.setBackgroundColor(0);
			holder.signBtnText.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.user_center_sign, 0, 0, 0);
			holder.signBtnText.setText(userInfo.isSigned() ? R.string.usercenter_has_signed
					: R.string.sign);
		} else {
			holder.signBtnText.setBackgroundResource(R.drawable.usercenter_sign_bg);
			holder.signBtnText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			holder.signBtnText.setText(R.string.login_to_sign);
		}

		((ViewGroup) holder.signBtnText.getParent()).setOnClickListener(new SignClickListener(this,userInfo));

		/**********************扫一扫*************************/
		holder.scan.setOnClickListener(new ScanClickListener(this));
	}

	/**
	 * Treats the sign record as one character per day of the month, with index 0 for the 1st, so
	 * on the 17th index 16 goes from '0' to '1'. Records shorter than today's index, or already
	 * '1' there, are left unchanged. No view is updated here.
	 */
	final void markTodaySigned() {
		if (userInfo == null || userInfo.getSignRecord() == null)
			return;

		// Date.getDate gives the day of the month in the device's default time zone.
		int day = new Date().getDate();
		int index = day - 1;
		String recordStr = userInfo.getSignRecord();
		if (recordStr.length() > index && recordStr.charAt(index) == '0') {
			StringBuilder sb = new StringBuilder(recordStr);
			sb.setCharAt(index, '1');
			// 在本地签到记录中把今天标记为已签到
			userInfo.setSignRecord(sb.toString());
		}
	}

	/**
	 * Re-reads grade and points into the counters without a full rebind. Any exception, such as a
	 * child 0 whose tag is not a ProfileViewHolder, is logged and swallowed.
	 */
	final void refreshUserInfo() {
		try {
			View view = getChildAt(0);
			if (view != null && loginManager != null) {
				ProfileViewHolder holder = (ProfileViewHolder) view.getTag();				

				holder.userLevel.setText(loginManager.getUserGrade());
				holder.score.setText(loginManager.getAvailablePoints());
			}
		} catch (Exception e) {
			LogUtils.error("" + e);
		}
	}
	
	/**
	 * 根据签到对象的数据，重新设置签到按钮
	 */
	final void refreshSignButton() {
		// Only the label changes; a null userInfo shows the unsigned text.
		View v = getChildAt(0);
		if (v != null) {
			ProfileViewHolder holder = (ProfileViewHolder) v.getTag();
			if(userInfo!=null && userInfo.isSigned()) {
				holder.signBtnText.setText(R.string.usercenter_has_signed);
			} else {
				holder.signBtnText.setText(R.string.sign);
			}
		}
	}

	/**
	 * 获取签到相关信息
	 */
	final void getSignInfo() {
		// When offline, it posts message 1 and sends no request. Otherwise the task runs on
		// ThreadPool and its result goes to SignInfoListener holding this view.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			handler.sendEmptyMessage(1);
			return;
		}

		UserRequestTask requestTask = new UserRequestTask("");
		requestTask.setOnResultListener(new SignInfoListener(this));
		ThreadPool.add(requestTask);
	}

	/**
	 * 检测登录状态，如果没登录则跳转到登录页面
	 */
	final boolean checkLogin() {
		// When not logged in, it starts login with a bundle asking to return to the user info
		// page, logs a login event and returns false, which callers treat as "do nothing now".
		if (!AccountPreferences.getLogin(context)) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("extra_go_to_user_info_page",
					true);
			PPTVAuth.login(context, null, new Bundle[] { bundle });
			BipManager.onEvent(context, "usercenter_login", EventType.mv,
					"ppfinance://page/usercenter");
			return false;
		}

		return true;
	}

	/**
	 * 获取签到数据
	 */
	final void loadSignRecord() {
		// Login is checked before the network, so a logged-out user who is offline goes to login
		// instead of getting message 1.
		if (!checkLogin())
			return;

		if (!NetworkUtils.isNetworkAvailable(context)) {
			handler.sendEmptyMessage(1);
			return;
		}

		UserRequestTask requestTask = new UserRequestTask("");
		requestTask.setOnResultListener(new SignRecordListener(this));
		ThreadPool.add(requestTask);
	}

	public void openSignActivity(boolean hasSigned, String signRecord) {
		if (checkLogin()) {
			Intent intent = new Intent(context, SignActivity.class);
			intent.putExtra("EXTRA_IS_SIGNED", hasSigned);
			intent.putExtra("EXTRA_SIGN_RECORD", signRecord);
			context.startActivity(intent);
			BipManager.onEvent(context, "usercenter_register", EventType.mv,
					"ppfinance://page/usercenter/attendance");
		}
	}
	
	public void openUserLevel(){
		if (checkLogin()) {
			Intent intent = new Intent(context, UserLevelActivity.class);
			context.startActivity(intent);
		}
	}

	public void openMyScore() {
		if (checkLogin()) {
			Intent intent = new Intent(context, MyScoreActivity.class);
			context.startActivity(intent);
			BipManager.onEvent(context, "usercenter_point", EventType.mv,
					"ppfinance://page/usercenter/score");
		}
	}

	/**
	 * PersonalDetailActivity loads the signed-in account itself, so the names are not passed on.
	 */
	final void openProfile(String userName, String nickName) {
		// Both flags are false when no user info has been bound yet.
		openPersonalDetail(userInfo != null && userInfo.isVip(),
				userInfo != null && userInfo.isYearVip());
	}

	void openPersonalDetail(boolean isVip, boolean isYearVip) {
		if (checkLogin()) {
			Intent intent = new Intent(new Intent(context,
					PersonalDetailActivity.class));
			intent.putExtra("isVip", isVip);
			intent.putExtra("isYearVip", isYearVip);
			context.startActivity(intent);
			BipManager.onEvent(context, "usercenter_info", EventType.mv,
					"ppfinance://page/usercenter/info");
		}
	}

	/**
	 * These overrides store nothing; the getters always return null.
	 */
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
