/*
 * Login screen supporting account-and-password login and QQ, Weibo and WeChat login through the
 * passport Auth object. onCreate creates auth before initViews and bindListeners, and
 * bindListeners creates the loginListener that handleAction depends on. Each button click maps to
 * an integer action code in handleAction, which sets the login type on the listener before calling
 * Auth. onResult hides the progress overlay and either finishes with an AuthResult in the result
 * Intent or shows the error. Registration runs as a child activity with request code 16, and its
 * result can feed straight back into a password login.
 */
package com.zalnera.androidphone.ui.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.account.AccountUtils;
import com.zalnera.android.data.model.AuthResult;
import com.zalnera.android.data.model.h5.H5Info;
import com.zalnera.android.data.way.WAYService;
import com.zalnera.android.util.DisplayUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.TextWidgetUtils;
import com.zalnera.android.util.ToastUtil;
import com.zalnera.androidphone.manager.LoginHelper;
import com.zalnera.androidphone.rongclound.ChatRoomManager;
import com.zalnera.androidphone.ui.category.SchemeRouter;
import com.zalnera.androidphone.ui.login.thirdparty.BaseLoginListener;
import com.zalnera.sdk.passport.auth.Auth;

public class LoginActivity extends PPKeyboardActivity implements View.OnClickListener {

    public static final String TAG = LoginActivity.class.getSimpleName();

    AutoCompleteTextView usernameField;

    EditText passwordField;

    /**
     * 登陆按钮
     */
    Button loginButton;

    private View registerButton;

    private View progressLayout;

    ImageView passwordToggle;

    /**
     * 验证类
     */
    private Auth auth;

    /**
     * 回调类
     */
    private BaseLoginListener loginListener;

    /**
     * 事件分发，加入第三方登陆
     */
    private void handleAction(int actionCode) {
        // The login type is recorded for every code, including unknown ones that then fall through
        // to default.
        loginListener.setLoginType(actionCode);
        switch (actionCode) {

            // 登陆
            case 4096:

                // Account and password login: inputs are validated, the keyboard is hidden and the
                // overlay shown before the network call.
                String loginName = TextWidgetUtils.getText(usernameField);
                String password = TextWidgetUtils.getText(passwordField);
                // 校验参数
                if (validateInput(loginName, password)) {
                    hideKeyboard();
                    // The password typed for this login is what gets passed to the listener as its
                    // source id.
                    loginListener.setSourceId(password);
                    showProgress(true, "登录中...");
                    auth.loginByLoginName(loginName, password, loginListener);
                }
                break;

            //QQ登录
            case 4097:
                auth.loginByQQ(LoginActivity.this, "YOUR_QQ_APP_ID", "economic", "all", this.loginListener);
                break;

            //新浪微博登录
            case 4099:
                auth.loginBySina(LoginActivity.this, "YOUR_WEIBO_APP_KEY", "economic", "all", this.loginListener);
                break;

            //微信登录
            case 4098:
                auth.loginByWeixin(LoginActivity.this, "YOUR_WX_APP_ID", "economic",
                        "snsapi_userinfo", this.loginListener);
                break;
            default:
                break;
        }
    }

