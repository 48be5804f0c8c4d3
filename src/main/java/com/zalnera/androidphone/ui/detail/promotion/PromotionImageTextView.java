/*
 * Shows a promotion as an icon, a title, a subtitle and an action button, and decides what the
 * button does from the promotion's link. A link containing the action marker is parsed as a query
 * string. When its type is download, an AppInfo is built and the button is labelled from the
 * current download task state and wired to start or resume that download. Any other link shows
 * actionText with a plain click listener. setData binds everything and makes a tap on the whole
 * view either press the button or report a click. The shared download listener calls refreshData
 * on each task event, so the label follows the download.
 */
package com.zalnera.androidphone.ui.detail.promotion;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.model.ApiResponse;
import com.zalnera.android.data.model.AppInfo;
import com.zalnera.android.data.promotion.Promotion;
import com.zalnera.android.download.app.AppDownloadRequest;
import com.zalnera.android.download.app.AppDownloadUtils;
import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.util.LogUtils;

import java.net.URLDecoder;

import zalnera.fresco.AsyncImageView;

public class PromotionImageTextView extends BasePromotionView {
    /**
     * Single instance created in the constructor and attached to every task this view starts or
     * resumes, so any of them can trigger refreshData.
     */
    PromotionDownloadRefreshListener downloadListener;
    Context context3;
    Promotion promotion;
    private boolean listenerPending;
    private View clickView;
    /**
     * True once bindButton has seen the action marker in the link, and false after it bound a
     * plain link. It is left unchanged when the promotion or its link is empty.
     */
    public boolean isPpfinanceAction;

    public PromotionImageTextView(Context context) {
        super(context);
        context3 = context;
        downloadListener = new PromotionDownloadRefreshListener(this);
    }

    private void bindDownloadButton(Context context,Button button, final AppInfo app, final String jumpType) {
        int statusTextId = R.string.detail_download;
        // Two lookups by the same sid: diO is the record from AppDownloadUtils, and di is the live
        // task from DownloadManager. The label starts as detail_download.
        DownloadInfo diO = AppDownloadUtils.findDownloadInfo(context, app.getSid());
        DownloadInfo di = DownloadManager.getInstance(context).getTask(app.getSid());
        if (diO != null && diO.mControl != 3 && listenerPending) {
            listenerPending = false;
            DownloadManager.getInstance(context3).setDownloadListener(diO.mId, downloadListener);
        }
        // Precedence: a live task with mControl 1 shows app_detail_loading, and one with mControl
        // 0 shows download_status_wait. Only when there is no live task and diO has mControl 3
        // does the label become download_open if its package is installed, else download_install.
        // Every other combination keeps detail_download.
        if (di != null && di.mControl == 1) {
            statusTextId = R.string.app_detail_loading;
        } else if (di != null && di.mControl == 0) {
            statusTextId = R.string.download_status_wait;
        } else if (di == null && diO != null && diO.mControl == 3) {
            statusTextId = (!TextUtils.isEmpty(diO.appPackage) && AppDownloadUtils.isAppInstalled(context, diO.appPackage)) ? R.string.download_open : R.string.download_install;
        }
        button.setText(statusTextId);
        button.setVisibility(View.VISIBLE);
        // setOnClickListener replaces the previous listener, so repeated refreshes do not stack
        // handlers.
        button.setOnClickListener(new PromotionDownloadClickListener(this, context, app, jumpType));
    }

    void startDownload(Context context, AppInfo app) {
        // An existing task whose mControl is not 1 is resumed only if DownloadHelper.check returns
        // true, and downloadListener is then attached to that task id. With no task, or one with
        // mControl 1, a new download request carrying downloadListener is started.
        DownloadInfo diOld = DownloadManager.getInstance(context).getTask(app.getSid());
        if (diOld != null && diOld.mControl != 1) {
            if (DownloadHelper.check(context, true, true, new PromotionDownloadDialogListener(this, context, diOld), null, true)) {
                DownloadManager.getInstance(context).resumeTask(diOld.mId);
                DownloadManager.getInstance(context).setDownloadListener(diOld.mId, downloadListener);
            }
        } else {
            AppDownloadUtils.startDownload(context, new AppDownloadRequest().setApp(app).setListener(downloadListener));
        }
    }

