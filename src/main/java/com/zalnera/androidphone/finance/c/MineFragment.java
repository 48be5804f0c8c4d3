/*
 * Shows the user's avatar, nickname and profile background, plus entries for the profile, about
 * and settings screens. onCreateView inflates the layout once and wires it up in showTitle.
 * onResume checks the login state and either resets to the logged-out look or calls
 * loginWithAccount, whose LoginCallback ends in refreshUserInfo. refreshUserInfo picks the pending
 * or approved avatar and nickname. loadAvatar then reaches setAvatarBitmap, which paints the
 * container background, through a one-entry static cache or an async bitmap load.
 */
package com.zalnera.androidphone.finance.c;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.util.ChannelDetailToastUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ToastUtil;
import com.zalnera.androidphone.auth.PPTVAuth;
import com.zalnera.androidphone.finance.base.BaseFragment;
import com.zalnera.androidphone.ui.AboutUsActivity;
import com.zalnera.androidphone.ui.SettingsActivity;
import com.zalnera.androidphone.ui.login.thirdparty.BaseLoginListener;
import com.zalnera.androidphone.ui.usercenter.PersonalDetailActivity;
import com.zalnera.androidphone.utils.ActivityStarter;

import java.util.WeakHashMap;

import zalnera.fresco.AsyncImageView;
import zalnera.fresco.BitmapLoader;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Kept apart from the inherited rootView because onCreateView is fully overridden and never
     * runs the base inflation.
     */
    private View rootView3;
    private TextView nicknameView, loginHintView;
    private AsyncImageView avatarView;
    private View userContainer;
    /**
     * URL of the bitmap now drawn as the container background, or empty while the default is
     * shown; setAvatarBitmap compares against it to decide whether to animate.
     */
    private String avatarUrl = "";
    /**
     * Static, so a loaded avatar outlives a fragment instance. It holds at most one entry because
     * setAvatarBitmap clears it before each put, and its keys are weak, so the entry can vanish
     * once the URL string is no longer referenced elsewhere.
     */
    private static WeakHashMap<String, Bitmap> avatarCache = new WeakHashMap<String, Bitmap>(1);

    private void showTitle() {
        avatarView = (AsyncImageView) rootView3.findViewById(R.id.avatar);
        avatarView.setImageUrl("res:///2130838037", R.drawable.finance_default_avatar);
        nicknameView = (TextView) rootView3.findViewById(R.id.nickname);
        loginHintView = (TextView) rootView3.findViewById(R.id.login_hint);

        userContainer = rootView3.findViewById(R.id.user_container);

        avatarView.setOnClickListener(this);
        nicknameView.setOnClickListener(this);
        rootView3.findViewById(R.id.user_info).setOnClickListener(this);
        rootView3.findViewById(R.id.about).setOnClickListener(this);
        rootView3.findViewById(R.id.setting).setOnClickListener(this);
    }

    final void setAvatarBitmap(Bitmap bitmap, String url) {
        if (bitmap == null) {
            userContainer.setBackgroundResource(R.drawable.user_info_default_bg);
            avatarUrl = "";
        } else {
            userContainer.setBackgroundDrawable(new BitmapDrawable(bitmap));
            // The URL already shown only redraws the background. A new URL replaces the cache
            // entry, records the URL and fades the container from half to full opacity over 1.5
            // seconds.
            if (!avatarUrl.equalsIgnoreCase(url)) {
                avatarCache.clear();
                avatarCache.put(url, bitmap);
                avatarUrl = url;
                ObjectAnimator animator = ObjectAnimator.ofFloat(userContainer, "alpha", 0.5f, 1f);
                animator.setDuration(1500L);
                animator.start();
            }
        }
    }

    private void loadAvatar(String url) {
        if (TextUtils.isEmpty(url)) {
            userContainer.setBackgroundResource(R.drawable.user_info_default_bg);
        } else {
            // A cache hit skips the load; it fades in only if avatarUrl was reset to empty since
            // that bitmap was shown.
            Bitmap cachedBitmap = avatarCache.get(url);
            if (cachedBitmap != null) {
                setAvatarBitmap(cachedBitmap, url);
            } else {
                BitmapLoader.loadBitmap(url, new AvatarLoadCallback(this));
            }
        }
    }

    private void updateLoginState(boolean login) {
        if (login) {
            // The displayed name and avatar are filled in later, when LoginCallback fires after
            // loadUserInfo.
            loginWithAccount();
            loginHintView.setVisibility(View.GONE);
        } else {
            avatarView.setImageUrl("res:///2130838037", R.drawable.finance_default_avatar);
            nicknameView.setText(R.string.mine_click_login);
            loginHintView.setVisibility(View.VISIBLE);
            userContainer.setBackgroundResource(R.drawable.user_info_default_bg);
        }
    }

    private void loginWithAccount() {
        // Stored account values go to the login listener; the value from getPassword is passed
        // through setSourceId.
        String username = AccountPreferences.getUsername(getActivity());
        String token = AccountPreferences.getLoginToken(getActivity());
        String ppuid = AccountPreferences.getPPuid(getActivity());
        String pptv3 = AccountPreferences.getPassword(getActivity());
        boolean tourist = AccountPreferences.isThirdPartLogin(getActivity());
        BaseLoginListener loginListener = new LoginCallback(this, getContext());
        loginListener.setSourceId(pptv3);
        loginListener.loadUserInfo(username, token, ppuid, tourist);
    }

    // Review status: 0 means pending review, 2 means rejected.
    final void refreshUserInfo() {
        // A rejection shows its toast only once, because the show-toast flag is cleared right
        // after.
        String avatarUrl = "";
        int avatarStatus = AccountPreferences.getAvatarStatus(getActivity());
        if (avatarStatus == 0) {
            avatarUrl = AccountPreferences.getPendingAvatarURL(getActivity());
        } else {
            avatarUrl = AccountPreferences.getAvatarURL(getActivity());
            boolean shouldShow = AccountPreferences.isShowAvatarToast(getActivity());
            if (shouldShow && avatarStatus == 2) {
                ToastUtil.showShortMsg(getActivity(), "你的新头像未通过审核，请重新上传");
                AccountPreferences.setShowAvatarToast(getActivity(), false);
            }
        }
        // The same URL feeds both the round avatar image and loadAvatar, which draws it as the
        // container background.
        avatarView.setCircleImageUrl(avatarUrl, R.drawable.finance_default_avatar);
        loadAvatar(avatarUrl);

        String nickname = "";
        int nnStatus = AccountPreferences.getNickNameStatus(getActivity());
        if (nnStatus == 0) {
            nickname = AccountPreferences.getPendingNickName(getActivity());
            // A pending nickname longer than 12 characters keeps its first 12 plus an ellipsis
            // before the under-review suffix; a 15-character name keeps 12.
            if (nickname != null && nickname.length() > 12) {
                nickname = nickname.substring(0, 12) + "…";
            }
            nickname += "(审核中)";
        } else {
            nickname = AccountPreferences.getNickName(getActivity());
            boolean shouldShow = AccountPreferences.isShowNickNameToast(getActivity());
            if (shouldShow && nnStatus == 2) {
                ToastUtil.showShortMsg(getActivity(), "你的新昵称未通过审核，请重新上传");
                AccountPreferences.setShowNickNameToast(getActivity(), false);
            }
        }
        // Falls back to the username only for the approved branch, since the pending branch always
        // appends a suffix.
        if (TextUtils.isEmpty(nickname)) {
            nickname = AccountPreferences.getUsername(getActivity());
        }
        nicknameView.setText(nickname);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar:
            case R.id.nickname:
                // When logged out, an avatar or nickname tap starts an interactive login; when
                // logged in, it opens the profile screen.
                if (!AccountPreferences.getLogin(getActivity())) {
                    Bundle extras = new Bundle();
                    PPTVAuth.login(getActivity(), new LoginAuthListener(this), extras);
                } else {
                    if (getActivity() != null) {
                        ActivityStarter.start(getActivity(), PersonalDetailActivity.class);
                    }
                }
                break;
            case R.id.user_info:
                if (!AccountPreferences.getLogin(getActivity())) {
                    // Unlike the avatar, this row only prompts with a toast and does not start
                    // login.
                    ChannelDetailToastUtil.showCustomToast(getActivity(), "请先登录", 0, true);
                } else {
                    ActivityStarter.start(getActivity(), PersonalDetailActivity.class);
                }
                break;
            case R.id.about:
                ActivityStarter.start(getActivity(), AboutUsActivity.class);
                break;
            case R.id.setting:
                ActivityStarter.start(getActivity(), SettingsActivity.class);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView3 == null) {
            rootView3 = inflater.inflate(R.layout.finance_mine_layout, null);
            showTitle();
            LogUtils.info("FIN  MineFragment oncreateView");
        }
        // The same view instance is returned each time, so it must leave its old parent first;
        // adding a view that already has a parent throws.
        if (rootView3.getParent() != null) {
            ((ViewGroup) rootView3.getParent()).removeView(rootView3);
        }
        return rootView3;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on each resume, so a login or logout made on another screen shows here.
        updateLoginState(AccountPreferences.getLogin(getActivity()));
    }
}
