/*
 * Runs the launch screen: onCreate sets appContext and then initializes app-wide services, views
 * and modules. onStart then either starts the online launch path or goes straight to
 * goToRecommend. When offline, goToRecommend runs at once. When online, a clock sync is requested
 * and a single LaunchThread is started, and a LaunchHandler is kept whose pending messages with
 * what 1 are removed in onStop. goToRecommend does its one-time startup work behind the
 * recommendStarted flag. It then routes the launch intent, by its data URI or its "startExtra"
 * extra, to a redirect, a player, SubscribeActivity or MainActivity.
 */
package com.zalnera.androidphone.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.DacManager;
import com.zalnera.android.data.DataModule;
import com.zalnera.android.data.DataService;
import com.zalnera.android.data.LaunchReporter;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.account.AccountUtils;
import com.zalnera.android.data.common.ClockSync;
import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.model.CloudControlConfig;
import com.zalnera.android.data.model.bip.BipManager;
import com.zalnera.android.data.model.h5.H5Info;
import com.zalnera.android.data.model.js.JsAlarm;
import com.zalnera.android.data.passport.auth.TokenManager;
import com.zalnera.android.data.settings.PlaySettings;
import com.zalnera.android.data.stats.StartInfo;
import com.zalnera.android.data.way.WAYService;
import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.util.AdUtils;
import com.zalnera.android.util.BaseActivity;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.MD5;
import com.zalnera.android.util.PreferencesUtils;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.android.util.pptvstatictics.PPTVStatisticsManager;
import com.zalnera.androidphone.PPTVApplication;
import com.zalnera.androidphone.ad.layout.CommonAdWraper;
import com.zalnera.androidphone.auth.PPTVAuth;
import com.zalnera.androidphone.core.LaunchController;
import com.zalnera.androidphone.finance.MainActivity;
import com.zalnera.androidphone.finance.detail.FinanceVideoPlayActivity;
import com.zalnera.androidphone.push.getui.PushReceiver;
import com.zalnera.androidphone.ui.ad.AdLoader;
import com.zalnera.androidphone.ui.category.ViewFromHelper;
import com.zalnera.androidphone.ui.category.SchemeRouter;
import com.zalnera.androidphone.ui.detail.SubscribeActivity;
import com.zalnera.androidphone.ui.download.DownloadHelperUi;
import com.zalnera.androidphone.ui.download.DownloadManageActivity;
import com.zalnera.androidphone.ui.login.PassportHelper;
import com.zalnera.androidphone.update.UpdateProgressActivity;
import com.zalnera.androidphone.update.UpdateStatus;
import com.zalnera.androidphone.utils.AppHelper;
import com.zalnera.androidphone.utils.AppInitUtil;
import com.zalnera.androidphone.utils.BaiduLocationUtil;
import com.zalnera.androidphone.utils.PPTVStartManager;

import java.util.concurrent.atomic.AtomicBoolean;

/***
 * app启动界面,运行启动界面的广告等
 *
 */
