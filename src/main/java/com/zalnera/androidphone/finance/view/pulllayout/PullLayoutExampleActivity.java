/*
 * Demo screen with a PullLayout around a ListView: it wires the example adapter, item click
 * handler, new header and footer views and the example pull listener. When a refresh or load
 * starts, the listener calls stopRefresh or stopLoading2, which post runnables that call
 * finishRefresh or finishLoading on the pull layout two seconds later.
 */
package com.zalnera.androidphone.finance.view.pulllayout;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.ppfinance.androidphone.R;

public class PullLayoutExampleActivity extends Activity implements View.OnClickListener
{

    PullLayout pullLayout;

    private void initViews()
    {
        ListView contentView = (ListView) findViewById(R.id.pull_content);
        ExampleListAdapter adapter = new ExampleListAdapter(this, this);
        contentView.setAdapter(adapter);
        contentView.setOnItemClickListener(new ExampleItemClickListener(this));
        pullLayout = (PullLayout) findViewById(R.id.pullLayout);
        
        pullLayout.setmEnablePullRefresh(true);
        // Replaces the header and footer built during inflation; setFooterView removes the old
        // footer, as the last child, before adding this one.
        pullLayout.setHeaderView(new HeaderView(PullLayoutExampleActivity.this));
        pullLayout.setFooterView(new FooterView(PullLayoutExampleActivity.this));
        pullLayout.setPullListner(new ExampleRefreshListener(this, adapter));
        pullLayout.setmEnablePullRefresh(true);
    }

    /*
     * 停止刷新 2秒后结束
     */
    final void stopRefresh()
    {
        // The delay lets the refreshing state show before finishRefresh marks it complete.
        new Handler().postDelayed(new StopRefreshRunnable(this), 2000);
        Log.i("stopRefresh", "stoprefresh()************");
    }

    final void stopLoading2()
    {
        new Handler().postDelayed(new StopLoadingRunnable(this), 2000);
        Log.i("stopLoading", "stopLoading()************");
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.pull_content:
                Toast.makeText(this, "pull_content", Toast.LENGTH_SHORT)
                .show();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pull_to_refresh_layout);
        initViews();
    }


}
