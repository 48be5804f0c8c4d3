/*
 * Builds the main settings screen and keeps each row in step with stored settings. initContent
 * sets the title, writes a notification flag to the default preferences, sets up the VR rows and
 * then calls initViews. initViews reads each stored value into its toggle or label and gives each
 * row a listener object built with this activity. Those listeners call back into the package-level
 * methods here, such as setMobileDownload, setMobileAutoPlay and checkTmsSecurity. Child screens
 * report back through onActivityResult, where the request code picks which row to refresh or which
 * setting to turn on.
 */
package com.zalnera.androidphone.ui;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.DataService;
import com.zalnera.android.data.remote.tms.TmsDownloadConfig;
import com.zalnera.android.data.settings.SettingConfig;
import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.DirectoryManager;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.androidphone.finance.base.BaseBarActivity;
import com.zalnera.androidphone.layout.TMSSimpleDialog;
import com.zalnera.androidphone.ui.download.DownloadHelper;
import com.zalnera.androidphone.utils.AppHelper;
import com.zalnera.androidphone.utils.StorageUtil;
import com.tencent.tmsecurelite.commom.ITmsCallback;
import com.tencent.tmsecurelite.commom.ServiceManager;
import com.tencent.tmsecurelite.optimize.ISystemOptimize;

import java.util.ArrayList;

public final class SettingsActivity extends BaseBarActivity {

    /**
     * Assigned in initContent. It is used there only to write the SETTINGS_NOTIFICATION flag.
     */
    private SharedPreferences prefs;

    private View rotateOption;
    private View skipOption;
    private TextView playQualityValue;
    private TextView downloadQualityValue;
    /**
     * These two toggles are package-private and assigned in setupMobileAutoPlay and
     * setupMobileDownload. setMobileAutoPlay and setMobileDownload write to them, so those setup
     * steps must run before either setter is called.
     */
    ToggleButton mobileAutoPlayCheckbox;
    ToggleButton mobileDownloadCheckbox;

    /**
     * Created when the activity is constructed and handed this activity, before any view exists.
     */
    Handler handler = new SettingsClearCacheHandler(this);

    /**
     * Stays null unless something outside this file assigns it. While it is null,
     * runSystemOptimize does nothing.
     */
    ISystemOptimize systemOptimize =  null ;
    private ServiceConnection serviceConnection = null;
    private ITmsCallback tmsCallback = null;
    ArrayList<String> pendingTasks = new ArrayList<String>();

	final void inflateContentView() {
        // The load task is queued on the shared thread pool rather than run on the calling thread.
        // initViews calls this last, after every row is bound.
        ThreadPool.add(new SettingsLoadTask(this));
	}

	final void openVideoQuality(boolean download) {
	    Intent intent = new Intent(this, SettingsVideoQualityActivity.class);
        intent.putExtra("download", download);
        // Request code 100 is matched in onActivityResult, which refreshes both quality labels
        // whatever the result code is. A cancelled pick therefore refreshes the labels too.
        startActivityForResult(intent, 100);
	}

	/**
	 * Maps a stored quality code to its label: 1 is HD, 3 is SD, 2 is LD and 4 is BD. Any other
	 * code keeps the HD default set above. For example, a play quality of 2 puts settings_video_ld
	 * on playQualityValue. This needs setupQualityOptions to have bound both text views first.
	 */
	private void updateQualityText(boolean download) {
	    int id = R.string.settings_video_hd;
	    int quality = download ? SettingConfig.getDownloadQuality(this)
	            : SettingConfig.getPlayQuality(this);
	    switch (quality) {
	    case 1:
	        id = R.string.settings_video_hd;
	        break;
	    case 3:
	        id = R.string.settings_video_sd;
	        break;
	    case 2:
	        id = R.string.settings_video_ld;
	        break;
	    case 4:
	        id = R.string.settings_video_bd;
	        break;
	    }
	    if (download)
	        downloadQualityValue.setText(id);
	    else
	    	playQualityValue.setText(id);
	}

	private void setupVrOptions() {
		String channel = DataService.getReleaseChannel();
		// Only the "vr" release channel shows these rows. Because the comparison is written as
		// "vr".equals, a null channel simply hides them.
		boolean isVrVersion = "vr".equals(channel);
		if (!isVrVersion) {
			// Hidden rows get no click listener.
			findViewById(R.id.settings_vr_pptv_play).setVisibility(View.GONE);
			findViewById(R.id.settings_vr_full_screen).setVisibility(View.GONE);
		} else {
			boolean isVr = SettingConfig.isVrPptvPlay(this);
			final ToggleButton vr = (ToggleButton) findViewById(R.id.settings_vr_pptv_play_checkbox);
			vr.setChecked(isVr);
			findViewById(R.id.settings_vr_pptv_play).setOnClickListener(new SettingsVrPlayClickListener(this, vr));

			boolean isFullScreen = SettingConfig.isVrFullScreen(this);
			final ToggleButton fullScreen = (ToggleButton) findViewById(R.id.settings_vr_full_screen_checkbox);
			fullScreen.setChecked(isFullScreen);
			findViewById(R.id.settings_vr_full_screen).setOnClickListener(new SettingsVrFullScreenClickListener(this,fullScreen));
		}
	}
	
