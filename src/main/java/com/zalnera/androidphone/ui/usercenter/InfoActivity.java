/*
 * Builds a read-only page of titled paragraphs from the title resource and two string arrays
 * passed in the launching Intent. Each array can come either as an array resource id or as a
 * string array extra, and the resource id wins when it is non-zero. The page shows one bold title
 * and one content block per entry, in array order.
 */
package com.zalnera.androidphone.ui.usercenter;

import android.os.Bundle;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.util.BaseActivity;
import com.zalnera.androidphone.layout.TitleBar;

public class InfoActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setText(getIntent().getIntExtra("EXTRA_TITLE_RES", 0));

        // A zero id means no resource was passed, so the matching string array extra is read
        // instead; if neither form is supplied the array is null and the loop below cannot run.
        int titleArrayRes = getIntent().getIntExtra("EXTRA_TITLE_ARRAY_RES", 0);
        int contentArrayRes = getIntent().getIntExtra("EXTRA_CONTENT_ARRAY_RES", 0);
        String[] titleArray;
        String[] contentArray;

        if (titleArrayRes != 0) {
            titleArray = getResources().getStringArray(titleArrayRes);
        } else {
            titleArray = getIntent().getStringArrayExtra("EXTRA_TITLE_ARRAY");
        }
        if (contentArrayRes != 0) {
            contentArray = getResources().getStringArray(contentArrayRes);
        } else {
            contentArray = getIntent().getStringArrayExtra("EXTRA_CONTENT_ARRAY");
        }

        LinearLayout container = (LinearLayout) findViewById(R.id.container);
        // The loop is driven by titleArray alone, so contentArray must have at least as many
        // entries as titleArray.
        for (int i = 0; i < titleArray.length; i++) {
            TextView title = new TextView(this);
            title.setTextColor(0xfffaa519);
            title.getPaint().setFakeBoldText(true);
            title.setText(titleArray[i]);
            container.addView(title);

            TextView content = new TextView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels, unlike the text size below, which is given in dp.
            lp.topMargin = 15;
            lp.bottomMargin = 15;
            content.setLayoutParams(lp);
            content.setTextColor(getResources().getColor(R.color.model_title));
            content.setText(contentArray[i]);
            content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            content.setLineSpacing(0, 1.2f);
            container.addView(content);
        }
    }
}
