/*
 * Standalone activity that themes itself, shows the base bar layout, looks up that layout's root,
 * toolbar, title view and content frame, and clears the toolbar's own title.
 */
package com.zalnera.androidphone.finance;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ppfinance.androidphone.R;

public class TestActivity extends Activity {

    private View rootView;
    private Toolbar toolbar;
    private TextView titleView;
    private FrameLayout contentStub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so that the inflated
        // views use it.
        setTheme(R.style.Toolbar_layout_Theme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finance_base_bar_layout);
        rootView = findViewById(R.id.base_bar_layout_root);
        toolbar = (Toolbar) findViewById(R.id.base_bar_layout_title_bar);
        titleView = (TextView) findViewById(R.id.base_bar_layout_title);
        contentStub = (FrameLayout) findViewById(R.id.base_bar_layout_viewStub);
        // An empty title keeps the Toolbar from drawing its own title text next to the separate
        // title view.
        toolbar.setTitle("");
    }
}
