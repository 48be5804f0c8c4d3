/*
 * Shows one StationProgram entry of a station schedule: its start time, its title, and an action
 * button. The button's text, colours and click listener depend on the entry's live status and on
 * whether a reservation for it is stored. setData sets the texts and resets the text colours, then
 * calls updateButtonState. updateButtonState works out the status, restyles the button, and
 * attaches a listener built from this view and the entry's fields.
 */
package com.zalnera.androidphone.finance.detail.layout.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.database.LiveReserveDao;
import com.zalnera.android.data.model.StationProgram;
import com.zalnera.androidphone.finance.detail.callback.ActionCallback;
import com.zalnera.androidphone.finance.detail.callback.BaseCallback;
import com.zalnera.androidphone.finance.detail.layout.FinanceDetailView;
import com.zalnera.androidphone.finance.detail.model.BaseItem;
import com.zalnera.androidphone.finance.detail.model.item.StationParadeItem;
import com.zalnera.androidphone.ui.live.LiveStatusHelper;

public class FinanceStationParadeView extends RelativeLayout implements FinanceDetailView {

    Context context;

    ActionCallback callback;

    TextView button;
    private TextView dateView;
    private TextView titleView;



    public FinanceStationParadeView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public FinanceStationParadeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public FinanceStationParadeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }


    /**
     * Returns the chosen status, or -1 without touching the button when the item has no station.
     * Item fields are reused under local names: cover is the date prefix, time is the reservation
     * key, count is channelIsLive and title is channelName.
     */
    private int updateButtonState(StationParadeItem stationParadeItem) {
        StationProgram station = stationParadeItem.station;
        String cover = stationParadeItem.cover;
        long time = stationParadeItem.time;
        int channelIsLive = stationParadeItem.count;
        String channelName = stationParadeItem.title;
        String shortName = stationParadeItem.stationName;
        int status = -1;
        if (station == null) {
            return status;
        }

        // Prefixes the station's start and end times with the date in cover, so that each string
        // can match the yyyy-MM-dd HH:mm:ss pattern given to LiveStatusHelper. For example, cover
        // D and start time T give "D T".
        String startDateStr = cover + " " + station.getStartTime();
        String endDateStr = cover + " " + station.getEndTime();
        String stationStatusStr = LiveStatusHelper.getLiveStatus(startDateStr, endDateStr,
                "yyyy-MM-dd HH:mm:ss");
        // The numeric status is read from LiveStatusHelper's static field after getLiveStatus has
        // returned only the label.
        status = LiveStatusHelper.status;
        // 是否已开启预约
        Boolean reserved = LiveReserveDao.getInstance(context).exists(time + "", startDateStr);

        // An entry with status 0 that already has a reservation gets the fixed label and is
        // promoted to status 1. It therefore takes the grey cancel branch instead of the blue
        // alarm branch.
        if ((status == 0) && reserved) {
            stationStatusStr = "已预约";
            status = 1;

        }

        switch (status) {
            // Status 0 gets a blue label and an alarm listener that is given the time, the
            // station, both composed date strings, the channel name and channelIsLive.
            case 0: {
                button.setText(stationStatusStr);
                button.setTextColor(0xff04adf6);
                button.setBackgroundResource(R.drawable.finance_button_blue_corner_bg);
                button.setOnClickListener(new StationParadeAlarmClickListener(this, time,station,startDateStr,endDateStr,channelName,channelIsLive));
                break;
            }
            // Status 1 gets a grey label and a cancel listener, keyed by the same time and start
            // string that were used for the reservation lookup.
            case 1: {
                button.setText(stationStatusStr);
                button.setTextColor(0xffaaaaaa);
                button.setBackgroundResource(R.drawable.finance_button_gray_bg);
                button.setOnClickListener(new StationParadeCancelClickListener(this, time, startDateStr, station, channelIsLive));
                break;
            }

            // Status 2 turns the date and title red as well. No other branch resets them, but
            // setData restores their colours before each call. Any earlier click listener is
            // cleared here.
            case 2: {
                button.setText(stationStatusStr);
                button.setTextColor(0xffdf3031);
                dateView.setTextColor(0xffdf3031);
                titleView.setTextColor(0xffdf3031);
                button.setBackgroundResource(R.drawable.finance_button_red_corner_bg);
                button.setOnClickListener(null);
                break;
            }

            // Status 4 gets a colour resource and a transparent background, and the listener is
            // removed. The date and title keep the colours that setData gave them.
            case 4: {
                button.setText(stationStatusStr);
                button.setTextColor(getResources().getColor(R.color.tv_station_reserve_text));
                button.setBackgroundColor(getResources().getColor(R.color.transparent));
                button.setOnClickListener(null);
                break;
            }
            // Any other status value blanks the label and removes the listener. Background and
            // text colour stay as they were.
            default: {
                button.setText("");
                button.setOnClickListener(null);
                break;
            }
        }


        return status;
    }



    public void initView() {
        inflate(context, R.layout.finance_station_parade_layout, this);
        dateView = (TextView) findViewById(R.id.finance_station_date);
        button = (TextView) findViewById(R.id.finance_station_button);
        titleView = (TextView) findViewById(R.id.finance_station_title);
    }

    @Override
    public void setIBaseCallback(BaseCallback baseCallback) {
        if (baseCallback instanceof ActionCallback) {
            callback = (ActionCallback) baseCallback;
        }
    }

    @Override
    public void setData(BaseItem baseItem) {
        // Items without a station are skipped entirely, so the row keeps its previous content.
        if (baseItem instanceof StationParadeItem) {
            StationParadeItem stationParadeItem = (StationParadeItem) baseItem;
            if (stationParadeItem.station != null) {
                dateView.setText(stationParadeItem.station.getStartTime());
                dateView.setTextColor(0xff666666);
                titleView.setText(stationParadeItem.station.getTitle());
                titleView.setTextColor(0xff2c2c2c);
                updateButtonState(stationParadeItem);
            }

        }
    }
}
