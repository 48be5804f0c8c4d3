/*
 * Dialog-styled activity that builds a simple prompt from Intent extras: an optional title, HTML
 * content, a confirm label and whether a cancel button appears. Taps go to ConfirmClickListener
 * and CancelClickListener. deleteFileAndResume removes the file named in the "file" extra and
 * resumes the DownloadManager task whose ID is in "mid". Unless extra_touch_out_side is false, a
 * touch outside the window closes it.
 */
package com.zalnera.androidphone.layout;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.util.BaseActivity;

import java.io.File;

public class DownloadDialogActivity extends BaseActivity {
    private TextView titleView;
    private TextView confirmButton;
    private TextView contentView;
    private View titleLayout;
    private View cancelButton;
    private View dividerLine;

    final void deleteFileAndResume() {
        // Without a "file" extra (the settings prompts) the path is empty and nothing is deleted.
        String path = getIntent().getExtras().getString("file", "");
        int mid = getIntent().getIntExtra("mid", 0);
        File file = new File(path);
        // The task is resumed whether or not a file was found and deleted.
        if (file.exists()) {
            file.delete();
        }
        DownloadManager.getInstance(this).resumeTask(mid);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both flags are needed: NOT_TOUCH_MODAL lets outside touches pass to the windows behind,
        // and WATCH_OUTSIDE_TOUCH delivers ACTION_OUTSIDE so onTouchEvent can finish. The extra
        // defaults to true when it is absent.
        if (getIntent().getBooleanExtra("extra_touch_out_side", true)) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        }
        setContentView(R.layout.simple_dialog_activity);
        titleLayout = findViewById(R.id.simple_dialog_title_layout);
        titleView = (TextView) findViewById(R.id.simple_dialog_title);
        confirmButton = (TextView) findViewById(R.id.simple_dialog_confirm);
        cancelButton = findViewById(R.id.simple_dialog_cancel);
        contentView = (TextView) findViewById(R.id.simple_dialog_content);
        dividerLine = findViewById(R.id.simple_dialog_divide_line);

        Bundle bundle = getIntent().getExtras();
        String title = bundle.getString("title");
        // A null title hides the whole title layout; an empty string still shows it.
        if (title != null) {
            titleLayout.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else
            titleLayout.setVisibility(View.GONE);
        String content = bundle.getString("content");
        if (content != null) {
            // Content is rendered as HTML, so markup in the extra is formatted.
            contentView.setText(Html.fromHtml(content));
        }
        // cancel defaults to true; when it is false, both the cancel button and the divider line
        // are hidden, leaving only confirm.
        if (!bundle.getBoolean("cancel", true)) {
            cancelButton.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        }

        String confirmText = bundle.getString("extra_confirm_text");
        // An empty or missing confirm text keeps the layout's default label.
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // ACTION_OUTSIDE arrives only when WATCH_OUTSIDE_TOUCH was set in onCreate.
            case MotionEvent.ACTION_OUTSIDE:
                finish();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