public class FirstActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Reset to false just before ClockSync.sync() in checkLaunchState.
     */
    private AtomicBoolean clockSyncRunning = new AtomicBoolean();
    private View acceptView, downloadView;
    private Context appContext;

    AtomicBoolean initialized = new AtomicBoolean();

    private View acceptButton;
    private View progressBar;
    LaunchHandler handler;
    /**
     * Gives this activity and the application context to a FirstActivityConfigLoader and queues it
     * on ThreadPool, so the loading does not run on the calling thread.
     */
    final void initAsync(Context appContext) {
        FirstActivityConfigLoader task = new FirstActivityConfigLoader(this, appContext);
        ThreadPool.add(task);
    }

    /**
     * Called from onCreate after appContext is assigned, so every appContext-based init here
     * receives a non-null context. The BipManager instance is initialized and also installed as
     * BaseActivity's bip interface, so other activities share it.
     */
    private void initServices(){
        PPTVApplication.initData(appContext);
        // 下载管理model初始化.
        DownloadManager.getInstance(appContext).init(appContext);
        AccountUtils.migrateOldPreferences(appContext);
        // 初始化数据收集相关操作
        PlaySettings.init(appContext);
        BipManager.getInstance(getApplicationContext()).init();
        BaseActivity.setBipInterface(BipManager.getInstance(getApplicationContext()));
        
        (new BaiduLocationUtil(getApplicationContext())).getAppLocation();
        DataModule.init(getApplicationContext());
        AppInitUtil.init(getApplicationContext());
        LaunchController.getInstance( FirstActivity.this ).start();
        PPTVStatisticsManager.init(this.getApplicationContext(),DataService.getReleaseChannel());
    }
    
    
    private void initViews() {
    	acceptView = findViewById(R.id.user_acception);
    	downloadView = findViewById(R.id.to_download);

        // The flag is forced to false before it is tested, so the next line leaves acceptView with
        // its layout visibility and onStart takes the launch branch.
        DataCommon.IS_ENABLE_NET_WARNING = false;
        
    	if (DataCommon.IS_ENABLE_NET_WARNING) acceptView.setVisibility(View.VISIBLE);

        // 免责声明接收按钮
        acceptButton = findViewById(R.id.accept);
        acceptButton.setOnClickListener(this);
        downloadView.setOnClickListener(this);
        
        progressBar = findViewById(R.id.first_progressBar);

        // 开机autoplay预览广告
        startAdWrapper = (CommonAdWraper) findViewById(R.id.start_ad_wraper);


        initMarketView();
          
    }

    private void initMarketView(){
        ImageView marketView = (ImageView) findViewById(R.id.first_market);
    }
    
    /**
     * Returns early if the activity is already finishing. When offline it hides the progress bar
     * and calls goToRecommend directly. When online it resets clockSyncRunning, requests a clock
     * sync and starts the launch thread. It is called from onStart and from the accept button.
     */
    private void checkLaunchState(){
        if (isFinishing())
            return;

        if(! AppHelper.getInstance().isOnline(appContext)){
            progressBar.setVisibility(View.INVISIBLE);
            goToRecommend();
        }else{
            if(! DownloadHelperUi.hasPendingDownloads(appContext)){
            }
            clockSyncRunning.set(false);
            ClockSync.sync();
            startSplashThread();
        }
    }

    private LaunchThread splashThread;

    
    private void startSplashThread(){
    	// The null check means a later onStart or accept click cannot start a second LaunchThread.
    	// The field is never cleared, so every call after the first does nothing.
    	if (splashThread == null) {
    		splashThread = new LaunchThread(this);
    		splashThread.start();
    	}
    }
    
    CommonAdWraper startAdWrapper;
    
    /**
     * The cached logo replaces the layout image only when the configured URL is non-empty, its ad
     * download record exists with mControl equal to 3, and the local file decodes to a bitmap. In
     * every other case the ImageView is still made visible with its layout image.
     */
    private void showStartLogo(){
    	String logourl = ConfigUtil.getAppStartLogo(getApplicationContext());
    	ImageView view = (ImageView) findViewById(R.id.startlogo);
    	if (!TextUtils.isEmpty(logourl)) {
    		String filename = AdUtils.getMtrFileCacheName(logourl);
    		DownloadInfo downloadInfo = DownloadHelper.getAdDownloadInfoByName(getBaseContext(), filename);
    		if (downloadInfo != null && downloadInfo.mControl == 3) {
    			Bitmap startBitmap = AdUtils.getBitmapByLocalPath(getBaseContext(), downloadInfo.mFileName);
    			if (startBitmap != null) {
    				view.setImageBitmap(startBitmap);
    			}              
    		}
    	}
    	view.setVisibility(View.VISIBLE);
    }
    
    /**
     * Collects device info and settings into a StartInfo and sends it through DacManager. For
     * example, an A/B value "a" gives abTest 0, and any other value, including null, gives 1. A
     * player type of 1 gives "1", and any other type gives "0".
     */
    private void reportStartInfo() {
        StartInfo info = new StartInfo(AppHelper.buildDeviceInfo(appContext));
        info.abTest = "a".equals(ConfigUtil.getVasABTest(appContext)) ? 0 : 1;

        // 播放器设置
        info.playerSetting = PlaySettings.getPlayerType(appContext) == 1 ? "1" : "0";
        
        // getIntent() is checked because the push fields below are filled only when startExtra is
        // "push", "push_2" or "push_3".
        String startExtra = getIntent() == null ? null : getIntent().getStringExtra("startExtra");

    	//推送到达
    	if("push".equals(startExtra) || "push_2".equals(startExtra) || "push_3".equals(startExtra)) {     		
    		info.pushArrived = "1";
    		info.pushId = getIntent().getStringExtra("pushid");
    	}

        info.wifiAutoplay = ConfigUtil.isWifiAutoplayEnabled(appContext) ? "1" : "0";
        info.mobileAutoplay = ConfigUtil.isMobileAutoplayEnabled(appContext) ? "1" : "0";
        info.cpuAbi = Build.CPU_ABI;
        // Width comes first, then height, giving a value such as "1080x1920" in the current
        // orientation.
        info.resolution = getResources().getDisplayMetrics().widthPixels + "x" + getResources().getDisplayMetrics().heightPixels;

        DacManager dacManager = DacManager.getInstance(appContext);
        dacManager.sendStartInfo(info);
    }
    
    // 启动Activity, 应用主体
    private void startMainFragment() {
    	LogUtils.info("testuser startMainFragmentActivity");
    	Bundle myArgument = new Bundle();
    	
    	openMainActivity();
    }
    
    @Override
    public void onBackPressed() {
        // The superclass handles Back first. AppHelper's exit then receives the configured
        // exit-download setting, which decides whether downloads stay active.
        super.onBackPressed();
        boolean downloadActive = ConfigUtil.isExitDownload(appContext);
        AppHelper.getInstance().exit(this, downloadActive);
    }
    
    private void openMainActivity(){
        PPTVStartManager.openActivity(this, MainActivity.class);
        // Finishing removes the launch screen once MainActivity is opened, so Back from there does
        // not return here.
        finish();
    }
    
    /**
     * Set on the first goToRecommend call. Later calls skip all startup work and only open
     * MainActivity.
     */
    private boolean recommendStarted;

    // 启动加载模块
    private void initModules() {
    	// 下载模块初始化
    	DownloadHelperUi.getInstance(appContext).init();
    	
    	// 登录模块初始化，获取token及uid
    	TokenManager.init(appContext);
    	// 广告、VIP配置模块
    	AdLoader.getInstance(appContext).load();

        ViewFromHelper.saveViewFrom(appContext);
    }

    
    private LaunchReporter eventReporter;

    /**
     * If an update is in progress, it shows UpdateProgressActivity and finishes before
     * setContentView, so no init below runs. Otherwise initServices runs before initViews and
     * initModules, and the handler is created last.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        LogUtils.info("FirstActivity: onCreate");
        if (UpdateStatus.updating) {
            startActivity(new Intent(this, UpdateProgressActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.first_activity);
        eventReporter = LaunchReporter.getInstance();

        initServices();
        initViews();
        initModules();

        // A missing intent or a missing extra reports the literal "defalut". For example, a plain
        // launcher start reports event 1 with "defalut".
        String startExtra = null == getIntent() || !getIntent().hasExtra("startExtra") ? "defalut" : getIntent().getStringExtra("startExtra");
        eventReporter.report(1, startExtra);
        handler = new LaunchHandler(this);

        try {
            // The first signing certificate is hashed with MD5.MD5_32 and recorded as the
            // "cracked_uv" event. Any failure, including a missing signature array, records
            // "error" instead.
            byte[] sig = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            AccountUtils.recordUmengEvent(this, "cracked_uv", MD5.MD5_32(sig));
        } catch (Exception e) {
            AccountUtils.recordUmengEvent(this, "cracked_uv", "error");
        }
    }

    boolean restarted = false;

    /**
     * There are three cases. With the net-warning flag set, nothing runs until the accept click.
     * Before any restart, the online or offline check runs. Otherwise it goes straight to
     * goToRecommend.
     */
    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.info("FirstActivity: onStart");

        if (DataCommon.IS_ENABLE_NET_WARNING) {
        } else if (!restarted) { 
        	checkLaunchState();
        } else {
            goToRecommend();
        }
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.info("FirstActivity: onStop");
        // Stops the start ad and drops queued messages with what 1, so they are not delivered
        // while the screen is stopped.
        if (startAdWrapper != null) startAdWrapper.stop(0);
        handler.removeMessages(1);
    }
    
    /**储存控制参数**/
    final void saveControlConfig(){
    	SharedPreferences.Editor pred = PreferencesUtils.getEditor(appContext);
    	if(controlConfig == null){
    		pred.putInt("cldctrl_way", 12);
    		pred.putBoolean("cldctrl_softShow", false);
    		pred.putBoolean("cldctrl_push_getui", true);
    		pred.putInt("cldctrl_push_default", 1);
    		pred.putBoolean("cldctrl_update_360", false);
			pred.putInt("sdmobile_show", 0);
    	} else {
    		pred.putInt("cldctrl_way", controlConfig.getWay());
    		pred.putBoolean("cldctrl_softShow", controlConfig.isSoftShow());
            pred.putBoolean("cldctrl_push_getui", controlConfig.isPushGetui());
            pred.putInt("cldctrl_push_default", controlConfig.getPushDefault());
            
            pred.putString("black_channels", controlConfig.getBlackChannels());
            
            pred.putString("cld_mode", controlConfig.getMode());
    		pred.putBoolean("cldctrl_update_360", controlConfig.isUpdate360());
			pred.putInt("sdmobile_show", controlConfig.getSdmobileShow());
    	}
    	pred.commit();
    }
    
    /**注册推送**/
    private void registerPush(){
    	PushReceiver.register(getApplicationContext());
    }

    /**
     * Clears every URI-grant flag on the given intent itself, so the caller's redirect is changed
     * even when false is returned. It then resolves the target activity, and an unresolvable
     * intent yields false.
     */
    private boolean isOpenableRedirect(Intent redirect) {
        redirect.setFlags(redirect.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        ActivityInfo info = redirect.resolveActivityInfo(getPackageManager(), 0);
        // The live alarm's notification hands in the app's own player, which is not exported.
        return info != null && (info.exported || (getPackageName().equals(info.packageName)
                && FinanceVideoPlayActivity.class.getName().equals(info.name)));
    }

    CloudControlConfig controlConfig;

    public void goToRecommend() {
    	LogUtils.info("gotorecomed run");

        // Event 2 is reported on every call, including repeat calls that only open MainActivity.
        eventReporter.report(2, null);

    	if (recommendStarted) {
    		startMainFragment();
    		return;
    	}

    	recommendStarted = true;

    	reportStartInfo();
        TokenManager.refresh(appContext, true);
        
        // 注册推送
        registerPush();
        
        PassportHelper.getInstance(appContext).refresh();
        AccountPreferences.getUsername(appContext);
        if(AccountPreferences.getAutoLogin(appContext)){
        	PPTVAuth.autoLogin(appContext, "aphone");//自动登录
        }

        // 启动WAYService
        Intent intent = new Intent(this, WAYService.class);
        intent.putExtra("devicetype", "aphone");
        intent.setAction("get");
        intent.putExtra("boot", true);
        startService(intent);
        
        // 启动DMC
        if(DownloadHelperUi.getInstance(appContext).startDmc()){
        	LogUtils.error("DLNASdk_app "+"FirstActivity"+" goToRecommed start dmc");
        }
        
        // 遥控器bind
        if (DownloadHelperUi.hasRemoteBindDevice(appContext)) {
			LogUtils.error("RemoteClientUIReceiver_app "+"VideoPlayerFragment"+" has remote bind device, so we start RemoteClientService");
		} else {
			LogUtils.error("RemoteClientUIReceiver_app "+"VideoPlayerFragment"+" has not any remote bind device, so we don't start RemoteClientService");
        }

        if (getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
        	Uri data = getIntent().getData();
        	if (data != null && "video".equals(data.getScheme()) && "video".equals(data.getHost())) {
        		Intent intentNew = new Intent(this, VideoPlayerFragmentActivity.class);
        		intentNew.setAction(Intent.ACTION_VIEW);
        		intentNew.setData(getIntent().getData());
        		startActivity(intentNew);
        		return;
        	}
        }
        
        String startExtra = null;
        Intent intent2 = getIntent();
        if (intent2 != null) {
        	startExtra = intent2.getStringExtra("startExtra");
        	// The "push", "widget_start" and "reserve" branches start the parcelable redirect only
        	// if isOpenableRedirect accepts it, and they swallow start failures. Unlike the final
        	// else, these branches do not call startMainFragment.
        	if ("push".equals(startExtra)) {
        		Intent redirect = intent2.getParcelableExtra("redirect");
        		if (redirect != null && isOpenableRedirect(redirect)) {
        			try {
        				startActivity(redirect);
        			} catch (Exception e) {
        			}
        		}
        	}else if("push_2".equals(startExtra)){ //推送到达直接跳转
				// Reuses the launch intent with all its extras and retargets it to
				// SubscribeActivity.
				intent2.setClass(this, SubscribeActivity.class);
				intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
				startActivity(intent2);
            }else if("widget_start".equals(startExtra)){
            	Intent redirect = intent2.getParcelableExtra("redirect");
            	if (redirect != null && isOpenableRedirect(redirect)) {
            		try {
            			startActivity(redirect);
            		} catch (Exception e) {
            		}
            	}
            } else if ("reserve".equals(startExtra)) {
            	Intent redirect = intent2.getParcelableExtra("redirect");
            	if (redirect  != null && isOpenableRedirect(redirect)) {
            		try {
            			startActivity(redirect);
            		} catch (Exception e) {
            		}
            	}
            } else if ("js_reserve".equals(startExtra)) {
            	// Here the redirect extra is a string, not an intent. A null parse result skips
            	// opening, and otherwise the alarm's fields are copied into an H5Info that
            	// SchemeRouter opens with -1.
            	JsAlarm ja = JsAlarm.parse(intent2.getStringExtra("redirect"));
            	if (ja != null) {
            		try {
            			H5Info h = new H5Info();
            			h.id = ja.id;
            			h.title = ja.title;
            			h.url = ja.url;
            			h.link = ja.link;
            			h.target = ja.target;
            			SchemeRouter.openItem(this, h, -1);
            		} catch (Exception e) {
            		}
            	}
            } else {
            	startMainFragment();
            }
        } else {
        	startMainFragment();
        }
    }

    /**
     * The to_download view opens DownloadManageActivity. The accept button shows the start logo
     * only if the net warning was on, clears the flag, hides the acceptance view and resumes the
     * launch through checkLaunchState.
     */
    @Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.to_download:
			startActivity(new Intent(this, DownloadManageActivity.class));
			break;
		case R.id.accept:
			if (DataCommon.IS_ENABLE_NET_WARNING) showStartLogo();
			DataCommon.IS_ENABLE_NET_WARNING = false;
			acceptView.setVisibility(View.GONE);
			checkLaunchState();
			break;
		}
	}
}
