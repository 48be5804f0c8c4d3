/*
 * Profile editing screen for the signed-in account. It reads every displayed value from
 * AccountPreferences and sends changes through one UserInfo instance. initContent finds the views,
 * wires the clicks and fills in the values, in that order. Nickname and avatar edits share the
 * progressCallback listener, which is tagged with a modify type before each request. Gender,
 * region and birthday are picked in dialogs whose handlers receive this activity. Rows that are
 * hidden for third-party or IMEI logins, the bound/unbound state of the email and phone rows, and
 * the pending-review state of the nickname and avatar are all decided from stored preference
 * flags. onResume asks the server for fresh binding info on each visit.
 */
package com.zalnera.androidphone.ui.usercenter;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.android.util.ToastUtil;
import com.zalnera.androidphone.auth.PPTVAuth;
import com.zalnera.androidphone.emotion.util.KeyboardUtil;
import com.zalnera.androidphone.ui.BasePickViewActivity;
import com.zalnera.androidphone.ui.login.BoundPhoneActivity;
import com.zalnera.sdk.passport.auth.UserInfo;

import java.io.File;
import java.util.HashMap;

import zalnera.fresco.AsyncImageView;

public class PersonalDetailActivity extends BasePickViewActivity implements View.OnClickListener {

    private AsyncImageView avatarImage;
    private TextView avatarMaskText;

    private TextView usernameText = null;
    private TextView nicknameText = null;
    private EditText nickNameEdit = null;
    private View nickNameSaveView = null;
    private View nicknameInputLayout = null;

    private TextView genderText = null;
    TextView locationText = null;
    TextView birthdayText = null;

    private TextView emailText = null;
    private TextView phoneText = null;
    private View passwordLayout = null;
    ViewStub loadingView = null;
    UserInfo userInfo;
    /**
     * Created in bindListeners and reused for every nickname and avatar update, so it must exist
     * before either request is sent.
     */
    ProfileModifyListener progressCallback;

    private void showPasswordDialog(DialogInterface.OnClickListener listener, boolean resetPassword) {
        // Without a stored password no dialog appears and the click does nothing, so the email,
        // phone and password flows all need a saved password.
        if (!TextUtils.isEmpty(AccountPreferences.getPassword(this))) {
            // When resetPassword is false, %s is filled with an empty string, so the prompt leaves
            // out the "before changing the password" phrase.
            String msg = String.format("为保证你的数据安全，%s请输入原始密码。", resetPassword ? "修改密码前" : "");
            PasswordInputDialog dialog = new PasswordInputDialog(this, "验证密码", msg);
            dialog.setClickListener(listener);
            dialog.show();
        }
    }

    private void updateNickname(String name) {
        // An empty name sends no request; this also covers a blank entry that only becomes empty
        // after onClick trims it.
        if (!TextUtils.isEmpty(name)) {
            HashMap<String, String> userMap = new HashMap<>();
            userMap.put("nickname", name);
            // The type is set on the shared callback just before the call, so the response is
            // handled as a nickname change.
            progressCallback.setModifyType(39317);
            userInfo.updateUserInfo(AccountPreferences.getUsername(this),
                                    AccountPreferences.getLoginToken(this),
                                    userMap, progressCallback);
        }
    }

    private void initViews() {
        avatarImage = (AsyncImageView) findViewById(R.id.avatar_iv);
        avatarMaskText = (TextView) findViewById(R.id.avatar_mask_tv);

        usernameText = (TextView) findViewById(R.id.username_tv);
        nicknameText = (TextView) findViewById(R.id.nickname_tv);
        nickNameEdit = (EditText) findViewById(R.id.nick_name_et);
        nicknameInputLayout = findViewById(R.id.layout_nickname_input);
        nickNameSaveView = findViewById(R.id.nick_name_save);

        genderText = (TextView) findViewById(R.id.gender_tv);
        locationText = (TextView) findViewById(R.id.location_tv);
        birthdayText = (TextView) findViewById(R.id.birthday_tv);

        emailText = (TextView) findViewById(R.id.email_tv);
        phoneText = (TextView) findViewById(R.id.phone_tv);
        passwordLayout = findViewById(R.id.layout_password);

        // Third-party and IMEI accounts have no username, email or password of their own to show,
        // so those rows and their divider lines are hidden.
        if (AccountPreferences.isThirdPartOrImeiLogin(this)) {
            findViewById(R.id.username_line).setVisibility(View.GONE);
            findViewById(R.id.layout_username).setVisibility(View.GONE);

            findViewById(R.id.email_line).setVisibility(View.GONE);
            findViewById(R.id.layout_email).setVisibility(View.GONE);

            findViewById(R.id.password_line).setVisibility(View.GONE);
            passwordLayout.setVisibility(View.GONE);
        } else {
            findViewById(R.id.username_line).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_username).setVisibility(View.VISIBLE);

            findViewById(R.id.email_line).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_email).setVisibility(View.VISIBLE);

