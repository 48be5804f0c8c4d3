/*
 * Shows the detail page of a finance live broadcast. onCreateView reads the content id, wires up
 * the list, the comment controller, the send box, the banner and the half chat room, and then
 * starts loading through a ThreadPool task. The host (DetailHost or FinanceVideoPlayActivity,
 * found through getContext or getActivity) drives the page with setPlayStatus. That switches
 * between the live layout (chat room and banner, with comment views hidden) and the before/after
 * layout (player mask, comment list and send box). List content lives in the shared items list,
 * and each change to it must be followed by refreshAdapter. Chat listeners are added to the
 * activity's Rong client while chatEnabled and removed in onPagePause.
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
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.commentsv3.model.CommentItem;
import com.zalnera.android.data.finance.live.model.ContentDetail;
import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.androidphone.comment.CommentController;
import com.zalnera.androidphone.comment.CommentViewListener;
import com.zalnera.androidphone.comment.SendCommentCallback;
import com.zalnera.androidphone.comment.SendCommentView;
import com.zalnera.androidphone.finance.detail.adapter.FinanceDetailAdapter;
import com.zalnera.androidphone.finance.detail.callback.VodDetailCallback;
import com.zalnera.androidphone.finance.detail.layout.FinanceLiveBanner;
import com.zalnera.androidphone.finance.detail.layout.FinancePlayerMask;
import com.zalnera.androidphone.finance.detail.model.BaseItem;
import com.zalnera.androidphone.finance.detail.model.SectionItem;
import com.zalnera.androidphone.finance.detail.model.item.ChatTitle;
import com.zalnera.androidphone.finance.detail.model.item.CommentGroup;
import com.zalnera.androidphone.layout.VideoPlayerFragment;
import com.zalnera.androidphone.layout.refreshlist.PullToRefreshExpandableListView;
import com.zalnera.androidphone.rongclound.layout.HalfChatRoomView;
import com.zalnera.androidphone.rongclound.model.ChatMessage;
import com.zalnera.androidphone.ui.detail.layout.CommentHeaderControler;
import com.zalnera.androidphone.ui.share.ShareContentFactory;
import com.zalnera.androidphone.ui.share.ShareData;
import com.zalnera.androidphone.utils.BoundedCache;

import java.util.ArrayList;

public class FinanceLiveDetailFragment extends Fragment {

    /**
     * Set only by notifyStarted; isReady also needs playerMask to still be null.
     */
    private boolean ready;

    /**
     * Stores the id under "contentid", the key loadArguments reads in onCreateView. A fragment
     * built without these arguments gets null from getArguments() and would fail there.
     */
    public static FinanceLiveDetailFragment newInstance(String contentId) {
        FinanceLiveDetailFragment fragment = new FinanceLiveDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("contentid", contentId);
        fragment.setArguments(bundle);
        return fragment;
    }

    Context context;

    private View rootView;

    /* views */
    View loadingView;
    PullToRefreshExpandableListView listView;
    View emptyView;
    private FinanceLiveBanner liveBanner;
    private ImageView talkRoomButton;
    private HalfChatRoomView chatRoomView;
    private SendCommentView sendCommentView;
    private FinancePlayerMask playerMask;

    /**
     * Each stub stays null until its view is first shown; after the single inflate, later calls
     * only change its visibility.
     */
    ViewStub emptyStub, noNetStub;

    //data
    String contentId;
    /**
     * Built as "fans_" + contentId. It is both the comment controller's target and the guard in
     * refreshComments.
     */
    private String commentTopic;
    ContentDetail liveInfo;

    //manager
    CommentController commentManager;
    CommentHeaderControler headerController;

    //states
    boolean active = true;
    /**
     * Starts as STATUS_PLAYING, so toggleChatRoom and bindChatRoom treat the page as live until
     * setPlayStatus says otherwise.
     */
    private PlayStatus playStatus = PlayStatus.STATUS_PLAYING;

    private FinanceDetailAdapter adapter;
    /**
     * The same list instance goes to the adapter in setupAdapter. Appends and removals here are
     * seen by the adapter only after refreshAdapter.
     */
    ArrayList<BaseItem> items = new ArrayList<BaseItem>();
    /**
     * Gates registerChatListeners. onPagePause clears it, and only bindChatRoom during live play
     * sets it again.
     */
    private boolean chatEnabled = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run first, because the comment topic and the chat room id below are both derived
        // from contentId.
        loadArguments();
        context = inflater.getContext();
        rootView = inflater.inflate(R.layout.finance_fragment_live_detail, container, false);
        loadingView = rootView.findViewById(R.id.loading_layout);
        listView = (PullToRefreshExpandableListView) rootView.findViewById(R.id.list);
        listView.setOnGroupClickListener(new LiveGroupClickBlocker(this));
        listView.setPullRefreshEnable(false);
        listView.setPullAndRefreshListViewListener(new RefreshListener(this));
        commentTopic = "fans_" + contentId;
        // commentCallback is a field initializer, so it was already built when the fragment was
        // constructed and is non-null here.
        commentManager = new CommentController(context, commentTopic, "channel_comment", commentCallback);
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_all_layout, null);
        headerController = new CommentHeaderControler(context, listView);
        headerController.init();
        sendCommentView = (SendCommentView) rootView.findViewById(R.id.send_comment);
        sendCommentView.setOnClickSendCommentViewCallBack(sendCommentCallback);
        liveBanner = (FinanceLiveBanner) rootView.findViewById(R.id.finance_live_banner);
        talkRoomButton = (ImageView) rootView.findViewById(R.id.finance_show_talk_room);
        talkRoomButton.setOnClickListener(new ReloadClickListener(this));
        chatRoomView = (HalfChatRoomView) rootView.findViewById(R.id.half_chat_view);
        chatRoomView.setChatRoomId("finance_" + contentId);
        // Adds liveBanner and chatRoomView as message listeners, but only when the host is
        // FinanceVideoPlayActivity with a Rong client. It must come after both views are found.
        registerChatListeners();
        setupAdapter();
        // Runs last because it toggles loadingView and may inflate stubs from rootView, which both
        // exist only by this point.
        loadData();
        return rootView;
    }

    /**
     * Wraps the comment in a CommentGroup and appends it at the end of items; nothing is redrawn
     * until refreshAdapter.
     */
    void addComment(CommentItem item) {
        if (items != null) {
            CommentGroup commentGroup = new CommentGroup();
            commentGroup.comment = item;
            items.add(commentGroup);
        }
    }

    /**
     * Appends a ChatTitle that marks where the comment section starts, then asks the controller to
     * reload the topic. hideCommentViews later cuts the list from the last such title. Each call
     * appends another title.
     */
    private void loadComments(boolean requestFromNet) {
        if (commentManager != null) {
            ChatTitle chatTitle = new ChatTitle();
            items.add(chatTitle);
            commentManager.setTargetAndReload(commentTopic, requestFromNet);
        }
    }

    Dialog dialog;
    /**
     * Does nothing when no dialog was set or it is already closed; onPagePause calls it.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    /**
     * Marks the page ready and asks a DetailHost context to refresh the page.
     */
    final void notifyStarted() {
        ready = true;
        if (getContext() instanceof DetailHost) {
            ((DetailHost) getContext()).onPageRefresh();
        }
    }

    private CommentViewListener commentCallback = new LiveCommentListener(this);

    private SendCommentCallback sendCommentCallback = new CommentActionListener(this);

    /**
     * Skips the request when the topic is empty or the controller does not exist yet.
     */
    final void refreshComments() {
        if (!TextUtils.isEmpty(commentTopic) && commentManager != null) {
            commentManager.requestComments();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (sendCommentView != null) {
            // Refreshes the user shown in the send box each time the fragment resumes.
            sendCommentView.updateUserInfo(context);
        }
    }

    /**
     * Counterpart of hideCommentViews: shows the send box and enables pull-to-load on the list.
     */
    private void showCommentViews() {

        if (sendCommentView != null) {
            sendCommentView.setVisibility(View.VISIBLE);
        }

        if (listView != null) {
            listView.setPullLoadEnable(true);
        }

        if (headerController != null) {
            headerController.update(null);
        }
    }

    private void hideCommentViews() {

        if (sendCommentView != null) {
            sendCommentView.setVisibility(View.GONE);
        }

        if (listView != null) {
            listView.setPullLoadEnable(false);
        }

        if (headerController != null) {
            headerController.update(null);
        }
        int size = items.size();
        int index = -1;
        // Scans the whole list so that index ends at the last ChatTitle, not the first.
        for (int i = 0; i < size; i++) {
            BaseItem comment = items.get(i);
            if (comment instanceof ChatTitle) {
                index = i;
            }
        }
        // drop everything from the last comment title to the end of the list
        if (index >= 0) {
            // Each removal at index shifts the tail down, so removing size - index times clears
            // it. For example, 5 items with the last ChatTitle at 2 take three removals, leaving
            // items 0 and 1.
            for (int i = index; i < size; i++) {
                items.remove(index);
            }
        }
    }

    private VodDetailCallback adapterCallback = new DetailActionListener(this);

    /**
     * Stops the mask countdown; onDestroy calls it so the countdown does not outlive the fragment.
     */
    private void releaseMask() {
        if (playerMask != null) {
            playerMask.stopCountDown();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseMask();
    }

    /**
     * Builds a new mask on each call and binds it to the current liveInfo and playStatus. Once it
     * exists, isReady returns false.
     */
    private void showPlayerMask() {
        playerMask = new FinancePlayerMask(context);
        playerMask.setStatusListener(new PlayStatusListener(this));
        playerMask.bind(liveInfo, playStatus);
        if (getContext() instanceof DetailHost) {
            ((DetailHost) getContext()).showMaskView(playerMask);
        }
    }

    DetailMessageHandler liveBannerListener = new DetailMessageHandler(this);

    /**
     * Acts only during live play. It flips the chat room between GONE and VISIBLE with a 300 ms
     * slide and swaps the button icon to match. Visibility is set before the animation starts, and
     * fillAfter is false, so the view does not hold the animation's last frame.
     */
    final void toggleChatRoom() {
        if (playStatus == PlayStatus.STATUS_PLAYING) {
            talkRoomButton.setVisibility(View.VISIBLE);
            if (chatRoomView.getVisibility() == View.GONE) {
                chatRoomView.setVisibility(View.VISIBLE);
                // The Y delta from 1.0 to 0.0 of its own height starts the view one full height
                // below its place and slides it up.
                TranslateAnimation animationToShow = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
                animationToShow.setInterpolator(new AccelerateDecelerateInterpolator());
                animationToShow.setDuration(300);
                animationToShow.setFillAfter(false);
                animationToShow.setAnimationListener(new ChatRoomShowListener(this));
                chatRoomView.startAnimation(animationToShow);
                talkRoomButton.setImageResource(R.drawable.finance_show_talk_room_icon);
            } else if (chatRoomView.getVisibility() == View.VISIBLE) {
                chatRoomView.setVisibility(View.GONE);
                // The reverse of the show animation: it slides from its place down by one full
                // height.
                TranslateAnimation animationToHide = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f);
                animationToHide.setInterpolator(new AccelerateDecelerateInterpolator());
                animationToHide.setDuration(300);
                animationToHide.setFillAfter(false);
                animationToHide.setAnimationListener(new ChatRoomHideListener(this));
                chatRoomView.startAnimation(animationToHide);
                talkRoomButton.setImageResource(R.drawable.finance_hide_talk_room_icon);
            }
        }
    }

    /**
     * Returns null unless liveInfo has at least one channel. The id comes from the first channel,
     * parsed with -1 as the fallback. The content title fills both the title and the name.
     */
    private LiveProgram buildPlayInfo() {
        LiveProgram liveProgram = null;
        if (liveInfo != null && liveInfo.channels != null && liveInfo.channels.size() > 0) {
            liveProgram = new LiveProgram(ParseUtil.parseLong(liveInfo.channels.get(0).channelId, -1));
            String contentName = liveInfo.title;
            liveProgram.beginTime = liveInfo.beginTime;
            liveProgram.endTime = liveInfo.endTime;
            liveProgram.status = liveInfo.status;
            liveProgram.liveTime = liveInfo.liveTime;
            liveProgram.setTitle(contentName);
            liveProgram.setName(contentName);
            liveProgram.setImageUrl(liveInfo.imageUrl);
        }
        return liveProgram;
    }

    private void setupAdapter() {
        adapter = new FinanceDetailAdapter(context, items, adapterCallback);
        listView.setAdapter(adapter);
    }

    /**
     * Expands every group after each change, so newly added groups appear already open.
     */
    final void refreshAdapter() {
        if (adapter != null && listView != null) {
            adapter.notifyDataSetChanged();
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                listView.expandGroup(i);
            }
        }
    }

    final void onRequestError() {
        // Unlike the other host calls, this one looks the host up through getActivity.
        if (getActivity() instanceof DetailHost) {
            ((DetailHost) getActivity()).onPlayError(VideoPlayerFragment.PlayError.DETAIL_REQUEST_ERROR);
        }
        showEmptyView();
    }

    /**
     * The stub is inflated once, and the click listener goes on the inflated view; later calls
     * only make it visible again.
     */
    private void showEmptyView() {
        loadingView.setVisibility(View.GONE);
        if (emptyStub == null) {
            emptyStub = (ViewStub) rootView.findViewById(R.id.empty_layout);
            emptyStub.inflate().setOnClickListener(new LiveEmptyClickListener(this));
        }
        emptyStub.setVisibility(View.VISIBLE);
    }

    private void showNoNetView() {
        loadingView.setVisibility(View.GONE);
        if (noNetStub == null) {
            noNetStub = (ViewStub)rootView.findViewById(R.id.no_net_layout);
            noNetStub.inflate().setOnClickListener(new LiveNoNetClickListener(this));
        }
        noNetStub.setVisibility(View.VISIBLE);
    }

    /**
     * With no network it shows the no-network view and reports DETAIL_NO_NETWORK to the host.
     * Otherwise it shows loading and queues a LiveDataLoader on ThreadPool.
     */
    final void loadData() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showNoNetView();
            if (getActivity() instanceof DetailHost) {
                ((DetailHost) getActivity()).onPlayError(VideoPlayerFragment.PlayError.DETAIL_NO_NETWORK);
            }
        } else {
            loadingView.setVisibility(View.VISIBLE);
            ThreadPool.add(new LiveDataLoader(this));
        }
    }

    public void loadArguments() {
        contentId = getArguments().getString("contentid");
    }

    /**
     * STATUS_PLAYING hides the comment section, clears loading and shows the banner with an
     * order-2 section timed from liveInfo.liveTime (0 if there is no liveInfo), then toggles the
     * chat room. Because toggleChatRoom flips visibility, two playing calls show and then hide it.
     * Before or after play shows the mask and comment views and reloads comments from the network.
     * Any other status is only stored.
     */
    public void setPlayStatus(PlayStatus playStatus) {
        this.playStatus = playStatus;
        if (this.playStatus == PlayStatus.STATUS_PLAYING) {
            hideCommentViews(); refreshAdapter(); loadingView.setVisibility(View.GONE);
            SectionItem sectionItem = new SectionItem(); sectionItem.order = 2; sectionItem.time = liveInfo == null ? 0 : liveInfo.liveTime;
            liveBanner.setData(sectionItem); liveBanner.setVisibility(View.VISIBLE); toggleChatRoom();
        } else if (this.playStatus == PlayStatus.STATUS_AFTER_PLAY || this.playStatus == PlayStatus.STATUS_BEFORE_PLAY) {
            talkRoomButton.setVisibility(View.GONE); showPlayerMask(); showCommentViews(); loadComments(true);
        }
    }

    /**
     * Only during live play does it re-enable chat, add the listeners and pass the message cache
     * to the chat room.
     */
    public void bindChatRoom(BoundedCache<ChatMessage> messages) {
        if (PlayStatus.STATUS_PLAYING == playStatus) {
            if ( ! chatEnabled ) {
                chatEnabled = true;
            }
            registerChatListeners();
            if (chatRoomView != null) {
                chatRoomView.setMessages(messages);
            }
        }
    }

    /**
     * Live play sends buildPlayInfo (which may be null) to the host. After play, it turns the
     * first replay video into a Video with forceTitle set. Before play, it does nothing.
     */
    public void playVideo(boolean autoPlay) {
        if (playStatus == PlayStatus.STATUS_PLAYING) {
            if (getContext() instanceof DetailHost) {
                ((DetailHost) getContext()).onPlayListChanged(buildPlayInfo(), autoPlay);
            }
        } else if (playStatus == PlayStatus.STATUS_AFTER_PLAY) {
            if (getContext() instanceof DetailHost && liveInfo != null && liveInfo.replay != null && liveInfo.replay.videos != null && liveInfo.replay.videos.size() > 0) {
                com.zalnera.android.data.finance.detail.model.VideoItem videoChapter = liveInfo.replay.videos.get(0);
                com.zalnera.android.data.model.Video video = new com.zalnera.android.data.model.Video();
                video.vid = videoChapter.vid;
                video.title = videoChapter.title;
                video.forceTitle = true;
                video.sloturl = videoChapter.slotUrl;
                ((DetailHost) getContext()).onVideoSelected(video, autoPlay);
            }
        }
    }

    /**
     * Closes the reply dialog, disables chat so registerChatListeners stops adding, removes the
     * listeners and dismisses the dialog.
     */
    public void onPagePause() {
        if (chatRoomView != null) {
            chatRoomView.hideReplyDialog();
        }
        if (chatEnabled) {
            chatEnabled = false;
        }
        unregisterChatListeners();
        dismissDialog();
    }

    public void onPageRelease() {
        if (chatRoomView != null) {
            chatRoomView.updateAvatar();
        }
    }

    public void registerChatListeners() {
        if(getContext() instanceof FinanceVideoPlayActivity) {
            if (chatEnabled && ((FinanceVideoPlayActivity) getContext()).getRongClient() != null) {
                ((FinanceVideoPlayActivity) getContext()).getRongClient().addMessageListener(liveBanner);
                ((FinanceVideoPlayActivity) getContext()).getRongClient().addMessageListener(chatRoomView);
            }
        }
    }

    /**
     * Unlike registration, it ignores chatEnabled and removes both listeners whenever the Rong
     * client exists.
     */
    public void unregisterChatListeners() {
        if(getContext() instanceof FinanceVideoPlayActivity) {
            if (((FinanceVideoPlayActivity) getContext()).getRongClient() != null) {
                ((FinanceVideoPlayActivity) getContext()).getRongClient().removeMessageListener(liveBanner);
                ((FinanceVideoPlayActivity) getContext()).getRongClient().removeMessageListener(chatRoomView);
            }
        }
    }

    public boolean isReady() {
        return ready && playerMask == null;
    }

    public ShareData getShareData() {
        return ShareContentFactory.createFromFeed(liveInfo);
    }

    /**
     * For category "stock" and title "Open" this returns "stock_Open"; without liveInfo it returns
     * an empty string.
     */
    public String getShareTitle() {
        return liveInfo != null ? (liveInfo.category + "_" + liveInfo.title) : "";
    }

    public PlayStatus getPlayStatus() {
        return playStatus;
    }
}
