/*
 * Screen for binding an email address. initContent looks up the email field, tips text, clear
 * button and bind button, and hands the activity itself to separate listener classes so they can
 * reach its package-private fields. inflateContentView formats its dialog text from the email
 * field, so that field must hold the entered address before the dialog is shown. onBackPressed
 * reports the bound flag to the caller.
 */
package com.zalnera.androidphone.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.androidphone.finance.base.BaseBarActivity;
import com.zalnera.androidphone.layout.SimpleDialog;

public class BoundMailActivity extends BaseBarActivity {

    EditText emailInput;

    TextView tipsView;

    /**
     * 清空按钮
     */
    View clearButton;

    Button bindButton;

    /**
     * 输入的邮箱，用于组装验证提示的内容
     */
    String email = "";

    /**
     * 邮箱是否已绑定
     */
    boolean bound = false;

    /**
     * Builds the dialog's options as a Bundle of extras; the content string is bd_mail_tip2
     * formatted with the current email.
     */
    final void inflateContentView() {
        Bundle extras = new Bundle();
        extras.putBoolean("extra_touch_out_side", true);
        extras.putBoolean("cancel", false);
        extras.putString("title", "验证邮箱");
        extras.putString("content", getString(R.string.bd_mail_tip2, email));
        new SimpleDialog(this, null, extras).show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bound_email;
    }

    @Override
    protected void initContent() {
        setTitle(R.string.bd_mail);
        setRootBackgroundColor(getResources().getColor(R.color.finance_title_red));
        getToolbar().setNavigationIcon(R.drawable.finance_back);
        getToolbar().setNavigationOnClickListener(new MailBackClickListener(this));

        emailInput = (EditText) findViewById(R.id.email_et);
        tipsView = (TextView) findViewById(R.id.email_tips);
        bindButton = (Button) findViewById(R.id.btn_bd);
        clearButton = findViewById(R.id.email_clear);

        // Starts disabled; nothing in this class enables it, so enabling rests with the listeners
        // wired below.
        bindButton.setEnabled(false);

        emailInput.addTextChangedListener(new MailInputWatcher(this));
        clearButton.setOnClickListener(new MailClearClickListener(this));
        bindButton.setOnClickListener(new MailBindClickListener(this));
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The result code is RESULT_OK whether or not binding happened, so callers must read
        // "isDone" to tell success from a plain back press.
        intent.putExtra("isDone", bound);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
}