            findViewById(R.id.password_line).setVisibility(View.VISIBLE);
            passwordLayout.setVisibility(View.VISIBLE);
        }
    }

    private void bindListeners() {
        // onClick matches rows by layout ids such as layout_gender and layout_phone, so each text
        // view's direct parent is expected to be that row for its click to be handled.
        avatarImage.setOnClickListener(this);
        avatarMaskText.setOnClickListener(this);

        ((ViewGroup) usernameText.getParent()).setOnClickListener(this);
        ((ViewGroup) nicknameText.getParent()).setOnClickListener(this);

        ((ViewGroup) genderText.getParent()).setOnClickListener(this);
        ((ViewGroup) locationText.getParent()).setOnClickListener(this);
        ((ViewGroup) birthdayText.getParent()).setOnClickListener(this);

        ((ViewGroup) emailText.getParent()).setOnClickListener(this);
        ((ViewGroup) phoneText.getParent()).setOnClickListener(this);

        passwordLayout.setOnClickListener(this);
        findViewById(R.id.tv_logout).setOnClickListener(this);

        nickNameSaveView.setOnClickListener(this);

        getToolbar().setNavigationOnClickListener(new BackClickListener(this));

        progressCallback = new ProfileModifyListener(this, this);
    }

    @SuppressLint("SetTextI18n")
    private void loadUserData() {
        loadGender();
        loadAvatar();
        loadUsername();
        loadNickname();
        loadBindingInfo();

        String province = AccountPreferences.getProvince(this);
        String city = AccountPreferences.getCity(this);
        // The region is shown only when both parts are set, joined with no separator; a stored
        // province with an empty city leaves the field as the layout defined it.
        if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
            locationText.setText(province + city);
        }

        String birthday = AccountPreferences.getBirthday(this);
        if (!TextUtils.isEmpty(birthday)) {
            birthdayText.setText(birthday);
        }
    }

    private void loadUsername() {
        String username = AccountPreferences.getUsername(this);
        // The arrow appears only when there is no username, as a hint that the row can be filled
        // in; when a username exists the arrow is INVISIBLE, which keeps its space.
        if (TextUtils.isEmpty(username)) {
            findViewById(R.id.username_arrow).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.username_arrow).setVisibility(View.INVISIBLE);
            usernameText.setText(username);
        }
    }

    final void loadNickname() {
        // Status 0 with a pending name shows that name and the "checking" tip, then returns.
        // Status 0 without a pending name falls through to the saved nickname and leaves the tip
        // as it was. Any other status resets the tip and shows the saved nickname.
        if (AccountPreferences.getNickNameStatus(this) == 0) {
            String pendingName = AccountPreferences.getPendingNickName(this);
            if (!TextUtils.isEmpty(pendingName)) {
                nicknameText.setText(pendingName);
                ((TextView) findViewById(R.id.nickname_tips)).setText(R.string.checking);
                return;
            }
        } else {
            ((TextView) findViewById(R.id.nickname_tips)).setText(R.string.change_nick_name);
        }
        nicknameText.setText(AccountPreferences.getNickName(this));
    }

    final void loadAvatar() {
        // Status 0 shows the pending upload behind the visible mask text. Otherwise the saved URL
        // is used, or a built-in drawable when none is stored.
        if (AccountPreferences.getAvatarStatus(this) == 0) {
            avatarImage.setCircleImageUrl(AccountPreferences.getPendingAvatarURL(this),
                                          R.drawable.avatar_online);
            avatarMaskText.setVisibility(View.VISIBLE);
        } else {
            avatarMaskText.setVisibility(View.GONE);
            String avatarUrl = AccountPreferences.getAvatarURL(this);
            if (!TextUtils.isEmpty(avatarUrl)) {
                avatarImage.setCircleImageUrl(avatarUrl, R.drawable.avatar_online);
            } else {
                avatarImage.setCircleImageUrl("drawable://2130837651", R.drawable.avatar_online);
            }
        }
    }

    final void loadBindingInfo() {
        View emailArrow = findViewById(R.id.email_arrow);
        View emailArrowText = findViewById(R.id.email_tips);
        View phoneArrow = findViewById(R.id.phone_arrow);
        View phoneArrowText = findViewById(R.id.phone_tips);
        View emailLayout = findViewById(R.id.layout_email);
        View phoneLayout = findViewById(R.id.layout_phone);
        View phoneLine = findViewById(R.id.phone_line);
        boolean isMailbound = AccountPreferences.isMailBound(this);
        boolean isPhonebound = AccountPreferences.isPhoneBound(this);
        // Bound rows can't be tapped and their arrows and tips are made INVISIBLE, so the row
        // layout keeps its width. onClick also checks the bound flags again.
        emailLayout.setClickable(!isMailbound);
        phoneLayout.setClickable(!isPhonebound);
        emailArrow.setVisibility(isMailbound ? View.INVISIBLE : View.VISIBLE);
        emailArrowText.setVisibility(isMailbound ? View.INVISIBLE : View.VISIBLE);
        phoneArrow.setVisibility(isPhonebound ? View.INVISIBLE : View.VISIBLE);
        phoneArrowText.setVisibility(isPhonebound ? View.INVISIBLE : View.VISIBLE);
        emailText.setText(AccountPreferences.getMail(this));
        phoneText.setText(AccountPreferences.getPhone(this));

        // For third-party or IMEI logins the phone row is hidden only when no phone is bound and
        // the account is an MVip; in every other case it is shown. For other logins this method
        // does not change its visibility.
        if (AccountPreferences.isThirdPartOrImeiLogin(this)) {
            if (isPhonebound) {
                phoneLine.setVisibility(View.VISIBLE);
                phoneLayout.setVisibility(View.VISIBLE);
            } else {
                if(AccountPreferences.isMVip(this)){
                    phoneLine.setVisibility(View.GONE);
                    phoneLayout.setVisibility(View.GONE);
                }else{
                    phoneLine.setVisibility(View.VISIBLE);
                    phoneLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Undoes what a click on layout_nickname does: it brings back the display row and closes the
     * keyboard.
     */
    final void hideNicknameInput() {
        nicknameInputLayout.setVisibility(View.GONE);
        findViewById(R.id.layout_nickname).setVisibility(View.VISIBLE);
        KeyboardUtil.hideKeyboard((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE), nickNameEdit);
    }

    private void showGenderDialog() {
        GenderDialog dialog = new GenderDialog(this);
        dialog.setListener(new GenderPickHandler(this));
        dialog.show();
    }

    private void showLocationDialog() {
        LocationPickerDialog dialog = new LocationPickerDialog(this);
        dialog.setListener(new RegionPickHandler(this));
        dialog.show();
    }

    private void showBirthdayDialog() {
        BirthdayDialog dialog = new BirthdayDialog(this);
        dialog.setListener(new BirthdayPickHandler(this));
        dialog.show();
    }

    private void onAvatarClick() {
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            ToastUtil.showShortMsg(getApplicationContext(), R.string.network_error);
        } else {
            // The picked image is cropped to 120 by 120 before onImageCropped receives the file.
            setCropWidth(120);
            setCropHeight(120);
            showPickMenu();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.personal_detail_activity;
    }

    @Override
    protected void onImageCropped(File file) {
        if (file != null && file.exists()) {
            // The stub is inflated only the first time. Once inflated, calls to setVisibility on
            // the ViewStub apply to the inflated view, so later uploads reuse the same progress
            // view.
            if (loadingView == null) {
                loadingView = (ViewStub) findViewById(R.id.loading_view);
                ((TextView) loadingView.inflate().findViewById(R.id.app_progress_text))
                        .setText(getString(R.string.avater_uploading));
            }
            loadingView.setVisibility(View.VISIBLE);
            // Same shared callback as the nickname update, tagged here as an avatar change.
            progressCallback.setModifyType(39321);
            userInfo.updateUserAvatar(AccountPreferences.getUsername(this),
                                      AccountPreferences.getLoginToken(this),
                                      file.getAbsolutePath(), progressCallback);
        }
    }

    @Override
    protected void initContent() {
        setTitleText(getString(R.string.user_info));
        setToolbarBackgroundResource(R.color.finance_title_red);
        getToolbar().setNavigationIcon(R.drawable.finance_back);
        userInfo = new UserInfo(this);
        initViews();
        bindListeners();
        loadUserData();
    }

    @Override
    public void finish() {
        // Every exit, including logout and back navigation, reports RESULT_OK to the caller.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open nickname editor and only leaves the screen on a second press.
        if (nicknameInputLayout.getVisibility() == View.VISIBLE) {
            hideNicknameInput();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        LogUtils.info("onClick View id is " + v.getId());
        switch (v.getId()) {
            case R.id.tips_close_button:
                findViewById(R.id.tips).setVisibility(View.GONE);
                break;
            case R.id.avatar_iv:
            case R.id.avatar_mask_tv:
                onAvatarClick();
                break;
            case R.id.nick_name_save:
                // The empty check runs on the raw text. An all-space entry passes it, trims to an
                // empty string, and updateNickname then ignores it.
                if (TextUtils.isEmpty(nickNameEdit.getText())) {
                    ToastUtil.showShortMsg(getApplicationContext(), "昵称不能为空");
                } else if (nickNameEdit.getText().toString().trim().equals(nicknameText.getText().toString().trim())) {
                    hideNicknameInput();
                } else {
                    updateNickname(nickNameEdit.getText().toString().trim());
                }
                break;
            case R.id.layout_gender:
                showGenderDialog();
                break;
            case R.id.layout_birthday:
                showBirthdayDialog();
                break;
            case R.id.layout_nickname:
                // v is the layout_nickname row itself, swapped out for the input layout until
                // hideNicknameInput brings it back.
                v.setVisibility(View.GONE);
                nicknameInputLayout.setVisibility(View.VISIBLE);
                nickNameEdit.setText(nicknameText.getText());
                nickNameEdit.requestFocus();
                if (!TextUtils.isEmpty(nickNameEdit.getText())) {
                    try {
                        // Puts the cursor after the copied nickname so the user can type onto the
                        // end.
                        nickNameEdit.setSelection(nickNameEdit.getText().length());
                    } catch (Exception ignored) {}
                }
                KeyboardUtil.showKeyboard((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE), nickNameEdit);
                break;
            case R.id.layout_location:
                showLocationDialog();
                break;
            case R.id.layout_email:
                if (!AccountPreferences.isMailBound(this)) {
                    showPasswordDialog(new BoundMailDialogListener(this), false);
                }
                break;
            case R.id.layout_phone:
                if (!AccountPreferences.isPhoneBound(this)) {
                    // Third-party and IMEI users bind a phone in BoundPhoneActivity. Other users
                    // go through the password dialog, which shows only when a password is stored.
                    if(AccountPreferences.isThirdPartOrImeiLogin(this)){
                        // 未绑定手机，跳转绑定手机
                        Intent intent = new Intent(this, BoundPhoneActivity.class);
                        startActivityForResult(intent, 34948);
                    }else {
                        // 普通未验证手机用户，引导去重绑手机
                        showPasswordDialog(new BoundPhoneDialogListener(this), false);
                    }
                }
                break;
            case R.id.layout_password:
                showPasswordDialog(new ResetPasswordDialogListener(this), true);
                break;
            case R.id.tv_logout:
                // After logout, finish still returns RESULT_OK through the override above.
                PPTVAuth.logout(this);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String username = AccountPreferences.getUsername(this);
        String token = AccountPreferences.getLoginToken(this);
        // A fresh UserInfo is made for each request, and BoundInfoCallback receives this activity
        // so it can refresh the screen when the account info arrives.
        new UserInfo(this).requestUserAccountInfo(username, token, new BoundInfoCallback(this, this));
    }

    final void loadGender() {
        int gender = AccountPreferences.getGender(this);
        // The stored value is used directly as the key into genderNames, so it must be one that
        // the map contains.
        genderText.setText(GenderDialog.genderNames.get(gender));
        switch (gender) {
            // 0 shows no icon, while 1 and 2 put the male or female icon at the end of the text;
            // any other value leaves the current icons unchanged.
            case 0:
                genderText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
            case 1:
                genderText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.male, 0);
                break;
            case 2:
                genderText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.female, 0);
                break;
            default:
                break;
        }
    }
}
