/*
 * Phone-number registration screen. bindViews and bindListeners wire the form to the small
 * listener classes in this package: GetCodeClickListener calls sendVerifyCode, and
 * NextStepClickListener calls submitRegistration. On success its RegisterCallback calls
 * loginWithPassword, whose LoginCallback opens the profile editor or calls returnLoginResult.
 * Static fields carry the verify-code countdown and the typed phone across instances: finish
 * records when the screen was left, and onCreate subtracts the time away and resumes the timer if
 * time remains. Listeners read the package-private fields directly, so bindViews must run before
 * bindListeners.
 */
package com.zalnera.androidphone.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.util.DisplayUtil;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.android.util.PhoneUtil;
import com.zalnera.android.util.ToastUtil;
import com.zalnera.androidphone.ui.login.thirdparty.BaseLoginListener;
import com.zalnera.sdk.passport.auth.Auth;
import com.zalnera.sdk.passport.auth.Register;
import com.zalnera.sdk.passport.code.PhoneCodeType;
import com.zalnera.sdk.passport.code.VerifyCode;

public class RegisterActivity extends PPKeyboardActivity {
    /**
     * Uptime at which the screen was last left with a countdown pending; static so a new instance
     * can measure the time away.
     */
    private static long leaveTimestamp = 0;
    /**
     * Remaining wait in milliseconds, shared across instances; after onCreate subtracts the time
     * away it may be negative, which startCountDown treats as a fresh 60-second wait.
     */
    static long countDownMillis = 0;
    /**
     * Trimmed phone saved on finish; onCreate restores it only while a countdown is still running.
     */
    private static String savedPhone = "";

    EditText phoneInput;
    EditText codeInput;
    EditText passwordInput;
    ImageView passwordToggle;
    View nextStepButton;
    View licenseCheckbox;
    TextView getCodeView;
    /**
     * Null until a countdown starts; GetCodeClickListener and startCountDown treat null or
     * finished as no wait active.
     */
    CodeCountDownTimer countDownTimer;

    private View licenseLink;

    private void bindViews() {
        phoneInput = (EditText) findViewById(R.id.input_phone);
        codeInput = (EditText) findViewById(R.id.input_code);
        getCodeView = (TextView) findViewById(R.id.get_code);
        passwordInput = (EditText) findViewById(R.id.password_et);
        passwordToggle = (ImageView) findViewById(R.id.password_show);
        nextStepButton = findViewById(R.id.nextStepBt);
        nextStepButton.setEnabled(false);
        licenseCheckbox = findViewById(R.id.accept_the_license);
        licenseCheckbox.setSelected(true);
        licenseLink = findViewById(R.id.read_the_license);

        setupKeyboard(R.id.keyboardWrapper, R.id.register_scrollview, phoneInput, codeInput , passwordInput);
        progressLayout = findViewById(R.id.progress_layout);
    }

    private void bindListeners() {
        findViewById(R.id.login_close).setOnClickListener(new FinishClickListener(this));
        getCodeView.setOnClickListener(new GetCodeClickListener(this));
        nextStepButton.setOnClickListener(new NextStepClickListener(this));
        passwordToggle.setOnClickListener(new PasswordToggleListener(this));

        InputTextWatcher inputWatcher = new InputTextWatcher(this);
        codeInput.addTextChangedListener(inputWatcher);
        passwordInput.addTextChangedListener(inputWatcher);
        phoneInput.addTextChangedListener(inputWatcher);

        progressLayout.setOnClickListener(new NoOpClickListener(this));
        licenseCheckbox.setOnClickListener(new LicenseCheckListener(this));
        licenseLink.setOnClickListener(new LicenseLinkListener(this));
    }

    final boolean isPhoneValid() {
        return !TextUtils.isEmpty(phoneInput.getText()) && PhoneUtil.isPhoneNum("" + phoneInput.getText());
    }

    View progressLayout;
    private String username;
    private String password;

