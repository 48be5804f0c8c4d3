/*
 * Builds a generic player panel on ControllerBase. createContentView asks the subclass for its
 * layout and binds the common views, and onInit then wires the back button, play button and seek
 * bar. ControllerBase callbacks for progress, title, time text and danmu end up in these bound
 * views. The nested PlayListPanel lazily adds one ListView to the panel root and fills it from
 * parallel label and tag lists, marking the current item. Order matters: the views are bound
 * during the superclass constructor, and onInit runs only after this class's field initializers.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.androidphone.danmu.DanmuConfig;
import com.zalnera.androidphone.layout.ChannelVideoView.LocalPlayItem;
import com.zalnera.androidphone.ui.live.model.LiveEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * A panel with a top bar (title, back), a bottom bar (play, progress, time) and a play-list
 * panel laid over it. Subclasses give the layout through createView; the common parts are found
 * by id (player_top_bar, player_bottom_bar, player_top_float, player_bottom_float, player_actions,
 * player_title, player_back, player_play, player_seekbar, player_current_time, player_total_time).
 * A layout that lacks one of them gets a detached stand-in view, so the panel code need not check.
 */
public class BaseMediaController extends ControllerBase {

    /**
     * These fields are set in createContentView, inside the super constructor. They have no
     * initializers, so Java does not overwrite them when this class's own initializers run
     * afterwards.
     */
    protected View topBar;
    protected View bottomBar;
    protected View topFloatView;
    protected View bottomFloatView;
    protected View actionView;
    protected TextView titleText;
    protected TextView currentTimeText;
    protected TextView totalTimeText;
    protected SeekBar seekBar;
    /**
     * Context of the inflater; views made here use it, and getViewContext falls back to context
     * while it is null.
     */
    protected Context uiContext;
    protected PlayListPanel playListPanel;

    /**
     * Fields with initializers, like this one, are assigned after the super constructor returns,
     * so a value set during createContentView would be replaced.
     */
    protected DanmuConfig danmuState = DanmuConfig.OFF;
    /** Whether taps in the live-entry list switch streams. */
    protected boolean itemClickEnabled = true;
    /** Whether switching between live camera angles is offered. */
    protected boolean liveSwitchEnabled = true;
    /**
     * The panel's chat flag; ControllerClickListener pushes its own toggled copy in through
     * setChatState.
     */
    protected boolean chatEnabled = true;

    public BaseMediaController(PlayerControl playerControl, PlayerData playerData, Context context) {
        super(playerControl, playerData, context);
        onInit();
    }