    /**
     * 关闭界面，处理返回数据
     */
    private void finishWithResult(int errorCode, String msg, AuthResult obj) {
        // Disconnects the chat room before handing the auth result back, so the caller starts from
        // no chat connection.
        ChatRoomManager.disconnect();
        Intent intent = new Intent();
        intent.putExtra("auth_result_error_code", errorCode);
        intent.putExtra("auth_result_error_msg", msg);
        intent.putExtra("auth_result_user_obj", obj);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 显示进度条
     */
    void showProgress(boolean flag, String message) {
        // Does nothing when the layout is missing or the activity is finishing; the message text
        // and colour are applied even when hiding.
        if (progressLayout != null && !isFinishing()) {
            progressLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
            TextView loadingText = (TextView) progressLayout.findViewById(R.id.app_progress_text);
            loadingText.setText(message);
            loadingText.setTextColor(Color.WHITE);
        }
    }

    /**
     * 验证输入的账号密码
     */
    private boolean validateInput(String loginName, String password) {
        // Only the first empty field is marked: with both fields empty, only the username hint
        // turns red.
        boolean flag = false;
        if (TextUtils.isEmpty(loginName)) {
            usernameField.setHint(getString(R.string.login_username_hint));
            usernameField.setHintTextColor(Color.parseColor("#FF2525"));
        } else if (TextUtils.isEmpty(password)) {
            passwordField.setHint(getString(R.string.login_password_hint));
            passwordField.setHintTextColor(Color.parseColor("#FF2525"));
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * 初始化控件
     */
    @SuppressLint("SetTextI18n")
    private void initViews() {
        usernameField = (AutoCompleteTextView) findViewById(R.id.username_field);
        // Suggestions come from EmailAutoInputAdapter's filter as the user types.
        usernameField.setAdapter(new EmailAutoInputAdapter(this));
        passwordField = (EditText) findViewById(R.id.password_field);

        setupKeyboard(R.id.keyboardWrapper, R.id.login_scrollView, usernameField, passwordField);

        loginButton = (Button) findViewById(R.id.login_btn);
        loginButton.setEnabled(false);
        View usernameClear = findViewById(R.id.username_clear);
        View passwordClear = findViewById(R.id.password_clear);

        // Watchers are added before the fields are prefilled below, so the prefilled text passes
        // through them as well.
        usernameField.addTextChangedListener(new ButtonEnableWatcher(this, usernameClear, passwordField));
        passwordField.addTextChangedListener(new ButtonEnableWatcher(this, passwordClear, usernameField));

        usernameField.setText(AccountPreferences.getUsername(this));
        if (!TextUtils.isEmpty(usernameField.getText())) {
            try {
                // Moves the cursor after the restored username; any failure is ignored.
                usernameField.setSelection(usernameField.getText().length());
            } catch (Exception e) {
            }
        }
        // A third-party login with a saved username fills the password with fixed placeholder text
        // instead of a stored password.
        if (AccountPreferences.isThirdPartLogin(this) && !TextUtils.isEmpty(usernameField.getText().toString().trim())) {
            passwordField.setText("xxxxxxxx");
        } else {
            passwordField.setText(AccountPreferences.getPassword(this));
        }
        if (usernameField.getText().length() > 0) {
            usernameClear.setVisibility(View.VISIBLE);
        }
        // Each listener receives the activity so it can act on its fields.
        usernameClear.setOnClickListener(new ClearUsernameListener(LoginActivity.this));

        passwordClear.setOnClickListener(new ClearPasswordListener(LoginActivity.this));

        passwordToggle = (ImageView) findViewById(R.id.password_show);
        passwordToggle.setOnClickListener(new LoginPasswordToggleListener(this));

        registerButton = findViewById(R.id.registry_btn);
        progressLayout = findViewById(R.id.progress_layout);
    }

    /**
     * 进行各种组件的事件绑定
     */
    private void bindListeners() {
        findViewById(R.id.login_close).setOnClickListener(this);
        findViewById(R.id.forget_password_button).setOnClickListener(this);
        loginButton.setOnClickListener(this);
        findViewById(R.id.login_qq).setOnClickListener(this);
        findViewById(R.id.login_sina).setOnClickListener(this);
        findViewById(R.id.login_wx).setOnClickListener(this);
        registerButton.setOnClickListener(this);
        // The progress overlay takes touches so the form beneath cannot be used while it is
        // showing.
        progressLayout.setOnTouchListener(new TouchConsumeListener(LoginActivity.this));

        // handleAction dereferences this listener, so no action may run before bindListeners.
        loginListener = new LoginResultCallback(this, LoginActivity.this);
    }

    /**
     * 开启同步服务
     */
    private void startWayService() {
        // Starts WAYService with action "get" and device type "aphone".
        Intent intent = new Intent(this, WAYService.class);
        intent.putExtra("devicetype", "aphone");
        intent.setAction("get");
        startService(intent);
    }

    @Override
    protected int getScrollOffset() {
        // Example: button top 900, root height 1600, screen width 1080 gives 1080 × 0.427 =
        // 461.16, then 1600 − 461.16 = 1138.84, cast to 1138, so the result is 900 − 1138 = −238.
        return findViewById(R.id.forget_password_button).getTop()
                - (int) (findViewById(R.id.login_root_view).getHeight() - DisplayUtil.screenWidthPx(this) * 0.427F);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        // Results other than RESULT_OK are ignored, including Sina and QQ results.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 16:
                    // Code 16 is the RegisterActivity request started in onClick; a fast-login
                    // result fills both fields and logs in straight away.
                    boolean isFastLogin = data.getBooleanExtra("FAST_PREF", false);
                    if (isFastLogin) {
                        String am_name = data.getStringExtra("com.ppfinance.androidphone.ui.login.extra_login_name");
                        String am_password = data.getStringExtra("com.ppfinance.androidphone.ui.login.extra_password");
                        if (!TextUtils.isEmpty(am_name) && !TextUtils.isEmpty(am_password)) {
                            usernameField.setText(am_name);
                            passwordField.setText(am_password);
                            handleAction(4096);
                        }
                    }
                    break;
                // Any request code besides 16 and 11101 is passed to the Sina handler; the
                // position of default among the cases does not change which branch is chosen.
                default:// 新浪登陆回调
                    auth.onActivityResultFromSinaLogin(requestCode, resultCode, data);
                    break;
                // 11101 is routed to the QQ login handler together with the shared listener.
                case 11101:// QQ登陆回调
                    if (auth != null)
                        auth.onActivityResultFromQQLogin(data, loginListener);

                    break;
            }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // 关闭
            case R.id.login_close:
                finish();
                break;
            // 登陆
            case R.id.login_btn:
                handleAction(4096);
                break;
            case R.id.forget_password_button:
                // Forgotten passwords are handled by a web page opened through SchemeRouter rather
                // than by a native screen.
                H5Info h5Info = new H5Info();
                h5Info.url = "http://passport.example/h5password/input/";
                h5Info.type = "html5";
                SchemeRouter.openItem(LoginActivity.this, h5Info, -1);
                break;
            case R.id.registry_btn:

                Intent intent = new Intent(this, RegisterActivity.class);
                // Forwards the fast-login flag and all incoming extras, and waits under request
                // code 16 for the reply handled in onActivityResult.
                intent.putExtra("FAST_PREF", getIntent().getBooleanExtra("FAST_PREF", false));
                if (getIntent().getExtras() != null) {
                    intent.putExtras(getIntent().getExtras());
                }
                startActivityForResult(intent, 16);
                break;
            // QQ登陆
            case R.id.login_qq:
                // Only QQ shows the progress overlay before starting; Weibo and WeChat go straight
                // to handleAction.
                showProgress(true, "正在启动QQ...");
                AccountUtils.recordUmengEvent(LoginActivity.this, "login_click_qq");
                handleAction(4097);
                break;
            // 新浪登陆
            case R.id.login_sina:
                AccountUtils.recordUmengEvent(LoginActivity.this, "login_click_sina");
                handleAction(4099);
                break;
            // 微信登陆
            case R.id.login_wx:
                AccountUtils.recordUmengEvent(LoginActivity.this, "login_click_wx");
                handleAction(4098);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // 初始化日志记录器
        com.zalnera.sdk.passport.upload.Logger.logLevel = 0;
        // auth must exist before bindListeners wires up clicks, since every login path calls it.
        auth = new Auth(LoginActivity.this);
        initViews();
        bindListeners();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads back the keys written in onSaveInstanceState.
        usernameField.setText(savedInstanceState.getString("USERNAME_PREF"));
        passwordField.setText(savedInstanceState.getString("PASSWORD_PREF"));
    }

    public void onResult(boolean isSuccess, String msg, final AuthResult authResult) {

        showProgress(false, "");
        // Success needs both the flag and a non-null result; otherwise the message is toasted and
        // the screen stays open.
        if (isSuccess && authResult != null) {
            startWayService(); // 登陆后进行信息同步
            LoginHelper.getInstance(LoginActivity.this).onLoginSuccess();
            LogUtils.info("login success->");
            // Error code 0 marks success in the result Intent.
            finishWithResult(0, msg, authResult);
        } else {
            ToastUtil.showLongMsg(getApplicationContext(), msg);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("USERNAME_PREF", TextWidgetUtils.getText(usernameField));
        outState.putString("PASSWORD_PREF", TextWidgetUtils.getText(passwordField));
        super.onSaveInstanceState(outState);
    }

}
