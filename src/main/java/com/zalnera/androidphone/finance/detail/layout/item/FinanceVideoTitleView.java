/*
 * Shows the title block of a video: title, subtitle and, for items whose index is 2, a start date
 * and a top padding that depends on play status. initView fixes the background, the vertical
 * orientation, and padding of 10dp on the sides and 20dp at the bottom. setData fills the texts.
 * For index 2 it also recomputes the padding through FinanceDetailUtils.resolvePlayStatus and
 * shows or hides the date.
 */
package com.zalnera.androidphone.finance.detail.layout.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.network.DateUtils;
import com.zalnera.androidphone.finance.detail.callback.BaseCallback;
import com.zalnera.androidphone.finance.detail.model.BaseItem;
import com.zalnera.androidphone.finance.detail.model.item.VideoTitleItem;
import com.zalnera.androidphone.finance.detail.layout.FinanceDetailView;
import com.zalnera.androidphone.finance.detail.FinanceDetailUtils;
import com.zalnera.androidphone.finance.detail.PlayStatus;

public class FinanceVideoTitleView extends LinearLayout implements FinanceDetailView {

    /**
     * Used to inflate the layout and to read the display density for padding.
     */
    private Context context;


    private TextView titleView;

    private TextView briefView;

    private TextView dateView;

    public FinanceVideoTitleView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public FinanceVideoTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public FinanceVideoTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }


    public void initView() {
        inflate(context, R.layout.finance_title_layout, this);
        titleView = (TextView) findViewById(R.id.finance_title);
        briefView = (TextView) findViewById(R.id.finance_brief);
        dateView = (TextView) findViewById(R.id.finance_date);
        setBackgroundColor(0xfffafafa);
        setOrientation(LinearLayout.VERTICAL);
        // Each padding value is density times dp, truncated to int. At density 1.5 the sides get
        // 15 px and the bottom 30 px, and the top starts at 0.
        setPadding(
                (int) (this.context.getResources().getDisplayMetrics().density * 10),
                0,
                (int) (this.context.getResources().getDisplayMetrics().density * 10),
                (int) (this.context.getResources().getDisplayMetrics().density * 20)
        );
    }

    @Override
    public void setIBaseCallback(BaseCallback baseCallback) {
    }

    @Override
    public void setData(BaseItem baseItem) {
        if (baseItem instanceof VideoTitleItem) {
            VideoTitleItem videoTitle = (VideoTitleItem)baseItem;
            titleView.setText(videoTitle.title);
            briefView.setText(videoTitle.subtitle);
            // Only index 2 gets the date and the play-status padding. Other indices hide the date
            // and keep whatever padding the view last had.
            if (2 == videoTitle.index) {
                // extra top padding while the video is playing
                PlayStatus playStatus = FinanceDetailUtils.resolvePlayStatus(videoTitle.startTime, videoTitle.endTime, videoTitle.duration);
                // Playing adds a 15dp top padding, which is 22 px at density 1.5 because 22.5 is
                // truncated. Every other status sets the top back to 0, so a view rebound from a
                // playing item drops the extra space.
                if (PlayStatus.STATUS_PLAYING == playStatus) {
                    setPadding(
                            (int) (this.context.getResources().getDisplayMetrics().density * 10),
                            (int) (this.context.getResources().getDisplayMetrics().density * 15),
                            (int) (this.context.getResources().getDisplayMetrics().density * 10),
                            (int) (this.context.getResources().getDisplayMetrics().density * 20)
                    );
                } else {
                    setPadding(
                            (int) (this.context.getResources().getDisplayMetrics().density * 10),
                            0,
                            (int) (this.context.getResources().getDisplayMetrics().density * 10),
                            (int) (this.context.getResources().getDisplayMetrics().density * 20)
                    );
                }
                // A startTime of 0 hides the date. Any other value is formatted with the
                // year-month-day hour:minute pattern given below.
                if (videoTitle.startTime == 0) {
                    dateView.setVisibility(View.GONE);
                } else {
                    dateView.setText(DateUtils.getTime(videoTitle.startTime, "yyyy年MM月dd日 HH:mm"));
                    dateView.setVisibility(View.VISIBLE);
                }

            } else {
                dateView.setVisibility(View.GONE);
            }
        }
    }
}