    /** Runs from the ControllerBase constructor, before this class's own initializers. */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup group) {
        uiContext = inflater.getContext();
        View root = createView(inflater, group);
        // A null layout is replaced by an empty frame, so the lookups below still work.
        if (root == null) {
            root = new FrameLayout(uiContext);
        }
        topBar = find(root, R.id.player_top_bar);
        bottomBar = find(root, R.id.player_bottom_bar);
        topFloatView = find(root, R.id.player_top_float);
        bottomFloatView = find(root, R.id.player_bottom_float);
        actionView = find(root, R.id.player_actions);
        View title = root.findViewById(R.id.player_title);
        // A missing or non-TextView title, current-time or total-time view gets a detached
        // TextView, so setTitle and setTimeText never need a null check.
        titleText = title instanceof TextView ? (TextView) title : new TextView(uiContext);
        View current = root.findViewById(R.id.player_current_time);
        currentTimeText = current instanceof TextView ? (TextView) current : new TextView(uiContext);
        View total = root.findViewById(R.id.player_total_time);
        totalTimeText = total instanceof TextView ? (TextView) total : new TextView(uiContext);
        View bar = root.findViewById(R.id.player_seekbar);
        // Unlike the other views, a missing seek bar stays null, which is why onInit and
        // onProgress check it.
        seekBar = bar instanceof SeekBar ? (SeekBar) bar : null;
        // The list attaches to the root only when the root is a ViewGroup; otherwise the play list
        // never appears.
        playListPanel = new PlayListPanel(uiContext, root instanceof ViewGroup ? (ViewGroup) root : null);
        return root;
    }

    private View find(View root, int id) {
        View v = root.findViewById(id);
        return v != null ? v : new View(uiContext);
    }

    /**
     * Hooks the common buttons up. Runs at the end of this constructor, so a subclass override
     * must not rely on its own fields.
     */
    @Override
    protected void onInit() {
        // Back is forwarded only when the host also implements ControllerCall.
        View back = findView(R.id.player_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (playerData instanceof ControllerCall) {
                        ((ControllerCall) playerData).onBackClick();
                    }
                }
            });
        }
        View play = findView(R.id.player_play);
        if (play != null) {
            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles through PlayerControl, then calls showAndRefresh so the bars show
                    // the new state.
                    playerControl.onPlayPauseClick();
                    showAndRefresh();
                }
            });
        }
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(seekBarListener);
        }
        registerSwitchListener();
    }

    /** The panel's layout; the base has an empty frame. */
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        return new FrameLayout(inflater.getContext());
    }

    protected View findView(int id) {
        return findViewByIdOf(id);
    }

    protected Context getViewContext() {
        // uiContext is still null if this is called before createContentView has run.
        return uiContext != null ? uiContext : context;
    }

    protected Resources getResources() {
        return getViewContext().getResources();
    }

    protected boolean isControllerShowing() {
        return isShown();
    }

    /** Hides the bars to make room for a list. */
    protected void hideController() {
        hide();
    }

    protected void onPanelShown() {
    }

    /** Shows the play list when the panel has a list to show for the current item. */
    @Override
    protected void showPlayList() {
        // In the base class this only calls the empty onPanelShown hook.
        onPanelShown();
    }

    /** Shows the select and next buttons as the current item allows; hasNext is the next state. */
    public void refreshSelectVisibility(boolean hasNext) {
    }

    public void setChatState(boolean isEnable) {
        chatEnabled = isEnable;
    }

    @Override
    public void updateDanmuState(DanmuConfig config) {
        super.updateDanmuState(config);
        // Kept here so that getDanmuState can answer without asking the base class.
        danmuState = config;
    }

    protected void showDanmuOffToast() {
    }

    public DanmuConfig getDanmuState() {
        return danmuState;
    }

    public boolean isChatEnabled() {
        return chatEnabled;
    }

    public boolean isLocked() {
        return isLocked;
    }

    @Override
    public void setTitle(String title) {
        titleText.setText(title);
    }

    @Override
    public void setTimeText(String startTime, String endTime) {
        currentTimeText.setText(startTime);
        totalTimeText.setText(endTime);
    }

    @Override
    public void onProgress(long timeOffset, long totalTime) {
        super.onProgress(timeOffset, totalTime);
        // Skipped while isDragging is set or showProgress is off, so the thumb is not moved under
        // the user. Negative times are clamped to 0.
        if (seekBar != null && !isDragging && showProgress) {
            seekBar.setMax((int) Math.max(0, totalTime));
            seekBar.setProgress((int) Math.max(0, timeOffset));
        }
    }

    @Override
    protected void showControls() {
        super.showControls();
        topBar.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
    }

    /**
     * List laid over the panel: episodes, downloads, local files, related channels, live programs
     * or live camera angles. Each row carries its item as the view tag.
     */
    public static class PlayListPanel {

        private final Context context;
        private final ViewGroup host;
        private ListView listView;
        /**
         * tags and labels are parallel lists: add() appends to both, so index i in each matches
         * adapter position i.
         */
        private final List<Object> tags = new ArrayList<Object>();
        private final List<String> labels = new ArrayList<String>();
        /**
         * Index of the highlighted row, or -1 for none; open scrolls to it only when it lies
         * inside the list.
         */
        private int selected = -1;
        /**
         * Per-row click listener. Only showLiveEntries sets it, and begin clears it for every
         * other list.
         */
        private View.OnClickListener rowClickListener;
        private ControllerCallback callback;
        private RowAdapter adapter;

        PlayListPanel(Context context, ViewGroup host) {
            this.context = context;
            this.host = host;
        }

        public void setCallback(ControllerCallback callback) {
            this.callback = callback;
        }

        public void showVideoList(ChannelInfo channel, List<Video> videos, long currentVid,
                AdapterView.OnItemClickListener listener) {
            begin(listener);
            if (videos != null) {
                for (Video v : videos) {
                    // selected is taken before the add, so it is the index the match receives: a
                    // match in third place gives 2, and if several items match, the last one wins.
                    if (v.getVid() == currentVid) {
                        selected = tags.size();
                    }
                    add(v.getTitle(), v);
                }
            }
            open();
        }

        public void showRelatedList(List<ChannelInfo> channels, long currentVid,
                AdapterView.OnItemClickListener listener) {
            begin(listener);
            if (channels != null) {
                for (ChannelInfo c : channels) {
                    if (c.getVid() == currentVid) {
                        selected = tags.size();
                    }
                    // Related channels play as a video of the same vid.
                    Video v = new Video();
                    v.setVid(c.getVid());
                    v.setTitle(c.getTitle());
                    add(c.getTitle(), v);
                }
            }
            open();
        }

        public void showDownloadList(List<DownloadInfo> downloads, DownloadInfo current,
                AdapterView.OnItemClickListener listener) {
            begin(listener);
            if (downloads != null) {
                for (DownloadInfo d : downloads) {
                    // Matched by file name; a null current, or one with no file name, selects
                    // nothing.
                    if (current != null && current.mFileName != null && current.mFileName.equals(d.mFileName)) {
                        selected = tags.size();
                    }
                    add(d.mTitle, d);
                }
            }
            open();
        }

        public void showLocalList(LocalPlayItem item, AdapterView.OnItemClickListener listener) {
            begin(listener);
            if (item != null) {
                // The index is taken from the item as it is, and open ignores it when out of
                // range. Each row's tag pairs the index with its uri.
                selected = item.getCurrentIndex();
                for (int i = 0; i < item.getCount(); i++) {
                    add(item.getTitle(i), new ListItemTag(i, item.getUri(i)));
                }
            }
            open();
        }

        /** Programs of a live channel; selectedIndex marks the one playing. */
        public void showLiveList(LiveProgram program, int selectedIndex) {
            begin(null);
            if (program != null && program.programs != null) {
                for (int i = 0; i < program.programs.size(); i++) {
                    // Each row gets the program's display title plus a 1-based number.
                    add(program.getDisplayTitle() + " " + (i + 1), program.programs.get(i));
                }
            }
            // Set after the loop because begin reset it to -1.
            selected = selectedIndex;
            open();
        }

        /** Camera angles of a live program; a tap on a row goes to listener with the entry as tag. */
        public void showLiveEntries(View.OnClickListener listener, List<LiveEntry> entries, long programId) {
            // No item-click listener is set: rows handle their own taps through rowClickListener,
            // with the entry as the view tag.
            begin(null);
            rowClickListener = listener;
            if (entries != null) {
                for (int i = 0; i < entries.size(); i++) {
                    add("机位" + (i + 1), entries.get(i));
                }
            }
            open();
        }

        public void refresh() {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        public void hide() {
            if (listView != null) {
                listView.setVisibility(View.GONE);
            }
        }

        /**
         * Every show method starts here and clears the previous list, so rows from two lists never
         * mix.
         */
        private void begin(AdapterView.OnItemClickListener listener) {
            tags.clear();
            labels.clear();
            selected = -1;
            rowClickListener = null;
            ensureList();
            if (listView != null) {
                listView.setOnItemClickListener(listener);
            }
        }

        private void add(String label, Object tag) {
            labels.add(label == null ? "" : label);
            tags.add(tag);
        }

        private void open() {
            // No list exists when the root was not a ViewGroup; the show methods then fill the
            // data but display nothing.
            if (listView == null) {
                return;
            }
            adapter.notifyDataSetChanged();
            listView.setVisibility(View.VISIBLE);
            if (selected >= 0 && selected < tags.size()) {
                listView.setSelection(selected);
            }
        }

        private void ensureList() {
            // The list is built once and reused; later show calls only swap the data.
            if (listView != null || host == null) {
                return;
            }
            listView = new ListView(context);
            listView.setBackgroundColor(0xCC000000);
            adapter = new RowAdapter();
            listView.setAdapter(adapter);
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240,
                    context.getResources().getDisplayMetrics());
            // In a FrameLayout host the list is 240 dp wide, full height and pinned to the right;
            // other hosts get plain parameters without gravity.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT,
                    Gravity.RIGHT);
            if (host instanceof FrameLayout) {
                host.addView(listView, lp);
            } else {
                host.addView(listView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // Starts hidden until open shows it.
            listView.setVisibility(View.GONE);
        }

        private final class RowAdapter extends BaseAdapter {
            @Override
            public int getCount() {
                return tags.size();
            }

            @Override
            public Object getItem(int position) {
                return tags.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused only if it is a TextView, the only row type made here.
                TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
                int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                        context.getResources().getDisplayMetrics());
                row.setPadding(pad, pad, pad, pad);
                row.setText(labels.get(position));
                // The selected row is drawn in the highlight color and the others in white.
                row.setTextColor(position == selected ? 0xFFDF3A3B : Color.WHITE);
                row.setTag(tags.get(position));
                row.setOnClickListener(rowClickListener);
                // With no row listener the row is made non-clickable, so the ListView's item-click
                // listener receives the tap; with one, the row consumes it.
                row.setClickable(rowClickListener != null);
                return row;
            }
        }
    }
}
