/*
 * Turns a HomeData into the flat list of GridSpan row kinds that the home grid renders, and
 * records the row where each module's header sits. setData stores the data and rebuilds the list
 * at once; callers then read getItems and the position getters, which stay -1 for modules that are
 * absent. The same list object is cleared and refilled on each rebuild and is returned directly,
 * so a list a caller already holds changes when setData runs again.
 */
package com.zalnera.androidphone.finance.home.process;

import com.zalnera.androidphone.finance.home.model.GridSpan;
import com.zalnera.androidphone.finance.home.model.HomeData;
import com.zalnera.androidphone.finance.home.model.ItemTypes;

import java.util.ArrayList;
import java.util.List;

public class HomeLayout {

    private HomeData data;

    /**
     * Positions stay -1 for modules that are absent and are reset when non-null data is set again.
     */
    private int slidePosition = -1;
    private int livePosition = -1;
    private int live24hPosition = -1;
    private int vodPosition = -1;
    private int goldPosition = -1;

    private List<GridSpan> items = new ArrayList<>();

    // Flattens the home data into one grid entry per row: a header per module followed by its cells
    private void buildItems() {
        if (data == null) {
            return;
        }
        items.clear();
        // Positions are reset before rebuilding so that a module missing from the new data does
        // not keep its old row index.
        slidePosition = livePosition = live24hPosition = vodPosition = goldPosition = -1;
        // All slides share a single SLIDE row at index 0.
        if (data.slides.size() > 0) {
            this.slidePosition = 0;
            items.add(ItemTypes.SLIDE);
        }
        if (data.live != null) {
            // A header's position is the row count so far. For example, with slides present and
            // three live videos, the live header is row 1, its cells are rows 2 to 4, and the next
            // header is row 5.
            this.livePosition = items.size();
            items.add(ItemTypes.HEADER);
            // Each live item gets its own full-width row.
            for (int i = 0; i < data.live.videos.size(); i++)
                items.add(ItemTypes.WIDE_CELL);
        }
        // Modules go into the grid in the order slides, live, live24h, vod, gold, which differs
        // from the order of the fields in HomeData.
        if (data.live24h != null) {
            this.live24hPosition = items.size();
            items.add(ItemTypes.HEADER);
            // These are half-width cells, so two items share one row.
            for (int i = 0; i < data.live24h.videos.size(); i++)
                items.add(ItemTypes.CELL);
        }
        if (data.vod != null) {
            this.vodPosition = items.size();
            items.add(ItemTypes.HEADER);
            for (int i = 0; i < data.vod.videos.size(); i++)
                items.add(ItemTypes.CELL);
        }
        if (data.gold != null) {
            this.goldPosition = items.size();
            items.add(ItemTypes.HEADER);
            for (int i = 0; i < data.gold.videos.size(); i++) {
                items.add(ItemTypes.CELL);
            }
        }
    }

    public HomeData getData() {
        return data;
    }

    /**
     * The rows are rebuilt before this returns, so the getters reflect the new data right away.
     */
    public void setData(HomeData data) {
        this.data = data;
        buildItems();
    }

    public int getLivePosition() {
        return livePosition;
    }

    public int getLive24hPosition() { return live24hPosition;}

    public int getVodPosition() {
        return vodPosition;
    }

    public int getGoldPosition() {
        return goldPosition;
    }

    public List<GridSpan> getItems() {
        return items;
    }

}
