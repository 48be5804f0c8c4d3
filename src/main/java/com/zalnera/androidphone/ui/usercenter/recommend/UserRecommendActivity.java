/*
 * Shows recommendations for a tag, passed in the "extra_tag_name" intent extra, as a flippable
 * stack of cards. onCreate finishes at once when the tag is missing or empty. Otherwise it builds
 * the views, wires the heart, broken-heart and info buttons, and starts a RecommendLoader with
 * itself as listener. The loader reports through onResult, which hands the result to
 * LoadResultRunnable on the UI thread. stackView and pagerAdapter are package-private so these
 * helper classes can reach them.
 */
package com.zalnera.androidphone.ui.usercenter.recommend;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.ppfinance.androidphone.R;
import com.zalnera.android.util.DisplayUtil;
import com.zalnera.androidphone.layout.TitleBar;
import com.zalnera.androidphone.layout.stackview.FlippableStackView;

import java.util.ArrayList;

public class UserRecommendActivity extends FragmentActivity implements RecommendLoadListener {

    private String tagName = "";
    FlippableStackView stackView = null;
    RecommendPagerAdapter pagerAdapter = null;

    private View brokenHeartButton = null;
    private View heartButton = null;

    private void initViews() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setText(tagName);

        stackView = (FlippableStackView) findViewById(R.id.stack_view);
        // The stack is 0.85 of the screen width tall: a 720 px wide screen gives 612 px.
        stackView.getLayoutParams().height = (int) (DisplayUtil.getScreenWidth(this) * 0.85);
        // The adapter is created here, but it is attached to the stack view only when results
        // arrive.
        pagerAdapter = new RecommendPagerAdapter(this, getSupportFragmentManager());
        heartButton = findViewById(R.id.recommend_heart);
        heartButton.setOnClickListener(new FavoriteClickListener(this));
        brokenHeartButton = findViewById(R.id.recommend_heart_broken);
        brokenHeartButton.setOnClickListener(new PrevClickListener(this));
        findViewById(R.id.info_iv).setOnClickListener(
                new ImpressionClickListener(this));
    }

    private void loadRecommendations() {
        findViewById(R.id.progress).setVisibility(View.VISIBLE);
        RecommendLoader loader = new RecommendLoader(this, tagName, this);
        loader.load();
    }

    @Override
    public void onResult(final boolean loadSucceeded, final ArrayList<RecommendInfo> items) {
        // Posting through runOnUiThread lets the loader call back from any thread while the view
        // changes still run on the main thread.
        runOnUiThread(new LoadResultRunnable(this, loadSucceeded, items));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_recommend);

        // Without a tag nothing can be loaded, so the screen closes before initViews touches any
        // view.
        if (getIntent() == null || !getIntent().hasExtra("extra_tag_name")) {
            finish();
            return;
        }

        tagName = getIntent().getStringExtra("extra_tag_name");
        if (TextUtils.isEmpty(tagName)) {
            finish();
            return;
        }

        initViews();
        loadRecommendations();
    }
}
