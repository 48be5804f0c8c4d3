/*
 * Fragment showing a live channel's detail: a title banner, a chat room panel and an expandable
 * list of upcoming programs. onCreateView reads the arguments, wires the views, attaches the chat
 * room, builds the adapter and calls loadData. loadData shows a no-network view, or fetches
 * missing video info through VideoInfoCallback before requesting the program list through
 * DataCallback. Results return through onDataReceived, which trims programs into dataList, and
 * then markLoaded. chatRoomShown decides whether the panel is registered with the host activity's
 * chat client.
 */
package com.zalnera.androidphone.finance.detail;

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
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.data.model.LiveSelection;
import com.zalnera.android.data.model.StationProgram;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.androidphone.finance.detail.adapter.FinanceDetailAdapter;
import com.zalnera.androidphone.finance.detail.callback.ActionCallback;
import com.zalnera.androidphone.finance.detail.loader.ChannelDetailLoader;
import com.zalnera.androidphone.finance.detail.loader.LiveParadeLoader;
import com.zalnera.androidphone.finance.detail.model.BaseItem;
import com.zalnera.androidphone.finance.detail.model.SectionItem;
import com.zalnera.androidphone.finance.detail.model.item.StationTitleItem;
import com.zalnera.androidphone.finance.detail.layout.FinanceLiveBanner;
import com.zalnera.androidphone.finance.detail.util.TimeUtils;
import com.zalnera.androidphone.layout.VideoPlayerFragment.PlayError;
import com.zalnera.androidphone.rongclound.layout.HalfChatRoomView;
import com.zalnera.androidphone.rongclound.model.ChatMessage;
import com.zalnera.androidphone.ui.share.ShareContentFactory;
import com.zalnera.androidphone.ui.share.ShareData;
import com.zalnera.androidphone.utils.BoundedCache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class VideoDetailFragment extends Fragment {

    /**
     * Set true by markLoaded once a list load finishes, whatever its outcome; nothing here sets it
     * back to false.
     */
    private boolean loaded; // 是否加载完成
    private Context context;
    private View loadingLayout; // 加载中
    private ImageView talkRoomIcon; // 聊天室按钮
    private FinanceLiveBanner liveBanner; // 页面主要标题
    private HalfChatRoomView chatRoomView; // 聊天室界面
    /**
     * Starts true so the attachChatRoom call in onCreateView registers the panel. pauseChatRoom
     * clears it and onChatRoomUpdated sets it again.
     */
    private boolean chatRoomShown = true; // 是否显示聊天室
    private ExpandableListView listView;
    private FinanceDetailAdapter adapter;
    private LiveParadeLoader dataLoader;
    private ChannelDetailLoader videoInfoLoader;
    /**
     * These callbacks are created with the fragment, so the same instances serve every load;
     * DataCallback holds this fragment only weakly.
     */
    private DataCallback dataCallback = new DataCallback(this);
    private ActionCallback adapterListener = new ChatRoomListener(this);
    /**
     * Created in initAdapter and shared with the adapter by reference. onDataReceived appends to
     * it, and refreshExpandedList redraws it.
     */
    private ArrayList<BaseItem> dataList;
    /**
     * Package-private so the listeners and VideoInfoCallback can read it, and so VideoInfoCallback
     * can fill in its title and URLs.
     */
    LiveProgram video;
    private String cid;
    private int viewFrom;
    private View rootView;
    /**
     * Null until the empty or no-network view is first needed. Once set, it marks that the stub
     * was already inflated with its retry listener.
     */
    ViewStub emptyLayout;
    ViewStub noNetLayout;

    /**
     * Arguments go into a Bundle so they survive fragment recreation. readArguments reads back the
     * same three keys, and the video must be Serializable.
     */
    public static VideoDetailFragment newInstance(LiveProgram video, String cid, int viewFrom) {

        VideoDetailFragment fragment = new VideoDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("video", video);
        bundle.putString("cid", cid);
        bundle.putInt("viewFrom", viewFrom);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Makes visible the chat icon, banner and chat panel that loadData hid, and labels the banner
     * with the video title.
     */
    void bindVideo(LiveProgram video) {
        SectionItem sectionItem = new SectionItem();
        sectionItem.label = video.getTitle();
        sectionItem.order = 3;
        talkRoomIcon.setVisibility(View.VISIBLE);
        liveBanner.setVisibility(View.VISIBLE);
        liveBanner.setData(sectionItem);
        chatRoomView.setVisibility(View.VISIBLE);
    }

    private void notifyHostData(List<LiveSelection> data) {
        if (getActivity() instanceof DetailHost) {
            ((DetailHost) getActivity()).onListLoaded(data);
        }
    }

    /**
     * Works on a serialized deep copy so that the trimming below does not touch the loader's list.
     * If copying fails, copyList returns null and nothing else happens.
     */
    final void onDataReceived(final List<LiveSelection> _data) {

        List<LiveSelection> data = copyList(_data);
        if (data != null) {
            // One timestamp string, in the same pattern as the program times built below, is used
            // for every range check.
            String now = TimeUtils.formatNow("yyyy-MM-dd HH:mm:ss");

            // At most the first two selections are processed; for example, 5 selections give 2 and
            // 1 gives 1.
            for (int j = 0, count = data.size() > 2 ? 2 : data.size(); j < count; j++) {
                ArrayList<StationProgram> array = data.get(j).getPrograms();
                int count2 = array == null ? 0 : array.size();
                for (int i = 0; i < count2; i++) {
                    // Removes null or untitled programs in place. The i-- and count2-- steps
                    // recheck the element that shifted into slot i. For titles [A, "", B], slot 1
                    // is removed, B moves to slot 1 and is checked next.
                    if (array.get(i) == null || TextUtils.isEmpty(array.get(i).getTitle())) {
                        array.remove(i);
                        i--;
                        count2--;
                    }
                }
            }

            for (int i = 0, count = data.size() > 2 ? 2 : data.size(); i < count; i++) {
                LiveSelection liveSelection = data.get(i);
                StationTitleItem stationTitleItem = new StationTitleItem();
                ArrayList<StationProgram> programs = liveSelection.getPrograms();
                int index = -1;
                int programCount = programs == null ? 0 : programs.size();
                // Finds the first program whose window fails TimeUtils.isInRange. If programs 0
                // and 1 pass and program 2 fails, index becomes 2.
                for (int j = 0; j < programCount; j++) {
                    if (!TimeUtils.isInRange(now, liveSelection.getDate() + " " + programs.get(j).getStartTime(),
                            liveSelection.getDate() + " " + programs.get(j).getEndTime(),
                            "yyyy-MM-dd HH:mm:ss")) {
                        // 从第一个不满足时间条件的节目开始保留
                        index = j;
                        break;
                    }
                }
                // If every program passes or the list is empty, index stays -1 and that selection
                // adds no item.
                if (index != -1) {
                    // Clearing the subList removes the leading programs from the selection's own
                    // list; with index 2, programs 0 and 1 go.
                    programs.subList(0, index).clear();
                    stationTitleItem.station = liveSelection;
                    // The adapter reads these values under the item's field names: stationName
                    // carries cid, count carries viewFrom, title the image URL and time the video
                    // id.
                    stationTitleItem.stationName = cid;
                    stationTitleItem.count = viewFrom;
                    stationTitleItem.title = video.getImageUrl();
                    stationTitleItem.time = video.getId();
                    dataList.add(stationTitleItem);
                }
            }

            // The host receives the same trimmed copy the list shows. Loading is hidden before
            // groups are redrawn and expanded.
            notifyHostData(data);
            loadingLayout.setVisibility(View.GONE);
            refreshExpandedList();
        }
    }

    /**
     * Needs the arguments set by newInstance; the keys must match the ones written there.
     */
    private void readArguments() {
        video = (LiveProgram) getArguments().getSerializable("video");
        cid = getArguments().getString("cid");
        viewFrom = getArguments().getInt("viewFrom");
    }

    /**
     * Also asks a DetailHost context to refresh the page. DataCallback calls it after both the
     * data path and the empty path.
     */
    final void markLoaded() {
        loaded = true;

        if (getContext() instanceof DetailHost) {
            ((DetailHost) getContext()).onPageRefresh();
        }
    }

    /**
     * Must run after listView is found and before loadData, because requestDataList does nothing
     * while dataLoader is null.
     */
    private void initAdapter() {
        dataLoader = new LiveParadeLoader();
        dataLoader.setListener(dataCallback);
        dataList = new ArrayList<BaseItem>();
        adapter = new FinanceDetailAdapter(context, dataList, adapterListener);
        listView.setAdapter(adapter);
    }

    /**
     * Hides all content and the loading view. It inflates the empty stub and attaches its retry
     * listener only on first use.
     */
    final void showEmptyView() {
        talkRoomIcon.setVisibility(View.GONE);
        liveBanner.setVisibility(View.GONE);
        chatRoomView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);

        if (emptyLayout == null) {
            emptyLayout = (ViewStub) rootView.findViewById(R.id.empty_layout);
            emptyLayout.inflate().setOnClickListener(new EmptyRetryListener(this));
        }
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Same lazy inflate-once pattern as showEmptyView, with a retry listener that re-announces the
     * video before reloading.
     */
    private void showNoNetView() {

        loadingLayout.setVisibility(View.GONE);
        if (noNetLayout == null) {
            noNetLayout = (ViewStub) rootView.findViewById(R.id.no_net_layout);
            noNetLayout.inflate().setOnClickListener(new NoNetRetryListener(this));
        }
        noNetLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Without a video this returns at once. Otherwise it hides the content until bindVideo shows
     * it again. When offline, it reports DETAIL_NO_NETWORK to a DetailHost and makes no request.
     */
    final void loadData() {
        if (video == null) {
            return;
        }
        talkRoomIcon.setVisibility(View.GONE);
        liveBanner.setVisibility(View.GONE);
        chatRoomView.setVisibility(View.GONE);
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showNoNetView();
            if (getActivity() instanceof DetailHost) {
                ((DetailHost) getActivity()).onPlayError(PlayError.DETAIL_NO_NETWORK);
            }
            return;
        } else {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        // && binds tighter than ||, so info is fetched when the title is empty, or when both the
        // image and slot URLs are empty. A title with an empty image but a slot URL binds
        // directly.
        if (TextUtils.isEmpty(video.getTitle())
                || TextUtils.isEmpty(video.getImageUrl()) && TextUtils.isEmpty(video.getSlotUrl())) {
            fetchVideoInfo();
        } else {
            bindVideo(video);
            requestDataList();
        }
    }

    /**
     * The loader and its callback are created once and reused on later retries.
     */
    private void fetchVideoInfo() {
        if (videoInfoLoader == null) {
            videoInfoLoader = new ChannelDetailLoader();
            videoInfoLoader.setListener(new VideoInfoCallback(this));
        }
        videoInfoLoader.load(context.getApplicationContext(), video.getId());
    }

    final void requestDataList() {
        if (dataLoader != null) {
            dataLoader.load(context.getApplicationContext(), video, 0, 1);
        }
    }

    /**
     * The group count is read after notifying, so newly added groups are included, and each group
     * is expanded because taps cannot expand them.
     */
    final void refreshExpandedList() {
        if (adapter != null && listView != null) {
            adapter.notifyDataSetChanged();
            for (int i = 0, count = adapter.getGroupCount(); i < count; i++) {
                listView.expandGroup(i);
            }
        }
    }


    /**
     * Deep copy made by a serialization round trip, so the list and every nested object must be
     * Serializable. Any exception yields null, and a null input also comes back as null.
     */
    public List<LiveSelection> copyList(List<LiveSelection> data) {

        List<LiveSelection> data2 = null;
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bo);
            oos.writeObject(data);
            ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bi);
            data2 = (List<LiveSelection>) ois.readObject();
        } catch (Exception e) {
        }
        return data2;
    }

    ///////////////////////////////// 聊天室逻辑///////////////////////////

    public void attachChatRoom() {
        // The panel is attached only when the host is FinanceVideoPlayActivity, the panel is
        // marked shown and a chat client exists.
        if (getContext() instanceof FinanceVideoPlayActivity) {
            if (chatRoomShown && ((FinanceVideoPlayActivity) getContext()).getRongClient() != null) {
                ((FinanceVideoPlayActivity) getContext()).getRongClient().addChatRoomView(chatRoomView);
            }
        }
    }

    /**
     * Incoming messages mark the panel shown again and re-attach it before the messages are handed
     * to the view.
     */
    public void onChatRoomUpdated(BoundedCache<ChatMessage> messages) {

        if (!chatRoomShown) {
            chatRoomShown = true;
        }
        attachChatRoom();
        if (chatRoomView != null) {
            chatRoomView.setMessages(messages);
        }
    }

    /**
     * Detaches whatever the value of chatRoomShown, so it is also used directly by pauseChatRoom.
     */
    public void detachChatRoom() {
        if (getContext() instanceof FinanceVideoPlayActivity) {
            if (((FinanceVideoPlayActivity) getContext()).getRongClient() != null) {
                ((FinanceVideoPlayActivity) getContext()).getRongClient().removeChatRoomView(chatRoomView);
            }
        }
    }

    public boolean isLoaded() {
        return loaded;
    }


    public ShareData getShareInfo() {
        if (video != null) {
            return ShareContentFactory.createFromAlbum(video);
        }
        return null;
    }

    /**
     * Joins the video id and title with an underscore; returns "" when there is no video.
     */
    public String getChatRoomId() {
        return video != null ? video.getId() + "_" + video.getTitle() : "";
    }

    /**
     * Closes any reply dialog and marks the panel hidden, so attachChatRoom skips it until
     * onChatRoomUpdated runs, then unregisters the panel from the client.
     */
    public void pauseChatRoom() {
        if (chatRoomView != null) {
            chatRoomView.hideReplyDialog();
        }
        if (chatRoomShown) {
            chatRoomShown = false;
        }
        detachChatRoom();
    }

    public void resumeChatRoom() {
        if (chatRoomView != null) {
            chatRoomView.updateAvatar();
        }
    }

    /**
     * Visibility changes before the animation starts. Showing slides the panel up from one panel
     * height below; hiding slides it down by one height. Each takes 300 ms, with fillAfter false
     * so no transform remains. An INVISIBLE panel is left as it is.
     */
    public void toggleChatRoom() {
        if (chatRoomView.getVisibility() == View.GONE) {
            chatRoomView.setVisibility(View.VISIBLE);
            TranslateAnimation trans = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
            trans.setInterpolator(new AccelerateDecelerateInterpolator());
            trans.setDuration(300);
            trans.setFillAfter(false);
            trans.setAnimationListener(new ChatRoomShowAnimationListener(this));
            chatRoomView.startAnimation(trans);
            talkRoomIcon.setImageResource(R.drawable.finance_show_talk_room_icon);

        } else if (chatRoomView.getVisibility() == View.VISIBLE) {
            chatRoomView.setVisibility(View.GONE);
            TranslateAnimation trans = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1f);
            trans.setInterpolator(new AccelerateDecelerateInterpolator());
            trans.setDuration(300);
            trans.setFillAfter(false);
            trans.setAnimationListener(new ChatRoomHideAnimationListener(this));
            chatRoomView.startAnimation(trans);
            talkRoomIcon.setImageResource(R.drawable.finance_hide_talk_room_icon);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The context must be captured first, and the arguments read before the chat id is set,
        // because both are used below.
        context = inflater.getContext();
        readArguments();
        rootView = inflater.inflate(R.layout.finance_fragment_station_detail, container, false);
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        listView = (ExpandableListView) rootView.findViewById(R.id.list);
        listView.setOnGroupClickListener(new ExpandGroupClickBlocker(this));
        liveBanner = (FinanceLiveBanner) rootView.findViewById(R.id.finance_live_banner);
        talkRoomIcon = (ImageView) rootView.findViewById(R.id.finance_show_talk_room);
        talkRoomIcon.setOnClickListener(new ChatToggleListener(this));
        chatRoomView = (HalfChatRoomView) rootView.findViewById(R.id.half_chat_view);
        // Falls back to "tv_0" when no video argument was given.
        chatRoomView.setChatRoomId("tv_" + (video != null ? video.getId() : 0L));
        attachChatRoom();
        // The adapter is built after the views are found and before loadData, which needs the
        // list, adapter and loader in place.
        initAdapter();
        loadData();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
