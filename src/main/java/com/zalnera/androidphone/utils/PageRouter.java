/*
 * Turns link strings into screen launches: it reads a link's scheme path and query parameters,
 * builds an Intent for the matching screen and starts it from the given Context. handleNativeLink
 * routes discover, cache, search, user-centre and web links, and handleFinanceLink routes
 * home-list items. Playback links go through playVideoFromUrl or playFromPageLink, which parse the
 * query by hand, and through openVrPlayer, which can build a half-screen link and route it back
 * through handleNativeLink. Most launches first pass the Intent and source link to
 * BipManager.sendInfo, and login-gated pages check the stored login state first. filterEntries
 * separately prunes and decorates discover entries before they are shown.
 */
package com.zalnera.androidphone.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.ppfinance.androidphone.R;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.account.AccountUtils;
import com.zalnera.android.data.database.SearchHistoryDatabase;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.LiveVideo;
import com.zalnera.android.data.model.WebPageInfo;
import com.zalnera.android.data.model.bip.BipManager;
import com.zalnera.android.data.model.link.LinkEntry;
import com.zalnera.android.data.settings.PlaySettings;
import com.zalnera.android.download.app.AppDownloadManager;
import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.gamecenter.GCSharedPreferences;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.androidphone.auth.PPTVAuth;
import com.zalnera.androidphone.finance.MainActivity;
import com.zalnera.androidphone.finance.base.a.ListItem;
import com.zalnera.androidphone.finance.detail.FinanceVideoPlayActivity;
import com.zalnera.androidphone.ui.AboutUsActivity;
import com.zalnera.androidphone.ui.FeedbackActivity;
import com.zalnera.androidphone.ui.MyFavoriteActivity;
import com.zalnera.androidphone.ui.SettingsActivity;
import com.zalnera.androidphone.ui.VideoPlayerFragmentActivity;
import com.zalnera.androidphone.ui.category.CategoryWebActivity;
import com.zalnera.androidphone.ui.discover.AppMarketActivity;
import com.zalnera.androidphone.ui.download.DownloadHelperUi;
import com.zalnera.androidphone.ui.download.DownloadListActivity;
import com.zalnera.androidphone.ui.download.DownloadManageActivity;
import com.zalnera.androidphone.ui.download.app.DownloadAppManageActivity;
import com.zalnera.androidphone.ui.history.HistoryActivity;
import com.zalnera.androidphone.ui.search.SearchResultActivity;
import com.zalnera.androidphone.ui.unicom.UnicomConfirmDialog;
import com.zalnera.androidphone.ui.usercenter.InfoActivity;
import com.zalnera.androidphone.ui.usercenter.MyScoreActivity;
import com.zalnera.androidphone.ui.usercenter.PersonalDetailActivity;
import com.zalnera.androidphone.ui.usercenter.SignActivity;
import com.zalnera.androidphone.ui.usercenter.UserLevelActivity;
import com.zalnera.androidphone.ui.usercenter.my_privilege.MyPrivilegeActivity;
import com.zalnera.androidphone.ui.usercenter.ticket.MovieTicketActivity;
import com.zalnera.androidphone.ui.usercenter.ticket.MovieTicketListActivity;
import com.zalnera.androidphone.ui.usercenter.vip.VipActivity;
import com.zalnera.sdk.P2PSdkType;
import com.ixraren.boxcontroller.ui.initial.InitialActivity;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 页面跳转业务层
 *
 */
public class PageRouter {

    /**
     * 发现列表数据过滤
     */
    public static <T extends LinkEntry> ArrayList<T> filterEntries(Context context, ArrayList<T> entries) {
        // Stays null unless there is at least one entry, so callers get null rather than an empty
        // list for null or empty input.
        ArrayList<T> list = null;
        if (entries != null && entries.size() > 0) {
            list = new ArrayList<T>();
            for (int i = 0; i < entries.size(); i++) {
                T entry = entries.get(i);
                // Entries without a link type or link can't be routed by handleNativeLink, so they
                // are dropped here, and null elements are skipped rather than failing the loop.
                if (entry == null || TextUtils.isEmpty(entry.linkType)
                        || TextUtils.isEmpty(entry.link))
                    continue;
                
                // The literal comes first in each equals call, so a null moduleId is safe and
                // falls through to the final else, which keeps the entry unchanged; input order is
                // preserved in the result.
                if("game".equals(entry.moduleId)) {
                    Boolean isRedDot = GCSharedPreferences.getGameRedDotShouldShow(context);
                    entry.showRedDot = isRedDot;
                    list.add(entry);
                    continue;
                }else if("appstore".equals(entry.moduleId)){
                    // The app store entry is kept only while ConfigUtil reports app recommendation
                    // as enabled; otherwise it is left out of the result.
                    if(!ConfigUtil.isAppRencommendEnabled(context)) //  如果配置不显示，则过滤
                        continue;
                    else
                        list.add(entry);
                    
                }else if("ppcontroller".equals(entry.moduleId)){
                    // This entry is kept only on API level 11 or later; on older devices it is
                    // silently dropped because there is no else branch.
                    if(Build.VERSION.SDK_INT >= 11)
                        list.add(entry);
                    
                }else if("huodong".equals(entry.moduleId)){
                    // The red-dot flag is reset to false before the check, so a true value left on
                    // a reused entry doesn't survive when the helper now says no dot; the music
                    // and sn818 branches below follow the same pattern.
                    entry.showRedDot =false;
                    if(com.zalnera.androidphone.ui.discover.DiscoverRedDotHelper.showEventDot(context)){
                        entry.showRedDot = true;
                    }
                    list.add(entry);
                    
                }else if("music".equals(entry.moduleId)){
                    entry.showRedDot =false;
                    if(com.zalnera.androidphone.ui.discover.DiscoverRedDotHelper.showMusicDot(context)){
                        entry.showRedDot = true;
                    }
                    list.add(entry);
                    
                }else if("sn818".equals(entry.moduleId)){
                    entry.showRedDot =false;
                    if(com.zalnera.androidphone.ui.discover.DiscoverRedDotHelper.showSn818Dot(context)){
                        entry.showRedDot = true;
                    }
                    list.add(entry);
                    
                }else{
                    // Any other module, including one with a null moduleId, is kept as it came in,
                    // with its showRedDot left untouched.
                    list.add(entry);
                }

            }

        }
        return list;
    }

