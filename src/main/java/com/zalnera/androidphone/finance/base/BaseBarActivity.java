/*
 * Base activity that wraps a subclass screen in a shared toolbar layout. onCreate applies the
 * toolbar theme, installs the frame layout, looks up the root, toolbar, title text and content
 * frame, and makes the toolbar the action bar. It then inflates the subclass layout from
 * getLayoutId into the frame and calls initContent. The protected setters and both setTitle
 * overrides act on the looked-up views, so they work only after super.onCreate has run. Titles
 * show in a separate TextView, and the toolbar's own title is blanked.
 */
package com.zalnera.androidphone.finance.base;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.util.BaseActivity;

public abstract class BaseBarActivity extends BaseActivity {
    private Toolbar toolbar;
    private TextView titleView;
    private FrameLayout viewStub;
    private View rootView;

    protected abstract int getLayoutId();

    protected abstract void initContent();

    protected void setRootBackgroundColor(int color) {
        rootView.setBackgroundColor(color);
    }

    protected void setToolbarBackgroundResource(int resId) {
        toolbar.setBackgroundResource(resId);
    }

    protected void setToolbarVisible(boolean visible) {
        if (visible) {
            toolbar.setVisibility(View.VISIBLE);
        } else {
            toolbar.setVisibility(View.GONE);
        }
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    protected void setNavigationIconEnabled(boolean enabled) {
        if (enabled) {
            toolbar.setNavigationIcon(R.drawable.finance_back);
        } else {
            // Passing null clears the icon; the back listener is still attached either
            // way.
            toolbar.setNavigationIcon(null);
        }
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
    }

    protected void setNavigationClickListener(View.OnClickListener listener) {
        toolbar.setNavigationIcon(R.drawable.finance_back);
        toolbar.setNavigationOnClickListener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate so it is in effect when the window and
        // views are created.
        setTheme(R.style.Toolbar_layout_Theme);
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.finance_base_bar_layout);

        rootView = findViewById(R.id.base_bar_layout_root);
        toolbar = (Toolbar) findViewById(R.id.base_bar_layout_title_bar);
        titleView = (TextView) findViewById(R.id.base_bar_layout_title);
        viewStub = (FrameLayout) findViewById(R.id.base_bar_layout_viewStub);

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // Content is inflated before initContent, so subclasses can find their own views there, as
        // ExampleActivity does.
        inflateContentView();
        initContent();
    }

    @Override
    public void setTitle(int resId) {
        // Both overloads write the custom title view and still pass the title on to the framework.
        titleView.setText(resId);
        super.setTitle(resId);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        super.setTitle(title);
    }

    protected Toolbar getToolbar() {
        return toolbar;
    }

    private void inflateContentView() {
        // With a null parent, the layout params on the subclass layout's root are dropped and the
        // frame's default params apply.
        View contentView = LayoutInflater.from(this).inflate(getLayoutId(), null);
        viewStub.addView(contentView);
    }
}
