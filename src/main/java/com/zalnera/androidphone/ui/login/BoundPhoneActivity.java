/*
 * Screen for binding a phone number to the signed-in account. initContent finds the views, sets up
 * the optional password row, disables the bind button and attaches one shared watcher to the phone
 * and code fields. Clicks on the bind button, the get-code button and the password eye all go
 * through onClick. Get-code first checks the number's format and then whether the name is already
 * registered. The bind button validates the input, locks itself and calls UserInfo.bindingPhone
 * with stored account data. requestVerifyCode sends the SMS request, and onBackPressed reports the
 * bound flag to the caller.
 */
package com.zalnera.androidphone.ui.login;

import android.content.Intent;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.PhoneUtil;
import com.zalnera.android.util.ToastUtil;
import com.zalnera.androidphone.finance.base.BaseBarActivity;
import com.zalnera.sdk.passport.auth.Register;
import com.zalnera.sdk.passport.auth.UserInfo;
import com.zalnera.sdk.passport.code.PhoneCodeType;
import com.zalnera.sdk.passport.code.VerifyCode;

/**
 * 绑定手机界面
 */
public class BoundPhoneActivity extends BaseBarActivity implements View.OnClickListener {

    /**
     * 输入的手机号
     */
    EditText phoneInput;

    /**
     * Holds the SMS verification code typed by the user.
     */
    EditText codeInput;

    TextView getCodeButton;

    /**
     * 执行绑定动画
     */
    View progressBar;

    Button bindButton;

    /**
     * 手机号码，用于验证和submit<br/>
     */
    String phone;

    /**
     * 是否绑定手机成功
     */
    boolean bound = false;

    private EditText passwordInput = null;

    private ImageView passwordToggle;

    /**
     * 设置文本框状态的监听
     */
    private void inflateContentView() {
        // A single watcher instance observes both fields, so it can react to either one changing.
        PhoneInputWatcher watcher = new PhoneInputWatcher(this);
        codeInput.addTextChangedListener(watcher);
        phoneInput.addTextChangedListener(watcher);
    }

    private void setupPasswordField() {
        // Accounts from third-party or IMEI login have no stored password, so they must type one
        // here; other accounts hide the row.
        if (AccountPreferences.isThirdPartOrImeiLogin(this)) {
            findViewById(R.id.password_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.password_layout).setVisibility(View.GONE);
        }
        passwordInput = (EditText) findViewById(R.id.password_field);
        passwordToggle = (ImageView) findViewById(R.id.password_show);
        passwordToggle.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bound_phone;
    }