    /**
     * 
     * @param isPlayerSmall 是否为小屏直接播放
     */
    private static void playVideoFromUrl(Context context, LinkEntry entry, int viewFrom, int isPlayerSmall){
        // Every step runs inside this try, so any unexpected exception is logged and the method
        // returns without starting anything.
        try {
            if(entry == null){
                return;
            }
            String scheme = entry.link;
            if(TextUtils.isEmpty(scheme)){
                return;
            }
            // Links whose activity parameter is sports are ignored here, before any parameter
            // parsing or preference change takes place.
            String key_value = UrlParamUtil.getParam(scheme, "activity");
            if("sports".equals(key_value)){
                return;
            }
            // Without a query string there is no vid or sid to play, so the method returns; for
            // example, a link with no '?' starts nothing.
            int pos = scheme.indexOf("?");
            if(pos == -1){
                return;
            }
            String paramsStr = scheme.substring(pos + 1);
            
            if(TextUtils.isEmpty(paramsStr)){
                return;
            }
            // Parameters are split by hand on '&' and then '='. For "type=live&vid=123&ft=2" this
            // gives type "live" and vid "123", and stores 2 as the preferred ft. A repeated key
            // keeps its last value.
            String[] params = paramsStr.split("&");
            String key, value;
            String type = "vod";
            String vid = "";
            String sid = "";
            
            for (int i = 0; i < params.length; ++i) {
                // A pair without '=' yields a one-element array, so reading index 1 throws and the
                // catch below resets that key; a value that itself contains '=' keeps only its
                // text up to that '='.
                String[] pamamSubs = params[i].split("=");
                key = pamamSubs[0];
                try {
                    // The value is URL-decoded before use; "ft" is also parsed as an int, so a
                    // non-numeric ft lands in the catch.
                    value = URLDecoder.decode(pamamSubs[1]);
                    if("type".equals(key)){
                        type = value;
                    }else if("vid".equals(key)){
                        vid = value;
                    }else if("sid".equals(key)){
                        sid = value;
                    }else if("ft".equals(key)){
                        int download_tag = Integer.parseInt(value);
                        DownloadHelperUi.setPreferredFt(context, download_tag);
                    }
                    
                } catch (Exception e) {
                    // On a failed pair the key falls back to its default: type to vod, vid and sid
                    // to empty, and the preferred ft to -1. Only if that reset throws does the
                    // method log and stop.
                    try {
                        if("type".equals(key)){
                            type = "vod";
                        }else if("vid".equals(key)){
                            vid = "";
                        }else if("sid".equals(key)){
                            sid = "";
                        }else if("ft".equals(key)){
                            DownloadHelperUi.setPreferredFt(context, -1);
                        }
                        
                    } catch (Exception e1) {
                        LogUtils.error(e1 + "");
                        return;
                    }
                }

            }
            //对vr做特殊处理
            if (PlaySettings.isVrPlayerEnabled(context) && "vr".equals(key_value)) {
                // This is reached only while the VR player setting is on, while openVrPlayer
                // builds a routed link only when it is off, so within one call the two can't hand
                // off to each other endlessly. openVrPlayer returns false for a non-Activity
                // context, and this path then plays nothing.
                openVrPlayer(context, type, sid, vid, entry.title, viewFrom, scheme);
                return;
            }
            
            // Only the exact value live selects the live player; vod, a missing type or any other
            // value takes the on-demand branch below.
            if ("live".equals(type)) {
                LiveVideo live = new LiveVideo();
                // The vid is parsed as an int and widened to long, unlike the on-demand branch,
                // which parses a long.
                live.setVid((long)ParseUtil.parseInt(vid));
                live.setTitle(entry.title);
                Intent intent = new Intent();
                intent.setClass(context, FinanceVideoPlayActivity.class);
                intent.putExtra("video", live);
                intent.putExtra("play_type", 3);
                intent.putExtra("view_from", viewFrom);
                intent.putExtra("show_player", isPlayerSmall);
                // A VR live link run with the VR player off still plays here; it gets the fixed
                // channel type and the VR flag so the player screen can treat it as VR.
                if ("vr".equals(key_value)) {
                    live.setChannelType(211297);
                    intent.putExtra("extra_is_vr_video", true);
                }
                BipManager.sendInfo(intent, context, entry.link);
                context.startActivity(intent);
            }
            
            else {
                // On-demand playback passes a ChannelInfo holding only vid and site id, parsed
                // through ParseUtil from the strings gathered above; empty strings go through the
                // same parser.
                Intent intent = new Intent();
                ChannelInfo pinnedChannelInfo = new ChannelInfo();
                intent.setClass(context, FinanceVideoPlayActivity.class);
                intent.putExtra("play_type", 1);
                pinnedChannelInfo.setVid(ParseUtil.parseLong(vid));
                pinnedChannelInfo.setSiteid(ParseUtil.parseLong(sid));
                intent.putExtra("detail", pinnedChannelInfo);
                intent.putExtra("view_from", viewFrom);
                intent.putExtra("show_player", isPlayerSmall);
                BipManager.sendInfo(intent, context, entry.link);
                if ("vr".equals(key_value)) {
                    intent.putExtra("extra_is_vr_video", true);
                }
                context.startActivity(intent);
                // For viewFrom 50 the calling Activity is closed after the player starts; a
                // non-Activity context is never finished.
                if(viewFrom == 50 && context instanceof Activity){
                    ((Activity) context).finish();
                }
            }
        
        } catch (Exception e) {
            LogUtils.error(e + "");
        }
    }
    
