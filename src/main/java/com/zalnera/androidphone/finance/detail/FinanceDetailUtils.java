/*
 * Static helpers for the live detail page: a server-aligned clock in milliseconds, a play status
 * derived from start and end times, and the list items built from a ContentDetail response.
 * DetailMessageHandler calls all three with a single timestamp so the title item, stored info and
 * status agree.
 */
package com.zalnera.androidphone.finance.detail;

import com.zalnera.android.data.common.ClockSync;
import com.zalnera.android.data.finance.live.model.ContentDetail;
import com.zalnera.android.data.content.detail.model.ContentProducer;
import com.zalnera.androidphone.finance.detail.model.BaseItem;
import com.zalnera.androidphone.finance.detail.model.item.AnchorGroup;
import com.zalnera.androidphone.finance.detail.model.item.FinanceLiveAnchorData;
import com.zalnera.androidphone.finance.detail.model.item.VideoTitleItem;

import java.util.ArrayList;

public class FinanceDetailUtils {

    /**
     * 获取当前服务器时间
     */
    public static long currentServerTime() {

        // Seconds are scaled to milliseconds with a long literal, so the product is computed in
        // long arithmetic and matches the unit of System.currentTimeMillis.
        long updateTime = ClockSync.getServerTimeSeconds() * 1000L;
        // A zero product is treated as no server time, and the device clock is used instead.
        if (updateTime == 0) {
            updateTime = System.currentTimeMillis();
        }
        return updateTime;
    }

    /**
     * 根据现在时间和开始结束的时间确定播放的状态，
     */
    public static PlayStatus resolvePlayStatus(long startTime, long endTime, long now) {
        PlayStatus status = PlayStatus.STATUS_BEFORE_PLAY;
        // Worked cases: start 1000, end 0, now 1500 is playing because there is no end. Start
        // 2000, now 1500 is before play. Start 1000, end 1200, now 1500 falls to the after-play
        // branch. An end of 0 with a start already past always counts as playing.
        if ((startTime <= now && now <= endTime) ||
                (startTime <= now && endTime == 0L)) { // 当前时间在开始和结束时间中间或者是没有结束时间并且开始时间在当前时间之前，就是正在播放
            status = PlayStatus.STATUS_PLAYING;
        } else if (startTime > now) { // 开始时间大于当前时间，则未开始播放
            status = PlayStatus.STATUS_BEFORE_PLAY;
        } else if (startTime <= now && endTime < now) { // 当前时间在开始之后，但是在结束之后则是放完直播了。
            status = PlayStatus.STATUS_AFTER_PLAY;
        }
        return status;
    }

    /**
     * 根据直播详情信息及当前时间，构造items信息
     *
     * @return ArrayList<BaseItem>
     */
    public static ArrayList<BaseItem> buildDetailItems(ContentDetail info, long now) {

        ArrayList<BaseItem> items = null;
        // Only a statusCode of 200 builds a list; otherwise null is returned, which
        // DetailMessageHandler treats as an error, the same as an empty list.
        if (info != null && info.statusCode == 200) {
            items = new ArrayList<BaseItem>();
            // 直播标题
            VideoTitleItem videoTitleItem = new VideoTitleItem();
            videoTitleItem.index = 2;
            videoTitleItem.subtitle = info.subtitle;
            videoTitleItem.startTime = info.startTime;
            videoTitleItem.endTime = info.endTime;
            videoTitleItem.duration = now;
            videoTitleItem.title = info.title;
            items.add(videoTitleItem);
            // 直播间老师
            if (info.producers != null && info.producers.size() > 0) {
                AnchorGroup roomGroup = new AnchorGroup();
                // Each producer is copied field by field into a fresh anchor item, with avatar
                // mapped to avatarUrl and description to brief.
                for (ContentProducer producer : info.producers) {
                    FinanceLiveAnchorData financeLiveAnchorData = new FinanceLiveAnchorData();
                    financeLiveAnchorData.id = producer.id;
                    financeLiveAnchorData.status = producer.status;
                    financeLiveAnchorData.startTime = producer.startTime;
                    financeLiveAnchorData.chatRoomId = producer.chatRoomId;
                    financeLiveAnchorData.name = producer.name;
                    financeLiveAnchorData.endTime = producer.endTime;
                    financeLiveAnchorData.avatarUrl = producer.avatar;
                    financeLiveAnchorData.brief = producer.description;
                    financeLiveAnchorData.type = producer.type;
                    roomGroup.children.add(financeLiveAnchorData);
                }
                items.add(roomGroup);
            }
        }
        return items;
    }
}