    @Override
    protected void initContent() {
        setTitle(R.string.bd_phone);
        getToolbar().setNavigationIcon(R.drawable.finance_back);
        getToolbar().setNavigationOnClickListener(new PhoneBackClickListener(this));

        phoneInput = (EditText) findViewById(R.id.input_phone);
        codeInput = (EditText) findViewById(R.id.input_code);
        progressBar = findViewById(R.id.progress_bar);
        getCodeButton = (TextView) findViewById(R.id.get_code);
        getCodeButton.setOnClickListener(this);

        setupPasswordField();

        bindButton = (Button) findViewById(R.id.btn_bd);
        bindButton.setEnabled(false);
        bindButton.setOnClickListener(this);

        inflateContentView();

        // Created eagerly here, and requestVerifyCode also re-creates it if it is null, so that
        // method works even before this line runs.
        verifyCode = new VerifyCode(this);

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("isDone", bound);
        // RESULT_OK is returned regardless of outcome; "isDone" carries whether binding succeeded.
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.password_show: { // 控制密码显示和隐藏
                // Flips between masked and plain text and swaps the eye icon to match the new
                // state.
                if (passwordInput.getTransformationMethod() instanceof PasswordTransformationMethod) {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordToggle.setImageResource(R.drawable.password_show);
                } else {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordToggle.setImageResource(R.drawable.password_hidden);
                }
                passwordInput.postInvalidate();
                //切换后将EditText光标置于末尾
                try {
                    CharSequence charSequence = passwordInput.getText();
                    // Changing the transformation method can move the cursor, so it is put back at
                    // the end; the cast assumes the text is Spannable, and any failure is only
                    // logged.
                    Selection.setSelection((Spannable) charSequence, charSequence.length());

                } catch (Exception e) {
                    LogUtils.error(e + "");
                }
                break;
            }
            case R.id.get_code: {
                // The format check uses the untrimmed text, while the registration lookup below
                // sends the trimmed value.
                if (!PhoneUtil.isPhoneNum(phoneInput.getText().toString())) {
                    ToastUtil.showShortMsg(getApplicationContext(), R.string.err_phone_format);
                } else {

                    String username = phoneInput.getText().toString().trim();
                    // 检查该用户是否已注册
                    new Register(this).checkLoginNameExist(username, new PhoneCodeCallback(this, getApplicationContext()));
                }
                break;
            }
            case R.id.btn_bd: {
                // 进行完整性的判断
                if (TextUtils.isEmpty(phoneInput.getText().toString())) {
                    ToastUtil.showShortMsg(this, R.string.err_no_phone);
                    return;
                }
                if (TextUtils.isEmpty(codeInput.getText().toString())) {
                    ToastUtil.showShortMsg(this, R.string.err_no_check);
                    return;
                }
                if (!PhoneUtil.isPhoneNum(phoneInput.getText().toString())) {
                    ToastUtil.showShortMsg(this, R.string.err_phone_format);
                    return;
                }
                if (TextUtils.isEmpty(codeInput.getText().toString().trim())) {
                    ToastUtil.showShortMsg(this, R.string.registry_authcode_space_hint);
                    return;
                }
                // Only third-party or IMEI accounts must supply a password, of at least 6
                // characters; for example "12345" is rejected with registry_invalid_password.
                if (AccountPreferences.isThirdPartOrImeiLogin(this)) {
                    if (TextUtils.isEmpty(this.passwordInput.getText().toString())) {
                        ToastUtil.showShortMsg(getApplicationContext(), R.string.registry_password_hint);
                        return;
                    }
                    if (this.passwordInput.getText().toString().length() < 6) {
                        ToastUtil.showShortMsg(getApplicationContext(), R.string.registry_invalid_password);
                        return;
                    }
                }
                // 按钮不可用避免重复发送请求
                v.setEnabled(false);
                progressBar.setVisibility(View.VISIBLE);

                // The field keeps the raw text, while the local variable declared below shadows it
                // with the trimmed value that is actually sent.
                phone = phoneInput.getText().toString();
                String username = AccountPreferences.getUsername(getApplicationContext());
                // Mirrors the visibility rule in setupPasswordField: typed password for
                // third-party or IMEI accounts, stored password otherwise.
                String password = AccountPreferences.isThirdPartOrImeiLogin(getApplicationContext()) ? passwordInput.getText()
                        .toString() : AccountPreferences.getPassword(getApplicationContext());
                String verifyCode = codeInput.getText().toString().trim();
                String loginToken = AccountPreferences.getLoginToken(getApplicationContext());
                String phone = phoneInput.getText().toString().trim();
                // 绑定手机号
                new UserInfo(this).bindingPhone(username, loginToken, password, phone, verifyCode,
                        new PhoneBindCallback(this, getApplicationContext()));
                break;
            }
            default:
                break;
        }
    }

    /**
     * Created in initContent and lazily in requestVerifyCode.
     */
    private VerifyCode verifyCode;

    /**
     * Requests an SMS code of type pptvbd for the untrimmed phone text, reporting through a
     * PhoneUnbindCallback that receives this activity.
     */
    final void requestVerifyCode() {
        if (verifyCode == null) {
            verifyCode = new VerifyCode(this);
        }
        verifyCode.requestPhoneVerifyCode(phoneInput.getText().toString(), PhoneCodeType.pptvbd, new PhoneUnbindCallback(this, this));
    }

}
