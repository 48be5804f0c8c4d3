/*
 * Sample BaseBarActivity subclass. It fills the test layout's text view with placeholder text,
 * replaces the navigation handler with one that only shows a toast, and inflates a share menu
 * whose clicks go to ExampleMenuItemListener.
 */
package com.zalnera.androidphone.finance.base;

import android.os.Bundle;
import android.view.Menu;
import android.widget.TextView;

import com.ppfinance.androidphone.R;

public class ExampleActivity extends BaseBarActivity{
    @Override
    protected int getLayoutId() {
        return R.layout.finance_layout_test;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContent() {
        TextView content = (TextView)findViewById(R.id.test_content);
        content.setText("布局内容");
        getToolbar().setNavigationIcon(R.drawable.finance_back);
        getToolbar().setNavigationOnClickListener(new BackToastListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.share_menu, menu);

        // Set on each menu creation; each call replaces the previous listener on the toolbar.
        getToolbar().setOnMenuItemClickListener(new ExampleMenuItemListener(this));

        return true;
    }
}