    /**
     * 支持小窗播放
     * @param isPlayerSmall 是否为小屏直接播放
     */
    private static void playFromPageLink(Context context, ListItem ls,int isPlayerSmall){
        try {
            // A null item throws here and is caught by the outer try, so nothing starts;
            // handleFinanceLink already rejects null items and empty urls before calling.
            if(TextUtils.isEmpty(ls.url)){
                return;
            }
            // From here the parsing matches playVideoFromUrl, except there is no VR branch and the
            // source comes from the item instead of a viewFrom argument.
            String key_value = UrlParamUtil.getParam(ls.url, "activity");
            if("sports".equals(key_value)){
                return;
            }
            int pos = ls.url.indexOf("?");
            if(pos == -1){
                return;
            }
            String paramsStr = ls.url.substring(pos + 1);
            
            if(TextUtils.isEmpty(paramsStr)){
                return;
            }
            String[] params = paramsStr.split("&");
            String key, value;
            String type = "vod";
            String vid = "";
            String sid = "";
            
            for (int i = 0; i < params.length; ++i) {
                String[] pamamSubs = params[i].split("=");
                key = pamamSubs[0];
                try {
                    value = URLDecoder.decode(pamamSubs[1]);
                    if("type".equals(key)){
                        type = value;
                    }else if("vid".equals(key)){
                        vid = value;
                    }else if("sid".equals(key)){
                        sid = value;
                    }else if("ft".equals(key)){
                        int download_tag = Integer.parseInt(value);
                        DownloadHelperUi.setPreferredFt(context, download_tag);
                    }else if("src".equals(key)){
                        // The src value rewrites ls.type, which is later sent as view_from:
                        // listpage sets 7, hostpage sets 8 and any other value leaves the type
                        // unchanged. The item passed in is changed for the caller too.
                        String src = URLDecoder.decode(pamamSubs[1]);
                        if("listpage".equals(src)){
                            ls.type = 7;
                        }else if("hostpage".equals(src)){
                            ls.type = 8;
                        }
                    }
                    
                } catch (Exception e) {
                    try {
                        if("type".equals(key)){
                            type = "vod";
                        }else if("vid".equals(key)){
                            vid = "";
                        }else if("sid".equals(key)){
                            sid = "";
                        }else if("ft".equals(key)){
                            DownloadHelperUi.setPreferredFt(context, -1);
                        }
                        
                    } catch (Exception e1) {
                        LogUtils.error(e1 + "");
                        return;
                    }
                }

            }
            
            // The live branch builds a LiveVideo with play_type 3 and the on-demand branch a
            // ChannelInfo with play_type 1, both taking view_from from ls.type as the src
            // parameter may have changed it.
            if ("live".equals(type)) {
                LiveVideo live = new LiveVideo();
                live.setVid((long)ParseUtil.parseInt(vid));
                live.setTitle(ls.title);
                Intent intent = new Intent();
                intent.setClass(context, FinanceVideoPlayActivity.class);
                intent.putExtra("video", live);
                intent.putExtra("play_type", 3);
                intent.putExtra("view_from", ls.type);
                intent.putExtra("show_player", isPlayerSmall);
                BipManager.sendInfo(intent, context, ls.url);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent();
                ChannelInfo pinnedChannelInfo = new ChannelInfo();
                intent.setClass(context, FinanceVideoPlayActivity.class);
                intent.putExtra("play_type", 1);
                pinnedChannelInfo.setVid(ParseUtil.parseLong(vid));
                pinnedChannelInfo.setSiteid(ParseUtil.parseLong(sid));
                intent.putExtra("detail", pinnedChannelInfo);
                intent.putExtra("view_from", ls.type);
                intent.putExtra("show_player", isPlayerSmall);
                BipManager.sendInfo(intent, context, ls.url);
                context.startActivity(intent);
                // The calling Activity is finished when the item type is 50, which src can't set
                // since it only writes 7 or 8.
                if(ls.type == 50 && context instanceof Activity){
                    ((Activity) context).finish();
                }
            }
        
        } catch (Exception e) {
            LogUtils.error(e + "");
        }
    
    }

    /**
     * 游戏中心
     */
    public static void openGameCenter(Context context, String url, String gid,int viewFrom){
        // Opens the game centre in the web container; viewFrom is accepted but not used to build
        // the Intent.
        Intent intent = new Intent(context, CategoryWebActivity.class);
        WebPageInfo urlParams = new WebPageInfo();
        // BipManager gets the url as passed in, before the steps below may blank it or replace it.
        BipManager.sendInfo(intent, context, url);
        // Only network URLs outside the app's own page scheme are loaded as given; null, empty,
        // internal page links and non-network URLs are cleared so the fallbacks below apply.
        if (TextUtils.isEmpty(url) || url.startsWith("ppfinance://page/") || !URLUtil.isNetworkUrl(url)) {
            url = "";
        }
        
        // A game id builds the detail URL only when no usable url was given; with neither, the
        // next step uses the game centre root URL.
        if(!TextUtils.isEmpty(gid) && TextUtils.isEmpty(url)){
            url = String.format("http://games.example/game_list/detail?gid=%s", gid);
        }
        if (TextUtils.isEmpty(url)) {
            url = "http://games.example/";
        }
        
        // When logged in, the username is URL-encoded in UTF-8 and the token is appended as
        // stored. The separator depends on whether the URL already has a query, so a URL with one
        // gets "&username=…" and one without gets "?username=…".
        if (AccountPreferences.getLogin(context)) {
            if (!url.contains("?")) {
                url += "?";
            } else {
                url += "&";
            }
            // An exception while reading or encoding account data is swallowed, and the page still
            // opens with whatever was appended up to that point.
            try {
                url += "username=" + URLEncoder.encode(AccountPreferences.getUsername(context), "UTF-8");
                url += "&tk=" + AccountPreferences.getLoginToken(context);
            } catch (Exception e) {
            }
        }
        urlParams.url = url;
        urlParams.setTitle("游戏中心");
        
        // Both the title bar and the tool bar are hidden, so the game page fills the container.
        intent.putExtra("extra_title_bar_show", false);
        intent.putExtra("extra_tool_bar_show", false);
        intent.putExtra("_type", urlParams);
        context.startActivity(intent);
    }
    
    
   /**
    * 判断是否登录
    */
    private static boolean ensureLogin(Context context){
        // When not logged in, this starts the login flow, records a usercenter_login event and
        // returns false; callers then skip their own launch, since the login result is not awaited
        // here.
        if (!AccountPreferences.getLogin(context)) {
            PPTVAuth.login(context, null);
            BipManager.onEvent(context, "usercenter_login",  BipManager.EventType.mv, "app://app.example/v4/usercenter");
            return false;
        }
        return true;
    }

