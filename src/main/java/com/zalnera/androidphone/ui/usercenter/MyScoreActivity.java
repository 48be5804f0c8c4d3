/*
 * Shows the user's points screen: a header sized to the screen width, and a two-page ViewPager
 * with the task list on page 0 and the points record on page 1. Tab clicks and the launching
 * Intent both go through selectTab, which moves the pager and recolours both tab labels together.
 * The score itself is reloaded on every resume by registering a ScoreLoginListener with the shared
 * PassportHelper. The two footer links open the points store through SchemeRouter, or open the
 * rules in InfoActivity.
 */
package com.zalnera.androidphone.ui.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.model.h5.H5Info;
import com.zalnera.android.util.DeviceInfo;
import com.zalnera.androidphone.ui.category.SchemeRouter;
import com.zalnera.androidphone.ui.login.PassportHelper;

public class MyScoreActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Index 0 is the selected colour and index 1 the unselected one; selectTab relies on the array
     * having exactly two entries.
     */
    private static int[] tabTextColors = {
        R.color.model_clicked_text,
        R.color.model_hint
    };

    TextView scoreText;
    PassportHelper loginHelper;
    private ViewPager viewPager = null;
    private TextView scoreListTab, taskListTab;
    private FragmentTabAdapter pagerAdapter = null;

    private TaskFragment taskFragment = null;
    private ScoreRecordFragment scoreFragment = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);

        loginHelper = PassportHelper.getInstance(this);

        scoreText = (TextView) findViewById(R.id.score_tv);

        scoreListTab = (TextView) findViewById(R.id.score_list_tv);
        taskListTab = (TextView) findViewById(R.id.task_list_tv);

        // The task tab starts highlighted because the pager opens on page 0, the task list.
        taskListTab.setTextColor(getResources().getColor(tabTextColors[0]));

        scoreListTab.setOnClickListener(this);
        taskListTab.setOnClickListener(this);
        findViewById(R.id.score_gift_tv).setOnClickListener(this);
        findViewById(R.id.score_rule_tv).setOnClickListener(this);

        // 首页高度按比例显示(400:188)
        ViewGroup.LayoutParams params = findViewById(R.id.score_header_info).getLayoutParams();
        if (params != null) {
            // 0.47 is the 188/400 ratio from the comment above, so on a 1080-pixel-wide display
            // the header is (int)(0.47 × 1080) = 507 pixels tall.
            params.height = (int) ((0.47) * DeviceInfo.getDisplayWidth(this));
        }

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        // Fragments are added in page order, so selectTab(0) shows taskFragment and selectTab(1)
        // shows scoreFragment.
        taskFragment = new TaskFragment();
        pagerAdapter.addFragment(taskFragment);
        scoreFragment = new ScoreRecordFragment();
        pagerAdapter.addFragment(scoreFragment);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new TabPageListener(this));

        if (getIntent().getBooleanExtra("extra_show_tab_score_record", false)) {
            selectTab(1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadScore();
    }

    final void selectTab(int position) {
        // Only two pages exist, so any higher index is ignored.
        if (position > 1) {
            return;
        }

        viewPager.setCurrentItem(position);
        taskListTab.setTextColor(getResources().getColor(tabTextColors[position]));
        // The score tab takes the opposite colour entry: for position 1, the task tab gets
        // model_hint (index 1) and the score tab gets model_clicked_text (index 2 − 1 − 1 = 0).
        scoreListTab.setTextColor(getResources().getColor(tabTextColors[tabTextColors.length - 1 - position]));
    }

    public void loadScore() {
        // A new listener is registered on each call, and onResume calls this each time the screen
        // comes back.
        loginHelper.addListener(new ScoreLoginListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.task_list_tv:
                selectTab(0);
                break;
            case R.id.score_list_tv:
                selectTab(1);
                break;
            case R.id.score_gift_tv:
                H5Info info = new H5Info();
                info.url = "http://m.points.example/";//积分商城地址
                info.title = "积分商城";
                info.type = "html5";
                info.tag = "scorestore";
                SchemeRouter.openItem(this, info, -1);
                break;
            case R.id.score_rule_tv:
                // The rule page is built entirely from resource ids, so InfoActivity reads both
                // arrays from resources rather than from string array extras.
                Intent intent = new Intent(this, InfoActivity.class);
                intent.putExtra("EXTRA_TITLE_RES", R.string.usercenter_credit_rule);
                intent.putExtra("EXTRA_TITLE_ARRAY_RES", R.array.point_rule_title);
                intent.putExtra("EXTRA_CONTENT_ARRAY_RES", R.array.point_rule_content);
                startActivity(intent);
                break;
        }
    }
}
