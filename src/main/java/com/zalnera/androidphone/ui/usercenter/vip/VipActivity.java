/*
 * Builds its layout in code once in onCreate, and refreshes the status text and button label in
 * onResume, so returning from login or purchase shows the new state. The single button checks the
 * login state at click time. Logged out, it starts login; logged in, it builds the purchase URL
 * from intent extras and hands an H5Info to SchemeRouter.
 */
package com.zalnera.androidphone.ui.usercenter.vip;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.model.h5.H5Info;
import com.zalnera.android.util.BaseActivity;
import com.zalnera.androidphone.ui.usercenter.TitledPage;
import com.zalnera.androidphone.auth.PPTVAuth;
import com.zalnera.androidphone.ui.category.SchemeRouter;

/**
 * 会员页: 显示账号当前的会员状态(以本地保存的账号信息为准, 未开通即显示未开通),
 * 开通/续费跳转到会员购买网页. 可选参数 aid(来源) 和 extra_price_code_str(价格代码) 会带到网页.
 */
public class VipActivity extends BaseActivity {

	static final String VIP_PAGE_URL = "http://vip.accounts.example/buy";

	private TextView statusText;
	private Button buyButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(buildContent());
	}

	@Override
	protected void onResume() {
		super.onResume();
		bindStatus();
	}

	private View buildContent() {
		// Sizes are given in dp and scaled by the screen density. For example, 16 dp at density 2
		// is 32 px.
		float dp = getResources().getDisplayMetrics().density;
		LinearLayout root = TitledPage.create(this, "会员");

		statusText = new TextView(this);
		statusText.setTextSize(16);
		statusText.setGravity(Gravity.CENTER);
		statusText.setPadding(Math.round(16 * dp), Math.round(32 * dp), Math.round(16 * dp), Math.round(16 * dp));
		root.addView(statusText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		buyButton = new Button(this);
		buyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openBuyPage();
			}
		});
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(Math.round(16 * dp), 0, Math.round(16 * dp), 0);
		root.addView(buyButton, lp);
		return root;
	}

	private void bindStatus() {
		// Logged out, the button reads as login, and its click still goes through openBuyPage,
		// which starts login.
		if (!AccountPreferences.getLogin(this)) {
			statusText.setText("登录后可开通会员");
			buyButton.setText("登录");
			return;
		}
		String status;
		// The checks run from year VIP to super VIP to plain VIP, so the first matching flag wins.
		// For example, a year VIP who is also a VIP sees the year text.
		if (AccountPreferences.isYearVip(this)) {
			status = "你是年费会员";
		} else if (AccountPreferences.isSVip(this)) {
			status = "你是超级会员";
		} else if (AccountPreferences.isVip(this)) {
			status = "你是会员";
		} else {
			status = "你还没有开通会员";
		}
		statusText.setText(status);
		// The label depends on isVip alone, not on the tier shown in the status text.
		buyButton.setText(AccountPreferences.isVip(this) ? "续费会员" : "开通会员");
	}

	private void openBuyPage() {
		if (!AccountPreferences.getLogin(this)) {
			// Returns after starting login; onResume rebinds the status when the page comes back.
			PPTVAuth.login(this, null);
			return;
		}
		// Query parameters are added only for non-empty extras, and the price code is sent under
		// the name pricecode.
		Uri.Builder builder = Uri.parse(VIP_PAGE_URL).buildUpon();
		String aid = getIntent().getStringExtra("aid");
		if (!TextUtils.isEmpty(aid)) {
			builder.appendQueryParameter("aid", aid);
		}
		String priceCode = getIntent().getStringExtra("extra_price_code_str");
		if (!TextUtils.isEmpty(priceCode)) {
			builder.appendQueryParameter("pricecode", priceCode);
		}
		// Describes a web page with its title and a vip tag for the router to open.
		H5Info info = new H5Info();
		info.url = builder.build().toString();
		info.title = "开通会员";
		info.type = "html5";
		info.tag = "vip";
		SchemeRouter.openItem(this, info, -1);
	}
}
