/*
 * Profile editor shown after registration, where the user sets avatar, nickname, gender and
 * birthday. initContent reads the goToInfoPage flag and the stored username and login token,
 * creates the UserInfo API, then binds views and listeners. A single ProfileUpdateListener serves
 * both the profile update and the avatar upload, and is given an action code before each request.
 * finishEditing either opens PersonalDetailActivity with request 400 or finishes with RESULT_OK,
 * and a RESULT_OK from that page closes this screen with RESULT_OK too.
 */
package com.zalnera.androidphone.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.androidphone.ui.BasePickViewActivity;
import com.zalnera.androidphone.ui.usercenter.BirthdayDialog;
import com.zalnera.androidphone.ui.usercenter.GenderDialog;
import com.zalnera.androidphone.ui.usercenter.PersonalDetailActivity;
import com.zalnera.sdk.passport.auth.UserInfo;

import java.io.File;
import java.util.HashMap;

import zalnera.fresco.AsyncImageView;

public class RegisterInfoEditActivity extends BasePickViewActivity {

    private AsyncImageView avatarView = null;
    EditText nickNameInput = null;
    TextView genderText = null;
    TextView birthdayText = null;
    private View finishButton = null;

    View nickNameLayout = null;
    View nickNameEditLayout = null;
    TextView nickNameText = null;
    private View nickNameSaveButton = null;

    View progressLayout;

    /**
     * Set from the extra_go_to_user_info_page extra, which LoginCallback forwards from the
     * registration screen.
     */
    private boolean goToInfoPage = false;
    private ProfileUpdateListener profileCallback;
    String username;
    /**
     * Read once in initContent; saveUserInfo uses these cached values, while onImageCropped reads
     * AccountPreferences again.
     */
    String loginToken;
    UserInfo userInfoApi;

    /**
     * 提交昵称、性别和生日
     *
     * @param nickName
     * @param birthday
     * @param gender
     */
    final void saveUserInfo(String nickName, String birthday, int gender) {
        HashMap<String, String> info = new HashMap<String, String>();
        info.put("nickname", nickName);
        // The gender int is sent as its decimal string, so a code of 1 becomes "1".
        info.put("gender", String.valueOf(gender));
        info.put("birthday", birthday);
        // Marks the shared listener with this request's action code before the call;
        // onImageCropped sets a different code on the same listener.
        profileCallback.setAction(259);
        userInfoApi.updateUserInfo(username, loginToken, info, profileCallback);
    }

    /**
     * 绑定视图控件
     */
    private void bindViews() {
        avatarView = (AsyncImageView) findViewById(R.id.avatar_iv);
        nickNameInput = (EditText) findViewById(R.id.nick_name_et);
        genderText = (TextView) findViewById(R.id.gender_tv);
        birthdayText = (TextView) findViewById(R.id.birthday_tv);
        finishButton = findViewById(R.id.finish_tv);

        nickNameText = (TextView) findViewById(R.id.nick_name_tv);
        nickNameSaveButton = findViewById(R.id.nick_name_save);
        nickNameLayout = findViewById(R.id.layout_nick_name);
        nickNameEditLayout = findViewById(R.id.layout_nick_name_input);

        // Shows a fixed res-scheme image, with the default avatar drawable as the fallback.
        avatarView.setImageUrl("res:///2130838055", R.drawable.finance_register_default_avatar);

        progressLayout = findViewById(R.id.progress_layout);
    }

    private void bindListeners() {
        findViewById(R.id.register_info_skip).setOnClickListener(new RegisterInfoSubmitClickListener(this));
        avatarView.setOnClickListener(new RegisterInfoEditClickListener(this));
        ((ViewGroup)genderText.getParent()).setOnClickListener(new RegisterInfoPickClickListener(this));
        ((ViewGroup)birthdayText.getParent()).setOnClickListener(new RegisterInfoGenderClickListener(this));
        finishButton.setOnClickListener(new RegisterInfoSaveClickListener(this));

        nickNameLayout.setOnClickListener(new RegisterInfoShowInputClickListener(this));
        nickNameSaveButton.setOnClickListener(new RegisterInfoHideInputClickListener(this));

        // Created last; saveUserInfo and onImageCropped dereference it, so they must not run
        // before bindListeners.
        profileCallback = new ProfileUpdateListener(this);
    }

    final int getGenderCode() {
        if (!TextUtils.isEmpty(genderText.getText())) {
            String gender = genderText.getText().toString();
            // Reverse lookup from the shown text to its map key. If the map holds "x" under key 1
            // and the text is "x", 1 is returned. A null key yields 0, and empty text or no match
            // yields -1.
            for (Integer gi : GenderDialog.genderNames.keySet()) {
                if (gender.equals(GenderDialog.genderNames.get(gi))) {
                    return gi == null ? 0 : gi.intValue();
                }
            }
        }
        return -1;
    }

    final void showBirthdayPicker() {
        BirthdayDialog birthDayDialog = new BirthdayDialog(this);
        birthDayDialog.setListener(new BirthdaySelectListener(this));
        birthDayDialog.show();
    }

    final void showGenderPicker() {
        GenderDialog genderDialog = new GenderDialog(this);
        genderDialog.setListener(new GenderSelectListener(this));
        genderDialog.show();
    }

    final void loadAvatar() {
        // Status 0 shows the pending avatar URL. Any other status shows the stored avatar URL,
        // unless it is empty or equals the fixed default-face URL, in which case the current image
        // stays.
        if (AccountPreferences.getAvatarStatus(this) == 0) {
            String photoPath = AccountPreferences.getPendingAvatarURL(this);
            avatarView.setCircleImageUrl(photoPath, R.drawable.finance_register_default_avatar);
        } else {
            String url = AccountPreferences.getAvatarURL(this);
            if (!TextUtils.isEmpty(url) && !"http://face.passport.example/default-face.jpg".equals(url)) {
                avatarView.setCircleImageUrl(url, R.drawable.finance_register_default_avatar);
            }
        }
    }

    final void finishEditing() {
        if (goToInfoPage) {
            // 400 is matched in onActivityResult, which closes this screen only when the detail
            // page returns RESULT_OK.
            startActivityForResult(new Intent(this, PersonalDetailActivity.class), 400);
        } else {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_info_edit;
    }

    @Override
    protected void onImageCropped(File image) {
        // A null or missing file is ignored without any feedback.
        if (image != null && image.exists()) {
            progressLayout.setVisibility(View.VISIBLE);
            // Same shared listener as saveUserInfo, switched to the avatar action and given the
            // file before the upload starts.
            profileCallback.setAction(32);
            profileCallback.setAvatarFile(image);

            userInfoApi.updateUserAvatar(AccountPreferences.getUsername(this), AccountPreferences.getLoginToken(this), image.getAbsolutePath(), profileCallback);
        }
    }

    @Override
    protected void initContent() {
        setRootBackgroundColor(getResources().getColor(R.color.finance_status_bar_default));
        setToolbarVisible(false);

        // Defaults to false, so without the extra, finishEditing returns RESULT_OK at once.
        goToInfoPage = getIntent().getBooleanExtra("extra_go_to_user_info_page", false);

        userInfoApi = new UserInfo(this);
        username = AccountPreferences.getUsername(this);
        loginToken = AccountPreferences.getLoginToken(this);

        bindViews();
        bindListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 400 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // A hidden nickname display row means the inline editor is open, so Back closes the editor
        // and restores the row instead of leaving the screen.
        if(nickNameLayout.getVisibility() == View.GONE) {
            nickNameLayout.setVisibility(View.VISIBLE);
            nickNameEditLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
