/*
 * Shows an on-demand channel's detail page as one list of BaseItem entries: a title, an optional
 * uploader header, a playlist window of up to five videos and a comment section. onCreateView
 * reads the ChannelInfo argument and calls loadVodInfo. VodInfoCallback then builds the items and
 * starts the comment and uploader loads, whose answers come back through VodCommentListener and
 * LiveInfoCallback. Changing the video, through onVideoChanged or VodItemCallback, marks the new
 * current entry, drops the old comment section, moves the playlist window and reloads the uploader
 * and comments. The host activity hears of changes through DetailHost.
 */
package com.zalnera.androidphone.finance.detail;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.commentsv3.model.CommentItem;
import com.zalnera.android.data.fans.model.star.StarBase;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.ChannelListInfo;
import com.zalnera.android.data.model.ChannelVideo;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.model.VodVideo;
import com.zalnera.android.data.video.VideoListHelper;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.androidphone.comment.CommentController;
import com.zalnera.androidphone.comment.CommentViewListener;
import com.zalnera.androidphone.comment.SendCommentCallback;
import com.zalnera.androidphone.comment.SendCommentView;
import com.zalnera.androidphone.finance.detail.adapter.FinanceDetailAdapter;
import com.zalnera.androidphone.finance.detail.callback.VodDetailCallback;
import com.zalnera.androidphone.finance.detail.loader.ChannelDetailLoader;
import com.zalnera.androidphone.finance.detail.loader.ProgramDetailLoader;
import com.zalnera.androidphone.finance.detail.model.BaseItem;
import com.zalnera.androidphone.finance.detail.model.item.AlbumGroup;
import com.zalnera.androidphone.finance.detail.model.item.AnchorHeader;
import com.zalnera.androidphone.finance.detail.model.item.ChatTitle;
import com.zalnera.androidphone.finance.detail.model.item.CommentGroup;
import com.zalnera.androidphone.layout.VideoPlayerFragment;
import com.zalnera.androidphone.layout.refreshlist.PullToRefreshExpandableListView;
import com.zalnera.androidphone.ui.detail.helper.PageCalculator;
import com.zalnera.androidphone.ui.detail.layout.CommentHeaderControler;
import com.zalnera.androidphone.ui.share.ShareContentFactory;
import com.zalnera.androidphone.ui.share.ShareData;
import com.zalnera.androidphone.finance.detail.model.item.VideoTitleItem;

import java.util.ArrayList;
import java.util.Iterator;

public class VodDetailFragment extends Fragment {

    View loadingLayout;

    PullToRefreshExpandableListView listView;
    ViewStub noNetStub;
    ViewStub emptyStub;

    View emptyView;

    /**
     * Backing list of the adapter. After a successful load it holds the title at index 0, then the
     * playlist group, then a ChatTitle and the comment entries; setAnchorHeader places the
     * uploader header at index 1.
     */
    ArrayList<BaseItem> items = new ArrayList<>();

    private FinanceDetailAdapter adapter;

    CommentHeaderControler commentHeader;

    CommentController commentPresenter;
    private SendCommentView sendCommentView;

    private Context context;

    /**
     * Written by VodCommentListener.setListVisible as the opposite of its visible flag;
     * PullRefreshListener requests more comments only while this is false.
     */
    boolean hasMore = true;

    ChannelListInfo vodInfo;

    private ArrayList<ChannelVideo> videoList;
    /**
     * Entry of videoList that is currently playing, kept in sync by markCurrent; it keys the
     * comments and the uploader lookup.
     */
    ChannelVideo currentVideo;

    Dialog dialog;

    /**
     * Set by loadComments to vod_ followed by the vid; loadMoreComments does nothing until it is
     * set.
     */
    private String commentKey;
    private ChannelInfo channelInfo;
    private ProgramDetailLoader uploaderLoader;
    private ChannelDetailLoader vodInfoLoader; // 点播详细信息

    /**
     * Each helper object gets this fragment and reads its package-private fields directly.
     */
    private VodDetailCallback adapterCallback = new VodItemCallback(this);

    private SendCommentCallback commentCallback = new VodCommentCallback(this);
    private CommentViewListener commentListener = new VodCommentListener(this);
    private VodInfoCallback vodLoaderCallback = new VodInfoCallback(this);
    private LiveInfoCallback uploaderCallback = new LiveInfoCallback(this);
    private View rootView;