        /**
         * 解析及跳转
         */
        public static boolean handleNativeLink(Context context, LinkEntry entry, int viewFrom) {

            // Only entries whose linkType is exactly native and whose link is non-empty are
            // handled; anything else returns false so the caller can try another route.
            if (entry == null || !("native".equals(entry.linkType) && !TextUtils.isEmpty(entry.link))) {
                return false;
            }
            // Branches test with contains in order, so a more specific path must come before any
            // path it contains. For example, usercenter/score/rule is checked before
            // usercenter/score, and discover/game/detail before discover/game, or the shorter
            // match would win.
            String f_link = entry.link;

            /**
             * 播放视频
             */
            if (f_link.contains("ppfinance://page/cate")) {
                //暂不使用
                handleCategoryLink(context, entry, viewFrom);
                return true;
            } else if (f_link.contains("ppfinance://page/player/halfscreen")) {
                // The last argument sets show_player: 1 for half-screen links and 0 for
                // full-screen ones.
                playVideoFromUrl(context, entry, viewFrom, 1);
                return true;
            } else if (f_link.contains("ppfinance://page/player/fullscreen")) {
                playVideoFromUrl(context, entry, viewFrom, 0);
                return true;

                /**
                 * 发现页
                 */
            } else if (f_link.contains("ppfinance://page/action")) {
                // Action links are handled only as app downloads; handleDownloadAction returns
                // without effect unless the link has a query with type=download.
                handleDownloadAction(context, entry, viewFrom);
                return true;
            } else if (f_link.contains("ppfinance://page/discover/appstore")) {
                Intent appmarket = new Intent(context, AppMarketActivity.class);
                BipManager.sendInfo(appmarket, context, f_link);
                context.startActivity(appmarket);
                return true;

                /**
                 * 缓存
                 */
            } else if (f_link.contains("ppfinance://page/cache/cached")) {
                // Both the cached and caching links open the same download management screen with
                // the entry title; nothing tells the two apart in the Intent.
                Intent intent = new Intent(context, DownloadManageActivity.class);
                intent.putExtra("EXTRA_TITLE_STR", entry.title);
                BipManager.sendInfo(intent, context, f_link);
                context.startActivity(intent);
                return true;
            } else if (f_link.contains("ppfinance://page/cache/caching")) {
                Intent intent = new Intent(context, DownloadManageActivity.class);
                intent.putExtra("EXTRA_TITLE_STR", entry.title);
                BipManager.sendInfo(intent, context, f_link);
                context.startActivity(intent);
                return true;
            } else if (f_link.contains("ppfinance://page/cache/local") ||
                    f_link.contains("ppfinance://page/cache/local/video")) {
                // Both the local link and the longer local/video link open the download list on
                // tab 2.
                Intent intent = new Intent(context, DownloadListActivity.class);
                intent.putExtra("extra_tab_to_show", 2);
                BipManager.sendInfo(intent, context, f_link);
                context.startActivity(intent);
                return true;
            } else if (f_link.contains("ppfinance://page/cache/app")) {
                Intent intent = new Intent(context, DownloadAppManageActivity.class);
                BipManager.sendInfo(intent, context, f_link);
                context.startActivity(intent);
                return true;

            } else if (f_link.contains("ppfinance://page/search/result")) {
                // This branch must stay before the plain search branch, because every
                // search/result link also contains the plain search path.
                Intent searchIntent = new Intent(context, SearchResultActivity.class);
                String kw = UrlParamUtil.getParam(f_link, "kw");
                // With no kw parameter nothing is started, but the link still counts as handled
                // and true is returned.
                if (!TextUtils.isEmpty(kw)) {
                    searchIntent.putExtra("keyword", kw);
                    searchIntent.putExtra("source", 0);
                    // Recording the keyword in search history may fail without blocking
                    // navigation; the error is logged and the results screen still opens.
                    try {
                        SearchHistoryDatabase.getInstance(context).addKeyword(kw);
                    } catch (Throwable e) {
                        LogUtils.error("jdoe goto search result page, add kw error " + e, e);
                    }
                    BipManager.sendInfo(searchIntent, context, f_link);
                    context.startActivity(searchIntent);
                }
                return true;
            } else if (f_link.contains("ppfinance://page/search")) {
                if (!TextUtils.isEmpty(UrlParamUtil.getParam(f_link, "kw"))) {
                    entry.link = entry.link.replace("ppfinance://page/search", "ppfinance://page/search/result");
                    return PageRouter.handleNativeLink(context, entry, viewFrom);
                } else {
                    // Without kw, an optional extra_key_words parameter is passed on to the screen
                    // started here.
                    String key = UrlParamUtil.getParam(f_link, "extra_key_words");
                    Intent it = new Intent(context, FinanceVideoPlayActivity.class);
                    if (!TextUtils.isEmpty(key)) {
                        it.putExtra("extra_key_words", key);
                    }
                    BipManager.sendInfo(it, context, f_link);
                    context.startActivity(it);
                }
                return true;
            } else if (f_link.contains("ppfinance://page/history")) {
                Intent intent = new Intent(context, HistoryActivity.class);
                intent.putExtra("EXTRA_TITLE_STR", entry.title);
                BipManager.sendInfo(intent, context, f_link);
                context.startActivity(intent);
                return true;
            } else if (f_link.contains("ppfinance://page/discover/canaan")) {
                com.zalnera.androidphone.plugin.PluginLauncher.launch(context, P2PSdkType.CLOUD);
                return true;
            } else if (f_link.contains("ppfinance://page/discover/ppkc")) {
                com.zalnera.androidphone.plugin.PluginLauncher.launch(context, P2PSdkType.PPKUAICHUAN);
                return true;
            } else if (f_link.contains("ppfinance://page/discover/ppcontroller")) {
                // An analytics event is recorded through AccountUtils before the remote-control
                // screen is launched.
                AccountUtils.recordUmengEvent(context, "ppremote_control_click");
                LogUtils.debug("um pp yk");
                Intent ppintent = new Intent(context, InitialActivity.class);
                BipManager.sendInfo(ppintent, context, f_link);
                context.startActivity(ppintent);
                return true;
            } else if (f_link.contains("ppfinance://page/discover/scan")) {
                // Scan links are consumed with true but start nothing.
                return true;
            } else if (f_link.contains("ppfinance://page/discover/game/detail")) {
                // Game links always pass a null url, so openGameCenter builds the URL from the gid
                // or falls back to the game centre root.
                openGameCenter(context, null, UrlParamUtil.getParam(f_link, "gid"), viewFrom);
                return true;
            } else if (f_link.contains("ppfinance://page/discover/game")) {
                openGameCenter(context, null, null, viewFrom);
                return true;
                /**
                 * 用户中心
                 */
            } else if (f_link.contains("ppfinance://page/usercenter/book")) {
                Intent myFavorite = new Intent(context, MyFavoriteActivity.class);
                myFavorite.putExtra("EXTRA_TITLE_STR", entry.title);
                BipManager.sendInfo(myFavorite, context, f_link);
                context.startActivity(myFavorite);
                return true;
            } else if (f_link.contains("ppfinance://page/usercenter/favourite")) {
                Intent myFavorite = new Intent(context, MyFavoriteActivity.class);
                myFavorite.putExtra("EXTRA_TITLE_STR", entry.title);
                BipManager.sendInfo(myFavorite, context, f_link);
                context.startActivity(myFavorite);
                return true;
            } else if (f_link.contains("ppfinance://page/usercenter/setting/check")) {
                Intent intent = new Intent(context, FeedbackActivity.class);
                BipManager.sendInfo(intent, context, f_link);
                context.startActivity(intent);
                return true;
            } else if (f_link.contains("ppfinance://page/usercenter/setting/about")) {
                Intent intent = new Intent(context, AboutUsActivity.class);
                BipManager.sendInfo(intent, context, f_link);
                context.startActivity(intent);
                return true;
            } else if (f_link.contains("ppfinance://page/usercenter/setting/feedback")) {
                Intent intent = new Intent(context, FeedbackActivity.class);
                BipManager.sendInfo(intent, context, f_link);
                context.startActivity(intent);
                return true;
            } else if (f_link.contains("ppfinance://page/usercenter/setting")) {
                Intent intent = new Intent(context, SettingsActivity.class);
                BipManager.sendInfo(intent, context, f_link);
                context.startActivity(intent);
                return true;
                /**
                 * VIP会员
                 */
            } else if (f_link.contains("ppfinance://page/usercenter/vip")) {
                Intent intent = new Intent(context, VipActivity.class);
                BipManager.sendInfo(intent, context, f_link);

                // pricecode and aid are forwarded only when present, so the VIP screen receives no
                // extra for an empty parameter.
                String pricecode = UrlParamUtil.getParam(f_link, "pricecode");
                if (!TextUtils.isEmpty(pricecode)) {
                    intent.putExtra("extra_price_code_str", pricecode);
                }

                String aid = UrlParamUtil.getParam(f_link, "aid");
                if (!TextUtils.isEmpty(aid)) {
                    intent.putExtra("aid", aid);
                }

                context.startActivity(intent);
                return true;
            } else if (f_link.contains("ppfinance://page/usercenter/unicomOrder")) {
                // This branch only shows a toast when the device is not on a mobile network; it
                // never starts a screen.
                if (!NetworkUtils.isMobileNetwork(context)) {
                    Toast.makeText(context, R.string.unicom_3g_alert,
                            Toast.LENGTH_LONG).show();
                }
                return true;
            } else if (f_link.contains("ppfinance://page/usercenter/mission")) {
                // Login-gated pages use ensureLogin; when the user is logged out, the login flow
                // starts instead and the link still returns true.
                if (ensureLogin(context)) {
                    Intent intent = new Intent(context, MyScoreActivity.class);
                    BipManager.sendInfo(intent, context, f_link);
                    context.startActivity(intent);
                }
                return true;
            } else if (f_link.indexOf("ppfinance://page/usercenter/attendance") != -1) {
                if (ensureLogin(context)) {
                    Intent intent = new Intent(context, SignActivity.class);
                    BipManager.sendInfo(intent, context, f_link);
                    context.startActivity(intent);
                }
                return true;
            } else if (f_link.contains("ppfinance://page/usercenter/dynamic")) {
                // Dynamic links are consumed without any action.
                return true;
            } else if (f_link.contains("ppfinance://page/usercenter/level")) {
                if (ensureLogin(context)) {
                    Intent intent = new Intent(context, UserLevelActivity.class);
                    BipManager.sendInfo(intent, context, f_link);
                    context.startActivity(intent);
                }
                return true;
            } else if (f_link.contains("ppfinance://page/usercenter/score/record")) {
                // Score record and score rule must be checked before the plain score path, which
                // also matches them.
                if (ensureLogin(context)) {
                    Intent intent = new Intent(context, MyScoreActivity.class);
                    intent.putExtra("extra_show_tab_score_record", true);
                    BipManager.sendInfo(intent, context, f_link);
                    context.startActivity(intent);
                }
                return true;
            } else if (f_link.contains("ppfinance://page/usercenter/score/rule")) {
                if (ensureLogin(context)) {
                    Intent intent = new Intent(context, InfoActivity.class);
                    intent.putExtra("EXTRA_TITLE_RES", R.string.usercenter_credit_rule);
                    intent.putExtra("EXTRA_TITLE_ARRAY_RES", R.array.point_rule_title);
                    intent.putExtra("EXTRA_CONTENT_ARRAY_RES", R.array.point_rule_content);
                    BipManager.sendInfo(intent, context, f_link);
                    context.startActivity(intent);
                }
                return true;
            } else if (f_link.contains("ppfinance://page/usercenter/score")) {
                if (ensureLogin(context)) {
                    Intent intent = new Intent(context, MyScoreActivity.class);
                    BipManager.sendInfo(intent, context, f_link);
                    context.startActivity(intent);
                }
                return true;
            } else if (f_link.contains("ppfinance://page/usercenter/info/pb")) {
                // info/pb sits before info for the same reason; it opens the privilege screen with
                // key value 1 in a Bundle.
                if (ensureLogin(context)) {
                    Intent intent = new Intent(context, MyPrivilegeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("MyPrivilegeActivity_Intent_Key", 1);
                    intent.putExtras(bundle);
                    BipManager.sendInfo(intent, context, f_link);
                    context.startActivity(intent);
                }
                return true;

            } else if (f_link.contains("ppfinance://page/usercenter/info")) {
                if (ensureLogin(context)) {
                    Intent intent = new Intent(context, PersonalDetailActivity.class);
                    BipManager.sendInfo(intent, context, f_link);
                    context.startActivity(intent);
                }
                return true;
                /**
                 * 电影票管理
                 */
            } else if (f_link.contains("ppfinance://page/usercenter/ticket/expired") ||
                    f_link.contains("ppfinance://page/usercenter/ticket/used") ||
                    f_link.contains("ppfinance://page/usercenter/ticket/usable")) {
                // Unlike the other login-gated pages, ticket links return false when the user is
                // logged out, even though the login flow has started.
                if (!ensureLogin(context)) {
                    return false;
                }
                Intent intent = new Intent(context, MovieTicketListActivity.class);
                // The ticket status extra is 0 for expired, 1 for used and 2 for usable; usable is
                // reached through the else, as the outer condition allows only these three.
                int status = 0;
                if (f_link.contains("ppfinance://page/usercenter/ticket/expired")) {
                    status = 0;
                } else if (f_link.contains("ppfinance://page/usercenter/ticket/used")) {
                    status = 1;
                } else {
                    status = 2;
                }
                intent.putExtra("extra_ticket_staus", status);
                BipManager.sendInfo(intent, context, f_link);
                context.startActivity(intent);
                return true;
            } else if (f_link.contains("ppfinance://page/usercenter/ticket")) {
                // The general ticket page must come after the three ticket-list paths, which all
                // contain it.
                if (!ensureLogin(context)) {
                    return false;
                }
                Intent intent = new Intent(context, MovieTicketActivity.class);
                BipManager.sendInfo(intent, context, f_link);
                context.startActivity(intent);
                return true;
            } else if (f_link.contains("ppfinance://page/discover") ||
                    f_link.contains("ppfinance://page/home") ||
                    f_link.contains("ppfinance://page/usercenter") ||
                    f_link.contains("ppfinance://page/sports")) {
                // Remaining discover, home, user-centre and sports links are consumed without
                // navigation; this catch-all must stay after every more specific branch under
                // those paths.
                return true;
                /**
                 * 跳转页面
                 */
            } else if (f_link.contains("ppfinance://page/web")) {
                Intent intent = new Intent(context, CategoryWebActivity.class);
                WebPageInfo urlParams = new WebPageInfo();

                // The target URL and title are taken from the link's url and title parameters as
                // UrlParamUtil returns them.
                urlParams.url = UrlParamUtil.getParam(entry.link, "url");
                urlParams.setTitle(UrlParamUtil.getParam(entry.link, "title"));
                // uitype defaults to -1 when missing or unparsable; 0 hides the tool bar, 9 hides
                // both bars, and other values keep both bars.
                int uiType = ParseUtil.parseInt(UrlParamUtil.getParam(entry.link, "uitype"), -1);

                switch (uiType) {
                    case 0:
                        intent.putExtra("extra_tool_bar_show", false);
                        break;
                    case 9:
                        intent.putExtra("extra_title_bar_show", false);
                        intent.putExtra("extra_tool_bar_show", false);
                        break;
                    default:
                        break;
                }
                // htmltitle defaults to 1, so the page's HTML title is shown unless the link gives
                // some other number, e.g. htmltitle=0 turns it off.
                int htmlTitle = ParseUtil.parseInt(UrlParamUtil.getParam(entry.link, "htmltitle"), 1);
                intent.putExtra("extra_title_show_html_title", htmlTitle == 1);

                intent.putExtra("_type", urlParams);
                BipManager.sendInfo(intent, context, f_link);
                context.startActivity(intent);
                return true;

            } else if (f_link.contains("pptv://page/fans/detail")) {
                // Links in this other scheme are consumed without action.
                return true;
            }

            // False means no branch matched, so the caller may route the link some other way.
            return false;
        }

    /**
     * 首页列表数据跳转
     */
    public static boolean handleFinanceLink(Context context,ListItem ls){
        // Null context, a null item or an empty url all return false without side effects.
        if (context == null)
            return false;

		if(ls ==null || TextUtils.isEmpty(ls.url)){
			return false;
		}

	    String st = ls.url;

        // show_player is 1 for the small-window link and 0 for the full-screen one; both go
        // through playFromPageLink, which reads vid, sid, type and src from the url.
        if(st.contains("ppfinance://page/player/halfscreen")){//小窗播放
            playFromPageLink(context, ls, 1);
            return true;
        }else if(st.contains("ppfinance://page/player/fullscreen")){
            playFromPageLink(context, ls, 0);
            return true;

        }else if (st.contains("ppfinance://page/player/finance/detail")) {

            // Detail links open the player by content id through openContentById, which fills in
            // ls.id and possibly ls.type from the query.
            openContentById(context, ls);
            return true;
			
        }else if (st.contains("ppfinance://page/home") || st.contains("ppfinance://page/liveModule/headerJump") || st.contains("ppfinance://page/information")
                || st.contains("ppfinance://page/celebrities") || st.contains("ppfinance://page/usercenter")) {
            // Home is the default tab; the other paths map to live, news, celebrity and user,
            // tested in this order.
            String type = "home";
            if(st.contains("ppfinance://page/liveModule/headerJump"))
                type = "live";
            else if(st.contains("ppfinance://page/information"))
                type = "news";
            else if(st.contains("ppfinance://page/celebrities"))
                type = "celebrity";
            else if(st.contains("ppfinance://page/usercenter"))
                type = "user";
            
            // When already inside MainActivity the tab is switched directly, with no Intent and no
            // BipManager call.
            if(context instanceof MainActivity){
                ((MainActivity)context).setCurrentTab(type);
                return true;
                
            }else{
                // From any other screen MainActivity is started with the chosen tab in
                // extra_key_selected_tab.
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("extra_key_selected_tab", type);
                // CLEAR_TOP with SINGLE_TOP removes screens above an existing MainActivity and
                // delivers this Intent to that instance instead of stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                BipManager.sendInfo(intent, context, st);
                context.startActivity(intent);
                return true;
            }
            
        }else if (st.contains("ppfinance://page/web")) {
            
            // The URL is handed to SchemeRouter, but this branch does not return true, so
            // execution continues to the final return and the caller receives false.
            com.zalnera.androidphone.ui.category.SchemeRouter.openUrl(context, st);
            
        }
        
        
        // Unmatched urls, and web links after they are opened, end here with false.
        return false;

    }
    
    /**
     * 打开vr视频
     * 
     * @param type  vod live
     */
    public static boolean openVrPlayer(Context context, String type, String sid, String vid, String name, int viewFrom, String bipUrl){
        // Only an Activity context is accepted, so the player is never started from a non-Activity
        // context.
        if(context == null || !(context instanceof Activity)){
            return false;
        }
        
        // At least one of sid or vid must be non-empty; otherwise there is nothing to play and
        // false is returned.
        if(TextUtils.isEmpty(sid) && TextUtils.isEmpty(vid)){
            return false;
        }
        // With the VR player setting off, the request is turned into a half-screen native link and
        // routed through handleNativeLink, which then plays it in the normal player with the VR
        // flag.
        if(!com.zalnera.android.data.settings.PlaySettings.isVrPlayerEnabled(context)){
            LinkEntry entry = new LinkEntry();
            entry.title = name;
            entry.linkType = "native";
            entry.link = "ppfinance://page/player/halfscreen";
            entry.link += "?type="+type;
            if(!TextUtils.isEmpty(sid)){
                entry.link += "&sid="+sid;
            }
            if(!TextUtils.isEmpty(vid)){
                entry.link += "&vid="+vid;
            }
            entry.link += "&activity=vr";
            // The activity=vr parameter appended above is what makes playVideoFromUrl mark the
            // Intent as a VR video.
            return handleNativeLink(context, entry, viewFrom);
            
        }else{
            // With the VR player on, the fragment player is used directly, and the extra name
            // depends on type: videoPlayer_ChannelInfo for vod and videoPlayer_LiveVideo for live.
            Intent it = new Intent(context, VideoPlayerFragmentActivity.class);
            if("vod".equals(type)){
                ChannelInfo pinnedChannelInfo = new ChannelInfo();
                pinnedChannelInfo.setVid(ParseUtil.parseLong(vid));
                pinnedChannelInfo.setSiteid(ParseUtil.parseLong(sid));
                it.putExtra("videoPlayer_ChannelInfo", pinnedChannelInfo);
                
            }else if("live".equals(type)){
                
                LiveVideo lv = new LiveVideo();
                lv.setVid((long)ParseUtil.parseInt(vid));
                lv.setTitle(name);
                lv.setChannelType(211297);
                it.putExtra("videoPlayer_LiveVideo", lv);
                
            }else{
                // Types other than vod and live return false before anything is started.
                return false;
            }
            it.putExtra("view_from", viewFrom);
            it.putExtra("extra_is_vr_video", true);
            // BipManager is called only when a source URL was given.
            if(!TextUtils.isEmpty(bipUrl)) 
                BipManager.sendInfo(it, context, bipUrl);
            context.startActivity(it);
            return true;
        }
        
    }
    
    /**
     * 分类链接目前不做跳转
     */
    private static void handleCategoryLink(Context context, LinkEntry entry,int viewFrom){
    	// Called only from handleNativeLink, which has already checked that link is non-empty, so
    	// entry.link is not null in the branches below.
    	if(entry == null)
    	    return;
        // Each branch only reads parameters from the link; no Intent is started, so category links
        // are consumed without navigation.
        if ("ppfinance://page/cate".equals(entry.link)) {
        } else if (entry.link.contains("ppfinance://page/cate/charts")) {
            String param = UrlParamUtil.getParam(entry.link, "id");
            if ("cartoon_charts".equals(param)) {
                // 卡通热播榜
            }
        } else if (entry.link.contains("ppfinance://page/cate/cartoon/bangumi")) {
            // 卡通番剧列表页面，不可用
        } else if (entry.link.contains("ppfinance://page/cate/more")) {
            if (entry.link.indexOf("?") != -1) {
                Bundle b = new Bundle();
                String type = UrlParamUtil.getParam(entry.link, "type");
                String param = UrlParamUtil.getParam(entry.link, "param");
                String params = UrlParamUtil.getParam(entry.link, "pictype");
            }
        } else {
            String style = UrlParamUtil.getParam(entry.link, "pagetype");
            String mode = UrlParamUtil.getParam(entry.link, "pictype");
            if ("quick".equals(style)) {
                String param = UrlParamUtil.getParam(entry.link, "id");
                if (entry.link.contains("/live")) {
                }
            } else if ("filter".equals(style)) {
            } else if ("more".equals(style)) {
                if (entry.link.indexOf("?") != -1) {
                }
            } else if ("featured".equals(style)) {
            } else if ("game".equals(style)) {

            }
        }
    }

    /**
     * 按内容id打开播放页
     */
    private static void openContentById(Context context,ListItem ls){
        // The query is parsed by hand as in the playback methods; without a '?' or with an empty
        // query nothing is started.
        int pos = ls.url.indexOf("?");
        if(pos == -1){
            return;
        }
        String paramsStr = ls.url.substring(pos + 1);

        if(TextUtils.isEmpty(paramsStr)){
            return;
        }
        String[] params = paramsStr.split("&");

        String key, value;

        // A pair that fails to split or decode is skipped silently, so a bad pair leaves ls.id and
        // ls.type as they were.
        for (int i = 0; i < params.length; ++i) {
            String[] pamamSubs = params[i].split("=");
            try {
                key = pamamSubs[0];
                value = URLDecoder.decode(pamamSubs[1]);

                // The id is parsed through ParseUtil, and src rewrites ls.type to 7 for listpage
                // or 8 for hostpage; both change the item passed in by the caller.
                if("id".equals(key)){
                    ls.id = ParseUtil.parseLong(value);
                }else if("src".equals(key)){
                    String src = URLDecoder.decode(pamamSubs[1]);
                    if("listpage".equals(src)){
                        ls.type = 7;
                    }else if("hostpage".equals(src)){
                        ls.type = 8;
                    }
                }
            } catch (Exception e) {
            }
        }
        // Unlike the other playback paths, this Intent is not passed to BipManager.sendInfo.
        Intent intent = new Intent(context, FinanceVideoPlayActivity.class);
        intent.putExtra("view_from", ls.type);
        // The id is sent as a string, so an item whose link had no id parameter sends whatever
        // ls.id already held.
        intent.putExtra("contentid", ls.id+"");
        intent.putExtra("play_type", 2);
        context.startActivity(intent);
    }

    private static void handleDownloadAction(Context context, LinkEntry entry,int viewFrom){

        if (entry == null){
            return;
        }

        // Only links with a query do anything; a link without '?' or with an empty query returns
        // without starting a download.
        String action = entry.link;
            int pos = action.indexOf("?");
            if(pos != -1){
                String paramsStr = action.substring(pos + 1);
                if(TextUtils.isEmpty(paramsStr)){
                    return;
                }
                String[] params = paramsStr.split("&");
                String id = "";
                String type = "";
                String apkurl = "";
                String name = "";
                String packagename = "";
                String jumptype = "";
                String icon = "";

                String key, value;

                // Values are decoded and matched to fixed keys; the game-specific name, package
                // and icon come from gname, gpackagename and gicon.
                for (int i = 0; i < params.length; ++i) {
                    String[] pamamSubs = params[i].split("=");
                    key = pamamSubs[0];

                    try {
                        value = URLDecoder.decode(pamamSubs[1]);
                        if("type".equals(key)){
                            type = value;
                        }else if("id".equals(key)){
                            id = value;
                        }else if("apkurl".equals(key)){
                            apkurl = value;
                        }else if("jumptype".equals(key)){
                            jumptype = value;
                        }else if("gname".equals(key)){
                            name = value;
                        }else if("gpackagename".equals(key)){
                            packagename = value;
                        }else if("gicon".equals(key)){
                            icon = value;
                        }

                    } catch (Exception e) {
                        // On a failed pair the key is reset; id falls back to "0", and every other
                        // field falls back to empty.
                        if("type".equals(key)){
                            type = "";
                        }else if("id".equals(key)){
                            id = "0";
                        }else if("apkurl".equals(key)){
                            apkurl = "";
                        }else if("jumptype".equals(key)){
                            jumptype = "";
                        }else if("gname".equals(key)){
                            name = "";
                        }else if("gpackagename".equals(key)){
                            packagename = "";
                        }else if("gicon".equals(key)){
                            icon = "";
                        }
                    }

                }

                // Only type=download is acted on; any other type is parsed and then ignored.
                if ("download".equals(type)) {
                    // An existing download record for this id decides between resuming it and
                    // starting a new one.
                    DownloadInfo downloadInfo = AppDownloadManager.getDownloadInfo(context, id);
                    if ((downloadInfo != null) && (downloadInfo.mControl == 3)) {
                        // A record whose mControl is 3 is resumed, passing "7" when viewFrom is 50
                        // and "3" otherwise.
                        if(viewFrom == 50)
                            AppDownloadManager.resumeDownload(context, downloadInfo.mId, "7");
                        else
                            AppDownloadManager.resumeDownload(context, downloadInfo.mId, "3");
                    } else {
                    	// The game jump type builds a full DownloadInfo and goes through the
                    	// checked download path; every other jump type starts an app download from
                    	// a NoticeInfo.
                    	if("game".equals(jumptype)){
                    		// When a record for this game exists with mControl 0, 1 or 2, only a
                    		// toast is shown and no second download is started.
                    		if(null != downloadInfo && (downloadInfo.mControl == 1 || downloadInfo.mControl == 2 || downloadInfo.mControl == 0)){
                    			Toast.makeText(
	    	        						context,
	    	        						R.string.game_task_exit,
	    	        						Toast.LENGTH_SHORT).show();
                    		}else{
                    			// The file name is the id plus ".apk".
                    			String apkFileName = id + ".apk";
                    			// The name must be a bare file name: an id holding a path
                    			// separator, e.g. "../x", gives "../x.apk", whose getName is
                    			// "x.apk", so the method returns without downloading.
                    			if(!apkFileName.equals(new File(apkFileName).getName())){
                    				return;
                    			}
                    			// On a mobile network with mobile downloads disabled in config, a
                    			// notice dialog is shown and nothing is downloaded.
                    			if(NetworkUtils.isMobileNetwork(context) && !ConfigUtil.isMobileDownloadEnabled(context)){
                    				new UnicomConfirmDialog(context)
                    						.setPositiveButton(context.getString(R.string.unicom_i_know), null)
                    						.setMessage(context.getString(R.string.prompt_setting_mobile_download_text))
                    						.create()
                    						.show();
                    				return;
                    			}
                    			// A new DownloadInfo replaces the looked-up record, so the
                    			// analytics check at the end never fires for game downloads.
                    			downloadInfo = new DownloadInfo();
                    			downloadInfo.appSid = id;
                    			downloadInfo.mFileName =  apkFileName;
                    			downloadInfo.mHint = downloadInfo.mFileName;
                    			downloadInfo.mMimeType = "application/vnd.android.package-archive";
                    			downloadInfo.channelType = "game";
                    			downloadInfo.mTitle = name;
                    			downloadInfo.appIcon = icon;
                    			downloadInfo.appPackage = packagename;
                    			downloadInfo.appLink = apkurl;
                    			// The download URI is the apkurl parameter, also stored as the app
                    			// link; the hint repeats the file name.
                    			downloadInfo.mUri = downloadInfo.appLink;
                    			// DownloadHelper runs its checks before queuing the file and
                    			// reports through a DownloadCheckCallback built on this context.
                    			DownloadHelper.downloadWithCheck(downloadInfo, context, new DownloadCheckCallback(context));
                    		}
                    	}else{
                    	   //先把download的内容写入为下载数据
                        com.zalnera.android.data.model.NoticeInfo noticeInfo = new com.zalnera.android.data.model.NoticeInfo();
                        // Icon and title come from the entry itself, while the id and download URL
                        // come from the link's query.
                        noticeInfo.setId(id);
                        noticeInfo.setIcon(entry.icon);
                        noticeInfo.setTitle(entry.title);
                        noticeInfo.setUrl(apkurl);
                        noticeInfo.type = "app";
                        AppDownloadManager.startDownload(context, noticeInfo);
                    	}
                        // The promotion event is recorded only for viewFrom 50 when no download
                        // record existed for this id, so resumed or already known downloads are
                        // not counted.
                        if (50 == viewFrom && downloadInfo == null) {
                            AccountUtils.recordUmengEvent(context, "detail_promotion_apk", entry.title
                                + "_download");
                            LogUtils.debug("umeng_detail_promotion_apk:" + entry.title
                                + "_download");
                        }
                    }
                }
            }


    }

}
