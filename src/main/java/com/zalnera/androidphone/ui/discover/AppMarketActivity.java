/*
 * Builds a centered vertical layout with an empty-state message and one button. The button fires a
 * market search intent for this app's own package name. If nothing can handle the intent, the
 * failure is caught, logged and shown as a toast, so the screen stays open.
 */
package com.zalnera.androidphone.ui.discover;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.util.BaseActivity;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ToastUtil;

/**
 * App recommendations. This build has no recommendation feed, so the screen sends the user to the
 * phone's app market. Views are built in code.
 */
public class AppMarketActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);

        TextView text = new TextView(this);
        text.setText("暂无推荐应用");
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        text.setGravity(Gravity.CENTER);
        root.addView(text);

        Button market = new Button(this);
        market.setText("打开应用市场");
        market.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + getPackageName())));
                } catch (Exception e) {
                    LogUtils.error("no market app: " + e);
                    ToastUtil.showShortMsg(AppMarketActivity.this, "未找到应用市场");
                }
            }
        });
        root.addView(market);
        setContentView(root);
    }
}