    public static VodDetailFragment newInstance(ChannelInfo info) {
        VodDetailFragment fragment = new VodDetailFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("channelinfo", info);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Sets the playlist window of a group. With more than five videos the window starts at the
     * current index and spans five entries, shifted back near the end. With 8 videos and current
     * index 6, 6 + 4 reaches past index 7, so end becomes 7 and start becomes 3. Shorter lists
     * show index 0 through size - 1.
     */
    private void fillPageRange(AlbumGroup group) {
        if(group != null && videoList != null && currentVideo != null) {
            if(isPlaylistLong()) {
                group.start = PageCalculator.indexOf(videoList, currentVideo);
                if (group.start + 5 - 1 < videoList.size()) {
                    group.end = group.start + 5 - 1;
                } else {
                    group.end = videoList.size() - 1;
                    group.start = group.end - 5 + 1;
                }
            } else {
                // Short lists show everything; end here is the last index, as in the long-list
                // branch.
                group.start = 0;
                group.end = videoList.size() - 1;
            }

            // Moves the window only if the current video lies outside it.
            clampPageRange(group);
        }
    }

    /**
     * Keeps the existing window while the current video is still inside it, so selecting a
     * neighbour does not jump the page. Otherwise the window restarts at the current index with
     * the same end rule: with a window of 0 to 4, 12 videos and current index 5, it becomes 5 to
     * 9.
     */
    private void clampPageRange(AlbumGroup group) {
        if(group != null && videoList != null && currentVideo != null) {
            int index = PageCalculator.indexOf(videoList, currentVideo);
            if(index < group.start || index > group.end) {
                group.start = index;
                if(group.start + 5 - 1 < videoList.size()) {
                    group.end = group.start + 5 - 1;
                } else {
                    group.end = videoList.size() - 1;
                    group.start = group.end - 5 + 1;
                }
            }
        }
    }

    /**
     * Five is the window size that fillPageRange and clampPageRange use.
     */
    private boolean isPlaylistLong() {
        return videoList != null && videoList.size() > 5;
    }

    /**
     * Loads the channel detail, and VodInfoCallback receives the answer. Does nothing without a
     * ChannelInfo. Without a network it shows the retry view and reports DETAIL_NO_NETWORK to the
     * host instead.
     */
    final void loadVodInfo() {
        if(channelInfo != null) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                showNoNetView();
                if(getActivity() instanceof DetailHost) {
                    ((DetailHost) getActivity()).onPlayError(VideoPlayerFragment.PlayError.DETAIL_NO_NETWORK);
                }
            }  else {
                loadingLayout.setVisibility(View.VISIBLE);

                // The loader is created once and reused by retries from the empty and no-network
                // views.
                if (vodInfoLoader == null) {
                    vodInfoLoader = new ChannelDetailLoader();
                    vodInfoLoader.setListener(vodLoaderCallback);
                }

                long siteid = channelInfo.getSiteid();
                long vid = channelInfo.getVid();
                // A positive siteid wins over vid: siteid 0 with vid 123 loads 123.
                long finalId = siteid > 0 ? siteid : vid;
                vodInfoLoader.load(context, finalId);
            }
        }
    }

    /**
     * Points the first AlbumGroup at the new current video and moves its window if needed; the
     * list is redrawn only when such a group exists.
     */
    final void updateCurrentItem() {
        if(items != null) {
            for(BaseItem item : items) {
                if(item instanceof AlbumGroup) {
                    ((AlbumGroup) item).current = currentVideo;
                    clampPageRange((AlbumGroup) item);
                    refreshList();
                    break;
                }
            }
        }
    }

    /**
     * Requests the uploader details of the current video, and LiveInfoCallback turns the answer
     * into a setAnchorHeader call. Needs both the video and the loaded detail.
     */
    final void loadUploader() {
        if(currentVideo != null && vodInfo != null) {
            if(uploaderLoader == null) {
                uploaderLoader = new ProgramDetailLoader();
                uploaderLoader.setListener(uploaderCallback);
            }
            uploaderLoader.load(context, currentVideo.uploader);
        }
    }

    /**
     * Every group is expanded after each data change, because GroupClickBlocker consumes group
     * clicks and users have no way to open them.
     */
    final void refreshList() {
        if(adapter != null && listView != null) {
            adapter.notifyDataSetChanged();

            for (int i = 0; i < adapter.getGroupCount(); i++) {
                listView.expandGroup(i);
            }
        }
    }

    final void addTitleItem() {
        if (vodInfo == null)
            return;
        VideoTitleItem titleItem = new VideoTitleItem();
        titleItem.index = 1;
        titleItem.title = vodInfo.getTitle();
        titleItem.subtitle = vodInfo.getContent();
        items.add(titleItem);
    }

    final void addPlaylistItem() {
        if (vodInfo == null)
            return;
        if (!"3".equals(vodInfo.vt)) {
            AlbumGroup group = new AlbumGroup();
            group.current = currentVideo;
            // The group gets its own list copy, so later changes to videoList do not alter it. The
            // entries themselves are shared, so flags set by markCurrent apply to the group's
            // entries too.
            group.videos = new ArrayList<VodVideo>(videoList);
            fillPageRange(group);
            items.add(group);
        }

    }

    // Removes the last comment title and every item after it
    final void removeCommentItems() {
        // Each pass removes the entry now at start and steps both i and size back, so the list is
        // cut down to start entries. With 7 items and the last ChatTitle at index 3, four removals
        // leave 3 items.
        int size = items.size();
        int start = -1;
        for (int i = 0; i < size; i++) {
            if (items.get(i) instanceof ChatTitle) {
                start = i;
            }
        }

        if (start >= 0) {
            for (int i = start; i < size; i++) {
                items.remove(i);
                size--;
                i--;
            }
        }
    }

    /**
     * Needs vodInfo; markCurrent then aligns the selection flags in videoList with the chosen
     * entry.
     */
    final void loadVideoList() {
        videoList = VideoListHelper.getVideoList(context, vodInfo, false);
        currentVideo = PageCalculator.findCurrent(vodInfo, videoList, -1L, false, true);
        currentVideo = markCurrent(currentVideo);
    }

    // Marks the entry with the same vid as selected and clears the others
    ChannelVideo markCurrent(Video v) {
        // Falls back to the previous current video when v is null or matches no vid; if several
        // entries share the vid, the last one is returned.
        ChannelVideo curr = currentVideo;
        if (videoList != null && v != null) {
            Iterator<ChannelVideo> iterator = videoList.iterator();

            while (iterator.hasNext()) {
                ChannelVideo vv = iterator.next();
                if (vv.getVid() == v.getVid()) {
                    curr = vv;
                    vv.getPlayState().setPlayed(true);
                    vv.getPlayState().setSelected(true);
                } else if (vv.getPlayState().isSelected()) {
                    vv.getPlayState().setSelected(false);
                }
            }
        }
        return curr;
    }

    /**
     * Fetches the next comment page for the key set by loadComments; ignored before the first
     * loadComments.
     */
    final void loadMoreComments() {
        if (!TextUtils.isEmpty(commentKey) && commentPresenter != null) {
            commentPresenter.requestComments();
        }
    }

    /**
     * Starts the comment section for the current video. It clears any empty view, keys the
     * comments as vod_ plus the vid (vid 42 gives vod_42) and appends the ChatTitle that
     * removeCommentItems later cuts from. The controller is created once and then retargeted, and
     * its answers arrive through VodCommentListener.
     */
    final void loadComments(boolean prop) {
        if(currentVideo != null) {
            if (commentHeader != null) {
                commentHeader.setEmptyView(null);
            }

            String vodKey = "vod_" + currentVideo.getVid();
            if (!vodKey.equals(commentKey)) {
                commentKey = vodKey;
            }

            ChatTitle ct = new ChatTitle();
            items.add(ct);

            if (commentPresenter == null) {
                commentPresenter = new CommentController(context,
                        commentKey, "channel_comment", commentListener);
            }

            commentPresenter.setTargetAndReload(commentKey, prop);
        }
    }

    /**
     * Appends a comment without redrawing; the next refreshList shows it.
     */
    void addComment(CommentItem item) {
        if (items != null) {
            CommentGroup group = new CommentGroup();
            group.comment = item;
            items.add(group);
        }
    }


    /**
     * Keeps the uploader header at index 1, after the title. Null removes an existing header.
     * Otherwise the header is updated in place, inserted at index 1, or appended when the list
     * holds one item. With an empty list nothing is added, but the list is still redrawn.
     */
    void setAnchorHeader(StarBase anchor) {
        if (anchor == null) {
            if (items != null && items.size() >= 2 && items.get(1) instanceof AnchorHeader) {
                items.remove(1);
                refreshList();
            }
        } else {
            if (items != null && items.size() >= 2) {
                if (items.get(1) instanceof AnchorHeader) {
                    ((AnchorHeader) items.get(1)).anchor = anchor;
                } else {
                    AnchorHeader head = new AnchorHeader();
                    head.anchor = anchor;
                    items.add(1, head);
                }
            } else if (items != null && items.size() == 1) {
                AnchorHeader head = new AnchorHeader();
                head.anchor = anchor;
                items.add(head);
            }

            refreshList();
        }
    }
    private void setupAdapter() {
        adapter = new FinanceDetailAdapter(context, items, adapterCallback);
        listView.setAdapter(adapter);
    }

    /**
     * The stub is inflated once, on first use. After that, setVisibility on the stub applies to
     * the inflated layout, which is how the retry listeners hide it.
     */
    final void showEmptyView() {
        loadingLayout.setVisibility(View.GONE);
        if (emptyStub == null) {
            emptyStub = (ViewStub) rootView.findViewById(R.id.empty_layout);
            View vv = emptyStub.inflate();
            vv.setOnClickListener(new EmptyClickListener(this));
        }

        emptyStub.setVisibility(View.VISIBLE);
    }

    private void showNoNetView() {
        loadingLayout.setVisibility(View.GONE);
        if (noNetStub == null) {
            noNetStub = (ViewStub) rootView.findViewById(R.id.no_net_layout);
            View vv = noNetStub.inflate();
            vv.setOnClickListener(new NoNetClickListener(this));
        }

        noNetStub.setVisibility(View.VISIBLE);
    }

    /**
     * Must run before loadVodInfo, which needs channelInfo; onCreateView keeps that order.
     */
    public void readArguments() {
        channelInfo = (ChannelInfo) getArguments().getSerializable("channelinfo");
    }

    /**
     * Called when the player switches video. Skipped if the fragment is detached, or if the video
     * has the same vid and title as the current one; a null video or title always counts as a
     * change. removeCommentItems must run before loadComments, or the new ChatTitle would be
     * removed together with the old section.
     */
    public void onVideoChanged(Video v) {
        if(isAdded()) {
            if(v == null || v.title == null || currentVideo == null || v.getVid() != currentVideo.getVid() || !(v.title.equals(currentVideo.title))) {
                currentVideo = markCurrent(v);

                if(getActivity() instanceof DetailHost) {
                    ((DetailHost) getActivity()).onItemChanged(currentVideo);
                }

                removeCommentItems();
                updateCurrentItem();
                loadUploader();
                loadComments(true);
            }
        }
    }

    public void dismissDialog() {
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showVodInfo() {
        if(getActivity() instanceof DetailHost) {
            ((DetailHost) getActivity()).onDetailLoaded(vodInfo, currentVideo, true);
        }
    }

    public ShareData getShareInfo() {
        if (vodInfo != null && currentVideo != null) {
            return ShareContentFactory.createFromVideo(vodInfo, currentVideo);
        } else {
            return null;
        }
    }

    /**
     * For example, vid 42 titled News gives 42_News; returns an empty string when nothing is
     * current.
     */
    public String getVideoKey() {
        if (currentVideo != null) {
            return currentVideo.getVid() + "_" + currentVideo.getTitle();
        }
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // context is taken from the inflater first because the loaders and the adapter below use
        // it.
        context = inflater.getContext();

        readArguments();

        rootView = inflater.inflate(R.layout.finance_fragment_vod_detail, container, false);

        loadingLayout = rootView.findViewById(R.id.loading_layout);

        listView = (PullToRefreshExpandableListView) rootView.findViewById(R.id.list);
        listView.setOnGroupClickListener(new GroupClickBlocker(this));
        // Only pull-to-load is used, for comment paging.
        listView.setPullRefreshEnable(false);
        listView.setPullAndRefreshListViewListener(new PullRefreshListener(this));

        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_all_layout, null);

        commentHeader = new CommentHeaderControler(context, listView);
        commentHeader.init();

        sendCommentView = (SendCommentView) rootView.findViewById(R.id.send_comment);
        sendCommentView.setOnClickSendCommentViewCallBack(commentCallback);

        // The adapter must exist before loadVodInfo so that later refreshList calls have a list to
        // redraw.
        setupAdapter();

        loadVodInfo();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation.
        if(sendCommentView != null) {
            sendCommentView.updateUserInfo(context);
        }
    }
}