    void sendVerifyCode(String account) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showShortMsg(this, R.string.network_error);
            return;
        }
        // Disabled before the request is made so repeated taps cannot send a second request.
        getCodeView.setEnabled(false);
        VerifyCode vc = new VerifyCode(this);
        vc.requestPhoneVerifyCode(account, PhoneCodeType.pptvzc, new RegisterResponseHandler(this,
            getApplication()));
    }

    final void returnLoginResult() {
        Intent retData = new Intent();
        retData.putExtra("FAST_PREF", true);
        // Returns the phone and password captured in loginWithPassword; both are null if that
        // method never ran.
        retData.putExtra("com.ppfinance.androidphone.ui.login.extra_login_name", username);
        retData.putExtra("com.ppfinance.androidphone.ui.login.extra_password", password);
        setResult(Activity.RESULT_OK, retData);

        // Calls the base finish directly, skipping this class's finish override, so this path
        // saves no countdown timestamp or phone.
        RegisterActivity.super.finish();
    }

    void loginWithPassword(final String phone, final String psw) {
        this.username = phone;
        this.password = psw;

        progressLayout.setVisibility(View.VISIBLE);
        // Clears the saved countdown start and phone so a later registration screen does not
        // restore them.
        leaveTimestamp = 0;
        savedPhone = "";
        BaseLoginListener loginCallback = new LoginCallback(this, this);
        loginCallback.setLoginType(4096);
        loginCallback.setSourceId(psw);
        Auth auth = new Auth(this);
        auth.loginByLoginName(phone, psw, loginCallback);
    }

    // 注册请求
    void submitRegistration(String phone, String password, String code) {
        // An empty argument makes this a silent no-op; NextStepClickListener has already shown
        // toasts for those cases.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)
                || TextUtils.isEmpty(code)) {
            return;
        }

        progressLayout.setVisibility(View.VISIBLE);
        Register register = new Register(this);
        // RegisterCallback keeps password and phone so it can store the password and log in after
        // a successful registration.
        register.registerByPhone(phone, password, code, new RegisterCallback(this,
            getApplicationContext(), password, phone));
    }

    @Override
    protected int getScrollOffset() {
        // Worked example: license top 1400 px, root height 1600 px, screen width 1080 px. Then
        // 1080 * 0.427 = 461.16, and 1600 - 461.16 = 1138.84, truncated to 1138, so the offset is
        // 1400 - 1138 = 262.
        return findViewById(R.id.accept_the_license).getTop() - (int) (findViewById(R.id.registry_root_view).getHeight() - DisplayUtil.screenWidthPx(this) * 0.427f);
    }

    // 开始倒计时
    public void startCountDown() {
        // Does nothing while a timer is running, so repeated calls never stack timers.
        if (countDownTimer == null || countDownTimer.isFinished()) {
            getCodeView.setTextColor(getResources().getColor(R.color.detail_light_gray));
            // A non-positive remainder, as on first use, starts a full 60 000 ms wait; a positive
            // one, such as 40 000 ms left after a return, resumes from it.
            if (countDownMillis <= 0) {
                countDownMillis = 60 * 1000;
            }
            countDownTimer = new CodeCountDownTimer(countDownMillis,
                    1000, getCodeView);
            countDownTimer.start();
        }
    }

    @Override
    public void finish() {
        super.finish();

        if (countDownMillis > 0) {
            // Stored as uptime so onCreate can compute the time away; uptime does not advance
            // during deep sleep.
            leaveTimestamp = SystemClock.uptimeMillis();
            // onCreate counts the time away and starts the countdown again.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
        savedPhone = phoneInput.getText().toString().trim();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 402 is the request code LoginCallback uses for the profile editor; the result code is
        // ignored, so coming back from the editor always completes registration.
        if(requestCode == 402) {
            returnLoginResult();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);
        bindViews();
        bindListeners();

        // 上次请求的验证码是否仍在计时
        countDownMillis -= (SystemClock.uptimeMillis() - leaveTimestamp);
        // Worked example: leaving with 60 000 ms pending and reopening 20 000 ms later leaves 40
        // 000 ms, so the countdown resumes. On a first launch both statics are 0, so the value
        // goes negative by the current uptime and nothing starts.
        if (countDownMillis > 0) {
            startCountDown();
            // The saved phone is restored only together with a running countdown, with the cursor
            // at its end; a failing setSelection is ignored.
            if (!TextUtils.isEmpty(savedPhone)) {
                phoneInput.setText(savedPhone);
                try {
                    phoneInput.setSelection(savedPhone.length());
                } catch (Exception e) {
                }
            }
        }
    }
}
