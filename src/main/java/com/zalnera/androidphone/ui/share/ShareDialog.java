/*
 * Bottom-anchored dialog offering five share channels and a cancel button. A channel click maps
 * its view id to a ShareHelper channel constant, calls shareWithRecord with the dialog's shareInfo
 * and callback, then dismisses; cancel goes through CancelClickListener instead. Each call to
 * show() enables or disables the channel buttons by whether their app package is installed and
 * sizes the window to the screen width. shareInfo has to be set, by the three-argument constructor
 * or setShareInfo, before a channel is clicked, because recording reads its content.
 */
package com.zalnera.androidphone.ui.share;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.util.DisplayUtil;
import com.zalnera.androidphone.utils.AppHelper;

public class ShareDialog extends Dialog implements View.OnClickListener {

    private LayoutInflater mInflater;

    private TextView mWeixinView;

    private TextView mWeixinTimelineView;

    private TextView mQQView;

    private TextView mSinaWeiboView;

    private TextView mQzoneView;
    
    private ShareData shareInfo;
    /**
     * Package-private so CancelClickListener can report a cancellation; may be null, and both
     * listeners check for that.
     */
    ShareCallback callback;
    
    private Context context;
    
    /**
     * Leaves shareInfo and callback null, so setShareInfo must be called before any channel is
     * clicked.
     */
    public ShareDialog(Context context) {
        super(context, R.style.dim_back_dialog);
        this.context = context;
        mInflater = LayoutInflater.from(getContext());
        setContentView(mInflater.inflate(R.layout.share_dialog_view_two, null));
        initViews();
    }

    /**
     * Delegates to the one-argument constructor first, so views and listeners exist before the
     * share data and callback are stored.
     */
    public ShareDialog(Context context, ShareData shareInfo, ShareCallback callback) {
    	this(context);
    	this.shareInfo = shareInfo;
    	this.callback = callback;
    }


    /**
     * Looks up the five channel views and registers this dialog as their click listener; the
     * cancel button gets its own listener.
     */
    private void initViews() {
        mInflater = LayoutInflater.from(getContext());
        setContentView(R.layout.share_dialog_view_two);

        mWeixinView = (TextView) findViewById(R.id.share_weixin);
        mWeixinTimelineView = (TextView) findViewById(R.id.share_weixin_timeline);
        mQQView = (TextView) findViewById(R.id.share_qq);
        mSinaWeiboView = (TextView) findViewById(R.id.share_sina_weibo);
        mQzoneView = (TextView) findViewById(R.id.share_qzone);
        
        findViewById(R.id.share_weixin).setOnClickListener(this);
        findViewById(R.id.share_weixin_timeline).setOnClickListener(this);
        findViewById(R.id.share_sina_weibo).setOnClickListener(this);
        findViewById(R.id.share_qq).setOnClickListener(this);
        findViewById(R.id.share_qzone).setOnClickListener(this);

        findViewById(R.id.cancel_btn).setOnClickListener(new CancelClickListener(this));
    }

    /**
     * The chat and timeline views share one package check, as do the QQ and Qzone views; the weibo
     * view has its own check.
     */
    private void refreshEnabledChannels() {
        if (AppHelper.hasInstalledPackage(getContext(), "com.tencent.mm")) {
        	mWeixinView.setEnabled(true);
        	mWeixinTimelineView.setEnabled(true);
        } else {
        	mWeixinView.setEnabled(false);
        	mWeixinTimelineView.setEnabled(false);
        }

        if (AppHelper.hasInstalledPackage(getContext(), "com.tencent.mobileqq")) {
        	mQQView.setEnabled(true);
        	mQzoneView.setEnabled(true);
        } else {
        	mQQView.setEnabled(false);
        	mQzoneView.setEnabled(false);
        }

        if (AppHelper.hasInstalledPackage(getContext(), "com.sina.weibo")) {
        	mSinaWeiboView.setEnabled(true);
        } else {
        	mSinaWeiboView.setEnabled(false);
        }
    }

    public void setShareInfo(ShareData shareInfo) {
        this.shareInfo = shareInfo;
    }

    @Override
    public void onClick(View v) {
    	// Stays -1 if the clicked view matches none of the five channel ids.
    	int channelId = -1;
        switch (v.getId()) {
            case R.id.share_weixin:
            	channelId = ShareHelper.WEIXIN_SHARE;
                break;
            case R.id.share_weixin_timeline:
            	channelId = ShareHelper.WEIXIN_TIMELINE_SHARE;
                break;
            case R.id.share_sina_weibo:
            	channelId = ShareHelper.SINA_SHARE;
                break;
            case R.id.share_qq:
            	channelId = ShareHelper.TQQ_SHARE;
                break;
            case R.id.share_qzone:
            	channelId = ShareHelper.QZONE_SHARE;
                break;
        }
        // Recording is passed as true, so each channel click sends a share report before the share
        // activity is launched.
        ShareHelper.shareWithRecord(context, channelId, shareInfo, callback, true);
        dismiss();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dismiss();
        return super.onTouchEvent(event);
    }

    @Override
    public void show() {
        // Installed packages are re-checked on each show, so an app installed while the dialog was
        // hidden is reflected the next time it opens.
        refreshEnabledChannels();
        setCanceledOnTouchOutside(true);
        Window w = getWindow();
        w.setGravity(Gravity.BOTTOM);
        int screenWidth = DisplayUtil.screenWidthPx(getContext());
        // The width is the full screen width in pixels and the height wraps its content, together
        // with bottom gravity giving a bottom sheet.
        w.getAttributes().width = screenWidth;
        w.getAttributes().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        w.setWindowAnimations(R.style.detail_popwindow_anim_style);
        super.show();
    }
}
