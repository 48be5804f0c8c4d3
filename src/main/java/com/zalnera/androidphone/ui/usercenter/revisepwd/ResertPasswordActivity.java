/*
 * Password change screen: the user types a new password twice plus a captcha code, and the screen
 * submits them through UserInfo.updatePassword. initContent finds the views, attaches the shared
 * text watcher and click handling, then fetches the first captcha. CaptchaLoadListener and
 * ModifyPasswordCallback write back into package-private fields such as captchaToken,
 * progressLayout and passwordChanged. onBackPressed always returns RESULT_OK with an isDone extra,
 * so the caller learns whether the change succeeded however the screen is left.
 */
package com.zalnera.androidphone.ui.usercenter.revisepwd;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.PassportManager;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.model.CaptchaData;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.android.util.ToastUtil;
import com.zalnera.androidphone.finance.base.BaseBarActivity;
import com.zalnera.sdk.passport.auth.UserInfo;

public class ResertPasswordActivity
        extends
        BaseBarActivity
        implements View.OnClickListener {

    TextView getCodeView;
    EditText codeEdit;
    EditText passwordEdit;
    EditText confirmEdit;
    private ImageView strengthIcon;
    ImageView clearConfirmIcon;
    Button commitButton;

    View progressLayout;

    /**
     * Token of the captcha currently shown. It is sent with the typed code on submit and reset to
     * empty whenever a captcha fails to load.
     */
    String captchaToken = "";

    @SuppressLint("HandlerLeak")
    private Handler handler = new PasswordResetHandler(this);

    /**
     * Becomes true only after the server reports success; onBackPressed puts it in the isDone
     * extra.
     */
    boolean passwordChanged = false;

    /**
     * Null data clears the token. When the data has a bitmap, the image replaces the text as the
     * view background. Data without a bitmap leaves the token as it is and shows an error string.
     */
    void showCaptcha(CaptchaData captchaData) {
        if (captchaData == null) {
            captchaToken = "";
        } else {
            Bitmap vBitmap = captchaData.getBitmap();
            if (vBitmap != null) {
                BitmapDrawable drawable = new BitmapDrawable(getResources(), vBitmap);
                getCodeView.setText("");
                getCodeView.setBackgroundDrawable(drawable);
            } else {
                getCodeView.setText(R.string.getcode_err);
            }
        }
    }

    private void inflateContentView() {
        // The progress layout gets this activity as click listener, and onClick has no case for
        // its id, so taps on it are absorbed and do nothing.
        progressLayout.setOnClickListener(this);
        clearConfirmIcon.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
        commitButton.setOnClickListener(this);

        PasswordTextWatcher textWatcher = new PasswordTextWatcher(this);
        passwordEdit.addTextChangedListener(textWatcher);
        confirmEdit.addTextChangedListener(textWatcher);
        codeEdit.addTextChangedListener(textWatcher);
    }

    final synchronized void requestCaptcha() {
        // Without a network no request is sent, and the current captcha and token stay as they
        // are.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showShortMsg(this, R.string.network_error);
            return;
        }
        PassportManager.getInstance().requestVerifyCode(this,
                new CaptchaLoadListener(this));
    }


    private synchronized void submitNewPassword() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showShortMsg(this, R.string.network_error);
            return;
        }
        if (!isPasswordValid()) {
            return;
        }
        // Sends the username, login token and old password stored in AccountPreferences, together
        // with the confirmed new password, the captcha token and the typed code;
        // ModifyPasswordCallback handles the reply.
        UserInfo info = new UserInfo(this);
        info.updatePassword(AccountPreferences.getUsername(this),
                AccountPreferences.getLoginToken(this),
                AccountPreferences.getPassword(this), confirmEdit.getText()
                        .toString(), captchaToken, codeEdit.getText()
                        .toString(), new ModifyPasswordCallback(this, getApplicationContext()));
    }

    private boolean isPasswordValid() {
        int strength = PasswordStrengthChecker.getInstance().checkStrength(passwordEdit.getText().toString());
        // A strength level of 1 or below is rejected first, then a confirmation that differs; each
        // failure shows a toast and returns false.
        if (strength <= 1) {
            ToastUtil.showShortMsg(this, "密码不能少于6位");
            return false;
        }

        if (!confirmEdit.getText().toString()
                .equals(passwordEdit.getText().toString())) {
            ToastUtil.showShortMsg(this, R.string.hint_pass2);
            return false;
        }

        return true;
    }

    /**
     * Maps strength levels 1 to 4 to the error, weak, middle and strong drawables. Any other level
     * keeps the previous icon, and an empty field hides the icon.
     */
    final void updateStrengthIcon() {
        if (TextUtils.isEmpty(passwordEdit.getText())) {
            strengthIcon.setVisibility(View.GONE);
            return;
        }
        strengthIcon.setVisibility(View.VISIBLE);
        String password = passwordEdit.getText().toString();
        int level = PasswordStrengthChecker.getInstance().checkStrength(password);
        switch (level) {
            case 1:
                strengthIcon.setImageResource(R.drawable.passwor_error);
                break;
            case 2:
                strengthIcon.setImageResource(R.drawable.password_weak);
                break;
            case 3:
                strengthIcon.setImageResource(R.drawable.password_middle);
                break;
            case 4:
                strengthIcon.setImageResource(R.drawable.password_strong);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pwdstrength;
    }

    @Override
    protected void initContent() {
        setTitle(R.string.modify_password);
        setNavigationClickListener(new BackClickListener(this));

        passwordEdit = (EditText) findViewById(R.id.pwd_et);
        confirmEdit = (EditText) findViewById(R.id.repwd_et);
        strengthIcon = (ImageView) findViewById(R.id.pwd_iv);
        clearConfirmIcon = (ImageView) findViewById(R.id.repwd_iv);
        codeEdit = (EditText) findViewById(R.id.code_et);
        getCodeView = (TextView) findViewById(R.id.get_code_tv);
        commitButton = (Button) findViewById(R.id.commit_bt);
        progressLayout = findViewById(R.id.progress_layout);

        inflateContentView();
        // The first captcha is fetched as soon as the views exist, so the code field has an image
        // to match.
        requestCaptcha();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("isDone", passwordChanged);
        // The result is set before super.onBackPressed, so it is already in place when the
        // activity finishes.
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Only the clear icon, the get-code view and the commit button have cases; other ids, such
        // as the progress layout's, fall to default.
        switch (v.getId()) {
            case R.id.repwd_iv:
                // Clearing the confirm field fires the text watcher, which hides the clear icon
                // and disables the commit button.
                confirmEdit.setText("");
                break;
            case R.id.get_code_tv:
                requestCaptcha();
                break;
            case R.id.commit_bt:
                submitNewPassword();
                break;
            default:
                break;
        }
    }
}