    private void bindButton(Promotion promotion, Button buttonText) {
        // With no promotion or an empty link, the button keeps whatever text, listener and
        // visibility it had before.
        if (promotion != null && !TextUtils.isEmpty(promotion.link)) {
            String scheme = promotion.link;
            if (scheme.indexOf("ppfinance://page/action") != -1) {
                isPpfinanceAction = true;
                // query keys: type, id, jumptype, apkurl and, for games, gname, gpackagename, gicon
                String type = "", id = "", appUrl = "", jumptype = "", gname = "", gpackagename = "", gicon = "";
                // Only the text after the first '?' is parsed. With no '?', the button is left
                // untouched.
                int pos = scheme.indexOf("?");
                if (pos != -1) {
                    String action = scheme.substring(pos + 1);
                    if (!TextUtils.isEmpty(action)) {
                        String[] kvs = action.split("&");
                        for (int i = 0; i < kvs.length; i++) {
                            String temp = kvs[i];
                            String key[] = temp.split("=");
                            // "type=" splits to just ["type"], so key[1] throws and the catch sets
                            // type to "". The same happens for a pair with no '='. URLDecoder also
                            // throws on a malformed percent escape. On failure id falls back to
                            // "0" and every other key falls back to "".
                            try {
                                if ("type".equals(key[0])) {
                                    type = URLDecoder.decode(key[1]);
                                } else if ("id".equals(key[0])) {
                                    id = URLDecoder.decode(key[1]);
                                } else if ("apkurl".equals(key[0])) {
                                    appUrl = URLDecoder.decode(key[1]);
                                } else if ("jumptype".equals(key[0])) {
                                    jumptype = URLDecoder.decode(key[1]);
                                } else if ("gname".equals(key[0])) {
                                    gname = URLDecoder.decode(key[1]);
                                } else if ("gpackagename".equals(key[0])) {
                                    gpackagename = URLDecoder.decode(key[1]);
                                } else if ("gicon".equals(key[0])) {
                                    gicon = URLDecoder.decode(key[1]);
                                }
                            }catch (Exception e){
                                if ("type".equals(key[0])) {
                                    type = "";
                                } else if ("id".equals(key[0])) {
                                    id = "0";
                                } else if ("apkurl".equals(key[0])) {
                                    appUrl = "";
                                } else if ("jumptype".equals(key[0])) {
                                    jumptype = "";
                                } else if ("gname".equals(key[0])) {
                                    gname = "";
                                } else if ("gpackagename".equals(key[0])) {
                                    gpackagename = "";
                                } else if ("gicon".equals(key[0])) {
                                    gicon = "";
                                }
                            }
                        }
                        // Under the marker, only type download binds the button. Other types leave
                        // its text and listener as they were.
                        if ("download".equals(type)) {
                            AppInfo app = new AppInfo();
                            // For a game, name, icon and package come from the link. Otherwise,
                            // name and icon come from the promotion and packageName is not set.
                            if("game".equals(jumptype)) {
                                app.setName(gname);
                                app.setId(id);
                                app.setIcon(gicon);
                                app.setDownloadUrl(appUrl);
                                app.type = "game";
                                app.packageName = gpackagename;
                            }else{
                                app.setName(promotion.name);
                                app.setId(id);
                                app.setIcon(promotion.iconUrl);
                                app.setDownloadUrl(appUrl);
                                app.type = "app";
                            }
                            bindDownloadButton(context3, buttonText, app,jumptype);
                        }
                    }
                }

            } else {
                buttonText.setText(promotion.actionText);
                isPpfinanceAction = false;
                buttonText.setOnClickListener(new PromotionImageTextClickListener(this, promotion));
                if (TextUtils.isEmpty(promotion.actionText)){
                    buttonText.setVisibility(View.INVISIBLE);
                }else{
                    buttonText.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Rebinds through setData. reportShow does not fire again because shown is already set, and
     * invalidate requests a redraw.
     */
    public void refreshData(ApiResponse data) {
        setData(data);
        invalidate();
    }

    @Override
    public ApiResponse getData() {
        return promotion;
    }

    @Override
    public void setData(ApiResponse data) {
        // Null or non-Promotion data is ignored, so the previous binding stays on screen.
        if (data == null || !(data instanceof Promotion)) {
            return;
        }
        promotion = (Promotion) data;
        reportShow(promotion);
        // The views are looked up by id on each call, so the layout with these ids must already be
        // inflated into this view.
        AsyncImageView promotionImg = (AsyncImageView) this.findViewById(R.id.promotion_icon);
        TextView title = (TextView) this.findViewById(R.id.promotion_title);
        TextView subTitle = (TextView) this.findViewById(R.id.promotion_subtitle);
        Button b = (Button) this.findViewById(R.id.button_text);
        promotionImg.setRoundCornerImageUrl(promotion.iconUrl, 2.1308378E09F);
        title.setText(promotion.title);
        subTitle.setText(promotion.subtitle);
        bindButton(promotion, b);
        clickView = this;
        // onClick reads the promotion field at tap time, so it uses the latest bound data. For an
        // action link it presses the button, so a tap anywhere on the row behaves like the button.
        // Otherwise it reports a click.
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(promotion.link) && promotion.link.indexOf("ppfinance://page/action") != -1) {
                    b.performClick();
                } else {
                    reportClick(promotion);
                }
            }
        });
        LogUtils.debug("refreshPromotionImageTextView_setData");
    }
}
