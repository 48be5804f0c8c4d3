/*
 * Renders the date header above a station schedule. It reads the date of the bound LiveSelection
 * and asks DateUtils how that date relates to today. A result of 0 shows one fixed label on the
 * today drawable and a result of 1 shows another fixed label. Any other result shows the start of
 * the date itself.
 */
package com.zalnera.androidphone.finance.detail.layout.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.model.LiveSelection;
import com.zalnera.android.network.DateUtils;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.androidphone.finance.detail.callback.BaseCallback;
import com.zalnera.androidphone.finance.detail.model.BaseItem;
import com.zalnera.androidphone.finance.detail.model.item.StationTitleItem;
import com.zalnera.androidphone.finance.detail.layout.FinanceDetailView;

public class FinanceStationTitleView extends LinearLayout implements FinanceDetailView{
    private Context context;
    private TextView titleView;

    public FinanceStationTitleView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public FinanceStationTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public FinanceStationTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public void initView() {
        inflate(context, R.layout.finance_station_title_layout, this);
        titleView = (TextView) findViewById(R.id.finance_title);
    }

    @Override
    public void setIBaseCallback(BaseCallback baseCallback) {
    }

    @Override
    public void setData(BaseItem baseItem) {
        if (baseItem instanceof StationTitleItem) {
            LiveSelection station = ((StationTitleItem) baseItem).station;
            // A missing station or date becomes an empty string, so the length check below never
            // sees null.
            String date = null;
            if (station == null) {
                date = "";
            } else if (station.getDate() == null) {
                date = "";
            } else {
                date = station.getDate();
            }
            // The date is parsed with the yyyy-MM-dd pattern, and isWhatToday classifies the
            // parsed value's getTime() result.
            int today = DateUtils.isWhatToday(ParseUtil.parseDate(date, "yyyy-MM-dd").getTime());
            if (today == 0) {
                titleView.setText("今天");
                // Only a result of 0 gets the today drawable with white text. A result of 1, and
                // every other result, use the tomorrow drawable with dark text.
                titleView.setBackgroundResource(R.drawable.finance_station_today_icon);
                titleView.setTextColor(0xffffffff);
            } else if (today == 1) {
                titleView.setText("明天");
                titleView.setBackgroundResource(R.drawable.finance_station_tomorrow_icon);
                titleView.setTextColor(0xff363636);
            } else {
                // A date shorter than ten characters leaves the previous text unchanged. A longer
                // one is cut to its yyyy-MM-dd part; for example, a date followed by a time keeps
                // only its first ten characters.
                if (date.length() >= 10) {
                    titleView.setText(date.substring(0, 10));
                }
                titleView.setBackgroundResource(R.drawable.finance_station_tomorrow_icon);
                titleView.setTextColor(0xff363636);
            }
        }
    }
}