	final void setMobileDownload(boolean checked) {
	    // The flag is saved first and the toggle is then set to match, so the screen shows the
	    // stored value.
	    ConfigUtil.setMobileDownloadEnabled(this, checked);
	    mobileDownloadCheckbox.setChecked(checked);
	    if (!checked) {
	        // Turning mobile downloads off pauses every download task. Turning it on here does not
	        // resume any of them.
	        DownloadManager.getInstance(this).pauseAllTasks(false, null);
	    }
	}

    /**
     * Each setup step binds its own rows and listeners. The background load task is queued only
     * after all rows are in place.
     */
    private void initViews() {
        //横屏选项
        setupRotateOption();

        //跳过片头片尾
        setupSkipOption();

        //省流量模式
        setupNoImage3g();

        //存储设置
        setupStorage();

        //质量选项
        setupQualityOptions();
        
        //移动网络下载设置
        setupMobileDownload();
        
        //WIFI自动播放
        setupWifiAutoPlay();
        
        //移动网络下自动播放
        setupMobileAutoPlay();
        
        // 播放解码设置。
        findViewById(R.id.settings_codec).setOnClickListener(new SettingsCodecClickListener(this));
        
        // 接收推送。
        findViewById(R.id.settings_receive_push).setOnClickListener(new SettingsReceivePushClickListener(this));
        
        // 关于我们
        findViewById(R.id.settings_about_us).setOnClickListener(new SettingsAboutUsClickListener(this));
        
        // 清理缓存。
        findViewById(R.id.settings_clear).setOnClickListener(new SettingsClearCacheClickListener(this));


        inflateContentView();
    }
    
    final void setMobileAutoPlay(boolean checked) {
        // Saves the flag, then sets the toggle to match it.
        ConfigUtil.setMobileAutoplayEnabled(this, checked);
        mobileAutoPlayCheckbox.setChecked(checked);
    }

    private void setupRotateOption() {
        rotateOption = findViewById(R.id.settings_rotate_option);
        boolean isRotate = SettingConfig.isRotateEnabled(this);
        final ToggleButton cb = (ToggleButton) findViewById(R.id.rotate_checkbox);
        // The toggle is checked when the stored rotate flag is false. For example, isRotateEnabled
        // returning true leaves the toggle unchecked.
        cb.setChecked(!isRotate);

        rotateOption.setOnClickListener(new SettingsRotateClickListener(this, cb));
    }
    
    
    private void setupSkipOption() {
        skipOption = findViewById(R.id.settings_skip_option);
        boolean isSkip = SettingConfig.isSkipEnabled(this);
        final ToggleButton cb = (ToggleButton) findViewById(R.id.skip_checkbox);
        cb.setChecked(isSkip);

        skipOption.setOnClickListener(new SettingsSkipClickListener(this, cb));
    }

    private void setupNoImage3g() {

        final ToggleButton box = (ToggleButton) findViewById(R.id.settings_3g_no_image_checkbox);
        // The toggle shows the inverse of the stored 3G no-image flag.
        box.setChecked(!ConfigUtil.is3GNoImage(this));

        findViewById(R.id.settings_3g_no_image).setOnClickListener(new SettingsNoImageClickListener(this, box));
    }

