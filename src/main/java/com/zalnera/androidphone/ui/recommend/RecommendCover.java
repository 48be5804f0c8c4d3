/*
 * The cover carousel at the top of a list. It inflates a header that holds an AutoScrollViewPager,
 * a SwitchPoint indicator and title and subtitle views, and shows them only when there are live
 * items. setItems, or setFinanceItems which first turns VideoItems into H5Info, sizes the pager
 * from the screen width and drops expired H5Info entries. It then creates or refreshes the
 * CoverPagerAdapter, puts the pager in the middle of its range and starts or stops auto play. Page
 * changes come back through setIndicatorAndTitle, and clicks through onItemClicked, which routes
 * each item by class, type and flag before notifying the external listener.
 */
package com.zalnera.androidphone.ui.recommend;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.DataService;
import com.zalnera.android.data.account.AccountUtils;
import com.zalnera.android.data.common.ClockSync;
import com.zalnera.android.data.model.ApiResponse;
import com.zalnera.android.data.model.AppInfo;
import com.zalnera.android.data.model.ChannelType;
import com.zalnera.android.data.model.DownloadItem;
import com.zalnera.android.data.model.RecommendItem;
import com.zalnera.android.data.model.h5.H5Info;
import com.zalnera.android.data.model.bip.BipManager;
import com.zalnera.android.download.manager.DownloadHelper;
import com.zalnera.android.download.manager.DownloadRecordBuilder;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.android.util.ToastUtil;
import com.zalnera.androidphone.finance.base.a.ListItem;
import com.zalnera.androidphone.finance.home.model.VideoItem;
import com.zalnera.androidphone.layout.SwitchPoint;
import com.zalnera.androidphone.ui.category.CategoryWebActivity;
import com.zalnera.androidphone.ui.category.SchemeRouter;
import com.zalnera.androidphone.utils.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendCover extends RelativeLayout {
	/**
	 * 宽高比，浮点数
	 */
	private float aspectRatio = 0.5625f;

	private ArrayList<ApiResponse> items = new ArrayList<ApiResponse>();
	/**
	 * Filled only by setFinanceItems. While it has entries, an H5Info click that is not an ad
	 * opens the financeItems entry at the clicked position instead of the H5Info.
	 */
	List<ListItem> financeItems = new ArrayList<ListItem>();
	private CoverPagerAdapter pagerAdapter;
	private View coverContainer;
	private TextView titleView;
	private TextView subtitleView;
	private AutoScrollViewPager viewPager;
	private SwitchPoint switchPoint;

	private OnCoverItemClickListener onItemClickListener;
	/**
	 * Read on each setItems call; setShowing changes it only for later calls.
	 */
	private boolean autoPlay = true;

	private CoverFlag flag = CoverFlag.RECOMMEND;

	private String moduleId;

	/**
	 * Passed to SchemeRouter.openItem when an H5Info item is clicked.
	 */
	private int viewFrom = 0;

	public RecommendCover(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public RecommendCover(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public RecommendCover(Context context, CoverFlag flag) {
		super(context);
		this.context = context;
		this.flag = flag;
		initViews();
	}

	public static void onCoverClicked(Context context, int position, RecommendItem cover, String sourceOfStat) {
		// Actions by type: "1" opens the link in an external viewer, asking first on mobile data,
		// and "2" opens CategoryWebActivity. "3" and "8" start app downloads. "4", "5" and "7"
		// pass the item to openLiveChannel or openChannel with type codes 0/0, 1/2 and 1/1. "6"
		// and any other value do nothing.
		if ("1".equals(cover.getType())) {
			try {
				if (NetworkUtils.isMobileNetwork(context)) {
					// 如果是手机网络，提示用户
					AppHelper.showPlayerDialog(context, new OpenLinkCallback(cover,context));
				} else {
					// On mobile data, the link is opened only through the callback given to
					// AppHelper.showPlayerDialog; otherwise it is viewed at once. Failures such as
					// a missing viewer activity are logged.
					Uri uri = Uri.parse(cover.getLink());
					context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
				}
			} catch (Exception e) {
				LogUtils.error(e.toString(), e);
			}
		} else if ("2".equals(cover.getType())) {
            // 开启专题
			Intent intent = new Intent(context, CategoryWebActivity.class);
			ChannelType channel = new ChannelType();
			channel.type = cover.getType();
			channel.link = cover.getLink();
			channel.setName(cover.getTitle());
			// The channel is passed under the "_type" extra.
			intent.putExtra("_type", channel);
			context.startActivity(intent);
		} else if ("3".equals(cover.getType())) {
			// 下载
			DownloadItem download = new DownloadItem();
			download.setId(cover.id);
			download.setPackageName(cover.packageName);
			download.setName(cover.getTitle());
			download.setDownloadUrl(cover.getLink());
			download.type = "app";
			DownloadHelper.startDownload(context, download);
		} else if ("4".equals(cover.getType())) {
			// 开启点播
			if ("live".equals(cover.getPlayType())) {
				openLiveChannel(context, cover, 0, sourceOfStat);// 直播
			} else {
				openChannel(context, cover, 0);// 点播
			}

		} else if ("5".equals(cover.getType())) {
			// 开启直播频道
			if ("live".equals(cover.getPlayType())) {
				openLiveChannel(context, cover, 1, sourceOfStat);// 直播
			} else {
				openChannel(context, cover, 2);// 点播
			}
		} else if ("6".equals(cover.getType())) {
			// 不处理

		} else if ("7".equals(cover.getType())) {
			if ("live".equals(cover.getPlayType())) {
				openLiveChannel(context, cover, 1, sourceOfStat);// 直播
			} else {
				openChannel(context, cover, 1);// 点播
			}
		} else if ("8".equals(cover.getType())) {
			// 客户端应用下载
			Object target = cover.getTarget();
			if (null != target) {
				// The target must be an AppInfo or the cast throws; a null target skips the whole
				// branch, including the tracking event.
				AppInfo appInfo = (AppInfo) target;

                DownloadItem download = new DownloadItem();
				download.setName(appInfo.getName());
				download.setId("" + appInfo.getId());
				download.setPackageName(appInfo.getPackageName());
				download.setDownloadUrl(appInfo.getDownloadUrl());
                download.type = "app";
				DownloadInfo downInfo = DownloadHelper.getDownloadInfo(context, download.getPackageName());
                // A stored download whose mControl is 3 gets the control value "2" instead of a
                // new download. Only a fresh start records the click and sends the click-count
                // request.
                if (downInfo != null && downInfo.mControl == 3) {
                    DownloadHelper.controlDownload(context, downInfo.mId, "2");
                } else {
                    DownloadHelper.startDownload(context, new DownloadRecordBuilder().build(download));

                    // 统计
                    DownloadHelper.recordDownloadEvent(context, "click", appInfo.getStatId(), download.getPackageName());

                    DataService.appRecomDataSendBip(
                            DataService.getAppClickCountUrl(context, DataService.getReleaseChannel(), "aphone",
                                    appInfo.getStatId(), download.getPackageName()));
                }
				// The event name uses the one-based position, so position 0 gives
				// "aps_hot_horizontal1".
				BipManager.onEvent(context, "aps_hot_horizontal" + ((position + 1)), BipManager.EventType.tk, null);
			}
		}
	}

	private static void openChannel(Context context, RecommendItem cover, int type) {
	}

	private static void openLiveChannel(Context context, RecommendItem cover, int type, String source) {
	}

	void onItemClicked(View view, ApiResponse item, int position) {
		if (view == null || item == null) {
			return;
		}
		if (item instanceof RecommendItem) {
			RecommendItem cover = (RecommendItem) item;
			// RecommendItem clicks take effect only under the RECOMMEND, VIP or APP flags; any
			// other flag goes straight to the external listener.
			if (flag == CoverFlag.RECOMMEND || flag == CoverFlag.VIP || flag == CoverFlag.APP) {
				onCoverClicked(getContext(), position, cover, "");
				BipManager.onEvent(getContext(), item, moduleId + "." + (position + 1), flag);
			}
		} else if (item instanceof H5Info) {
			H5Info h5Info = (H5Info) item;
			if ("ads".equals(h5Info.type)) {
				ToastUtil.showShortMsg(context, "广告点击");
			} else if (!financeItems.isEmpty()) {
				// Reads financeItems at the click position, which assumes it lines up with items
				// as setFinanceItems filled them.
				SchemeRouter.openFinanceItem(context, financeItems.get(position));
			} else {
				SchemeRouter.openItem(context, h5Info, viewFrom);
				BipManager.onEvent(getContext(), item, moduleId);
			}
			// This event map is recorded for every H5Info click, ads included.
			Map<String, String> map = new HashMap<String, String>();
			map.put("source", moduleId);
			map.put("slideshow", h5Info.title);
			AccountUtils.recordUmengEvent(context, "slideshow_click", map);
		}
		if (onItemClickListener != null) {
			onItemClickListener.onItemClick(view, item, position);
		}
	}

	/**
	 * Filters in place by ClockSync time. Null entries are dropped, and so are H5Info entries not
	 * yet started or already ended; 0 for either time means no limit. For example, a startTime of
	 * 0 with an endTime in the past is removed. Other item types are always kept, and a null or
	 * empty list is left as it is.
	 */
	private void filterExpired(ArrayList<ApiResponse> items) {
		if (items != null && !items.isEmpty()) {
			ArrayList<ApiResponse> filtered = new ArrayList<ApiResponse>();
			for (ApiResponse apiResponse : items) {
				if (apiResponse != null) {
					if (apiResponse instanceof H5Info) {
                        long st = ((H5Info) apiResponse).startTime;
                        long end = ((H5Info) apiResponse).endTime;
                        // 未到开始时间或已过结束时间的不显示
                        if ((st != 0 && ClockSync.getCurrentTime() < st) || (end != 0 && end < ClockSync.getCurrentTime()))
                            continue;
                    }
					filtered.add(apiResponse);
				}
			}
			items.clear();
			items.addAll(filtered);
		}
	}

	private void initViews() {
		View cover = View.inflate(getContext(), R.layout.recommend_listview_header, null);
		addView(cover);

		coverContainer = findViewById(R.id.layout);
		// Stays hidden until setItems finds at least one live item.
		setShow(false);

		viewPager = (AutoScrollViewPager) findViewById(R.id.myViewPager);
		switchPoint = (SwitchPoint) findViewById(R.id.switcherbtn_container);
		titleView = (TextView) findViewById(R.id.recomm_name);
		subtitleView = (TextView) findViewById(R.id.recomm_name_sub);
		viewPager.setOnPageChangeListener(new CoverPageChangeListener(this));
	}

	private void updateIndicator() {
		if (items == null || items.isEmpty() || switchPoint == null) {
			return;
		}
        // Rebuilds the indicator with one point per item and the display type set by setType.
        switchPoint.initPoints(items.size(), displayType);

		if (viewPager != null) {
			setIndicatorAndTitle(viewPager.getCurrentItem());
		}
	}

	final void setIndicatorAndTitle(int position) {
		if (items != null && !items.isEmpty()) {
            final int infoSize = items.size();
			int selectPosition = position % infoSize;

			LogUtils.debug("asmith setIndicatorAndTitle position:" + selectPosition);
			// Only a negative position can fail this check, because the modulo is otherwise below
			// infoSize.
			if (selectPosition < 0 || selectPosition >= infoSize) {
				return;
			}
			if (switchPoint != null) {
				switchPoint.setSelectedSwitchBtn(selectPosition);
			}

            ApiResponse item = items.get(selectPosition);
			if (item == null) {
				return;
			}
            String title = "";
            String pointText = "";
            if (item instanceof RecommendItem) {
                title = ((RecommendItem) item).getTitle();
            } else if (item instanceof H5Info) {
                H5Info h5Info = (H5Info) item;
                title = h5Info.title;
                pointText = h5Info.subtitle;
            }
            titleView.setText(title);
            // An empty subtitle, which RecommendItem always gives, hides the subtitle view.
            if (TextUtils.isEmpty(pointText)) {
                subtitleView.setVisibility(View.GONE);
            } else {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(pointText);
            }
		}
	}

    /**
     * 自动滚
     */
    public void startAutoPlay() {
        LogUtils.debug("asmith startAutoPlay-->" + moduleId);
        if (viewPager != null) {
            viewPager.startAutoPlay();
        }
    }

    /**
     * 设置数据
     * @param results
     * @param ratio
     */
    public void setItems(ArrayList<? extends ApiResponse> results, float ratio) {
        if (results != null && !results.isEmpty()) {
            // A ratio of zero or less falls back to 0.5625.
            if (ratio > 0) {
                this.aspectRatio = ratio;
            } else {
                this.aspectRatio = 0.5625f;
            }

            // -1 is MATCH_PARENT, so the pager fills the width.
            int width = -1;
            // The height follows the screen width times the ratio. For example, 1080 px times the
            // default 0.5625 gives 607 px.
            int height = (int) (getResources().getDisplayMetrics().widthPixels * this.aspectRatio);
            FrameLayout.LayoutParams adwLp = new FrameLayout.LayoutParams(width, height);
            viewPager.setLayoutParams(adwLp);

            // The list is copied and then filtered in place; the adapter keeps its own copy, made
            // when it is created or in updateItems.
            items.clear();
            items.addAll(results);

            filterExpired(items);
            if (items.isEmpty()) {
                setShow(false);
            } else {
                setShow(true);
                if (pagerAdapter == null) {
                    pagerAdapter = new CoverPagerAdapter(getContext(), items);
                    pagerAdapter.setItemClickListener(new CoverPagerClickHandler(this));
                    viewPager.setAdapter(pagerAdapter);
                    // Starts in the middle of the endless range on a multiple of the item count,
                    // so the first item shows and the user can still swipe back. With 5 items this
                    // is 5 * (2147483647 / 10) = 1073741820, and 1073741820 % 5 = 0.
                    viewPager.setCurrentItem(items.size() * (Integer.MAX_VALUE / (items.size() * 2)));
                } else {
                    // The position is reset before updateItems, so each refresh goes back to the
                    // first item.
                    viewPager.setCurrentItem(items.size() * (Integer.MAX_VALUE / (items.size() * 2)));
                    pagerAdapter.updateItems(items);
                }
                updateIndicator();
                // Auto play follows the autoPlay flag on every refresh.
                if (autoPlay) {
                    startAutoPlay();
                } else {
                    stopAutoPlay();
                }
            }
        }
    }

	public void setFinanceItems(List<VideoItem> items, float radio) {
		if (items == null || items.isEmpty()) {
			return;
		}
		financeItems.clear();
		financeItems.addAll(items);
		ArrayList<H5Info> h5_items = new ArrayList<H5Info>();
		for (VideoItem videoItem : items) {
			H5Info h5Info = new H5Info();
			// Only the second image and title fields, plus subtitle, author and url, are carried
			// into the H5Info used for display.
			h5Info.imageUrl = videoItem.imageUrl2;
			h5Info.title = videoItem.title2;
			h5Info.subtitle = videoItem.subtitle;
			h5Info.author = videoItem.author;
			h5Info.url = videoItem.url;
			h5_items.add(h5Info);
		}
		// The ratio goes on to setItems, where zero or less means the default.
		setItems(h5_items, radio);

	}

	/*
	 * 设置显示隐藏
	 */
	public void setShow(boolean show) {
		if (coverContainer != null) {
			coverContainer.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	/*
	 * 设置是否自动轮播
	 */
	public void setShowing(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	/**
	 * Read only by updateIndicator, which runs from setItems, so setType must be called before
	 * setItems to take effect.
	 */
	private int displayType = 1;
	final Context context;

    /**
     * 设置type
     * @param idx
     */
    public void setType(int idx) {
		this.displayType = idx;
	}

	public CoverFlag getFlag() {
		return flag;
	}

	/**
	 * 停止自动轮播
	 */
	public void stopAutoPlay() {
		LogUtils.debug("asmith stopAutoPlay-->" + moduleId);
		if (viewPager != null) {
			viewPager.stopAutoPlay();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		LogUtils.debug("asmith RecommendCover onDetachedFromWindow");
		// Removes the pending page tick when the view leaves the window, so no page flips are
		// queued while it is detached.
		if (viewPager != null) {
			viewPager.stopAutoPlay();
		}
	}

	public void setFlag(CoverFlag flag) {
		this.flag = flag;
	}

	/**
	 * 设置模块ID
	 * 
	 * @param moduleId
	 */
	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	public void setOnItemClickListener(OnCoverItemClickListener listener) {
		onItemClickListener = listener;
	}

	public void setViewFrom(int viewFrom) {
		this.viewFrom = viewFrom;
	}
}