    /**
     * Decides which path counts as external and which as internal. If no external path is
     * reported, the download directory becomes the primary path and there is no secondary path. If
     * the value "internal" is reported, the primary path is cleared.
     */
    private void setupStorage() {
        String primary = StorageUtil.getExternalStoragePath(this);
        String secondary = DirectoryManager.DOWNLOAD_DIR;
        if (primary == null) {
            primary = secondary;
            secondary = null;
        } else if ("internal".equals(primary)) {
            primary = null;
        }
        TextView tv = (TextView) findViewById(R.id.settings_storage_value);
        // The label reads external only when the current download path equals the primary path. A
        // null primary path never matches, so the label then reads phone storage.
        String value = DownloadHelper.getInstance(this).getDownloadPath().equals(primary) ? "外置存储" : "手机存储";
        tv.setText(value);

        // The arrow and the click handler appear only when two distinct, non-empty locations
        // exist. For example, with no external path reported, secondary is null, so the arrow is
        // cleared and the row cannot be clicked.
        if (!TextUtils.isEmpty(secondary) && !TextUtils.isEmpty(primary) && !primary.equals(secondary)) {
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right, 0);
            findViewById(R.id.settings_storage).setOnClickListener(new SettingsStorageClickListener(this));
        } else {
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    private void setupQualityOptions() {
        View playQuality = findViewById(R.id.settings_play_quality);
        View downloadQuality = findViewById(R.id.settings_download_quality);

        playQualityValue = (TextView) findViewById(R.id.settings_play_quality_value);
        downloadQualityValue = (TextView) findViewById(R.id.setting_download_quality_value);
        // The text views must be assigned before this call, because updateQualityText writes to
        // them.
        refreshQualityTexts();

        playQuality.setOnClickListener(new SettingsPlayQualityClickListener(this));
        downloadQuality.setOnClickListener(new SettingsDownloadQualityClickListener(this));
    }

    private void refreshQualityTexts() {
        updateQualityText(false /* play */);
        updateQualityText(true /* download */);
    }
  
    private void setupMobileDownload() {
        mobileDownloadCheckbox = (ToggleButton) findViewById(R.id.mobile_download_settings_checkbox);
        mobileDownloadCheckbox.setChecked(ConfigUtil.isMobileDownloadEnabled(this));
        findViewById(R.id.mobile_download_settings).setOnClickListener(new SettingsMobileDownloadClickListener(this));
    }
    
    
    private void setupWifiAutoPlay() {
        final ToggleButton play = (ToggleButton) findViewById(R.id.settings_wifi_auto_play_checkbox);
        play.setChecked(ConfigUtil.isWifiAutoplayEnabled(this));

        findViewById(R.id.settings_wifi_auto_play).setOnClickListener(new SettingsWifiAutoPlayClickListener(this, play));
    }
    
    
    private void setupMobileAutoPlay() {
        mobileAutoPlayCheckbox = (ToggleButton) findViewById(R.id.settings_mobile_auto_play_checkbox);
        mobileAutoPlayCheckbox.setChecked(ConfigUtil.isMobileAutoplayEnabled(this));

        findViewById(R.id.settings_mobile_auto_play).setOnClickListener(new SettingsMobileAutoPlayClickListener(this));
    }
    
	  final void checkTmsSecurity() {
        // If the named package is installed, the optimize call runs straight away. Otherwise an
        // install prompt is offered.
        if (AppHelper.isPackageInstalled(getApplicationContext(), "com.tencent.qqpimsecure")) {
        	runSystemOptimize();
        } else if(!TmsDownloadConfig.isDownloadPromptDisabled(this) && !ConfigUtil.donotShowDownloadTms(getApplicationContext())){
            // The bundle holds the dialog's title, content, confirm and cancel labels, and the
            // text for its do-not-show choice.
            final Bundle data = new Bundle();
            data.putString("title", "温馨提示");
            data.putString("content", "安装腾讯手机管家，可以进行深度清理");
            data.putString("extra_confirm_text", "立即安装");
            data.putString("extra_cancel_text", "知道了");
            data.putString("extra_choice_info", "不再提示");

            TMSSimpleDialog dialog = new TMSSimpleDialog(SettingsActivity.this, new SettingsTmsInstallDialogListener(this), data) ;
            // The choice listener handles the do-not-show option, while the listener passed to the
            // constructor handles the confirm and cancel buttons.
            dialog.setChoiceListener(new SettingsTmsChoiceListener(this));
            dialog.show();
        }
	}

    private void runSystemOptimize() {
        if(systemOptimize != null) {
            try {
                // The result is delivered to tmsCallback. Any exception from the call is logged
                // and not rethrown.
                systemOptimize.getAllRuningTaskAsync(true , tmsCallback);
            }catch (Exception err) {
            	LogUtils.error(""+err);
            }
        }
    }

	@Override
	protected int getLayoutId() {
		return R.layout.settings;
	}

	@Override
	protected void initContent() {
        setTitle(R.string.mine_setting);
        setNavigationIconEnabled(true);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("SETTINGS_NOTIFICATION", true);
        // commit writes the flag synchronously before the rows are built.
        editor.commit();
        // The VR rows are configured before the other rows, and initViews queues the load task at
        // its end.
        setupVrOptions();
        initViews();

        if ("removedMediavAndGedeng".toLowerCase().contains("appmanager")) {
		    try {
		    	bindService(ServiceManager.getIntent(0), serviceConnection, Context.BIND_AUTO_CREATE );
		    }catch (Exception err) {
		    	LogUtils.error(""+err);
		    }
            serviceConnection = new SettingsTmsServiceConnection(this);
            tmsCallback = new SettingsTmsTaskCallback(this);
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 with an OK result stores the "path" extra as the new download path.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			String location = data.getStringExtra("path");
			DownloadHelper.getInstance(this).setDownloadPath(location);
		} else if (requestCode == 100) {
		    refreshQualityTexts();
		} else if (requestCode == 1011 && resultCode == RESULT_OK) {
            setupStorage();
        } else if (requestCode == 1012 && resultCode == RESULT_OK) {
            setMobileAutoPlay(true);
        } else if (requestCode == 1013 && resultCode == RESULT_OK) {
            setMobileDownload(true);
		}
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    if ("removedMediavAndGedeng".toLowerCase().contains("appmanager")) {
	        try {
				unbindService(serviceConnection);
			} catch (Exception err) {
				LogUtils.error(""+err);
			}
	    }
	}

}
