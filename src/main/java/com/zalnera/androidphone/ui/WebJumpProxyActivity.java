/*
 * Receives a deep link, checks whether it is playable, forwards it, and then finishes itself.
 * Links whose decoded extra names the sports activity with a csid open the native half-screen
 * player through PageRouter. Other accepted links are rebuilt by buildJumpUrl into a play URL with
 * defaults filled in. With playmode 1, that URL starts VideoPlayerFragmentActivity as the playlink
 * extra.
 */
package com.zalnera.androidphone.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalnera.android.data.model.h5.H5Info;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.BaseActivity;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.utils.PageRouter;
import com.zalnera.androidphone.utils.UrlParamUtil;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class WebJumpProxyActivity extends BaseActivity {

    private boolean reportActivityUri(Uri uri, String extras) {

        if (uri != null && !TextUtils.isEmpty(extras)) {
            UrlParamUtil.getParam(extras, "activity");
        }
        return false;
    }

    public static boolean isSportsLiveUri(Uri uri) {
        if(uri == null){
            return false;
        }

        String extras = "";

        try {
            // With no extra parameter, decoding null throws and extras stays null, which
            // isSportsExtra treats as not sports. Otherwise the value is decoded a second time, on
            // top of getQueryParameter's decoding, and prefixed with ?.
            extras = uri.getQueryParameter("extra");
            extras = "?" + URLDecoder.decode(extras, "UTF-8");
        } catch (Exception e) {
            LogUtils.error("extras decode error => " +e,e);
        }

        if (isSportsExtra(extras)) {
            return true;
        }

        String sid = uri.getQueryParameter("sid");
        String vid = uri.getQueryParameter("vid");
        String channelId = uri.getQueryParameter("channel_id");

        // The scheme comparison ignores case.
        if ("ppfinance".equalsIgnoreCase(uri.getScheme()) && sid == null && vid == null && channelId == null) {
            return false;
        }
        if(null == uri.getQueryParameter("type")){
            return false;
        }

        return true;
    }

    /**
     * Sports means activity equal to "sports" and a non-empty csid, both read from the extra query
     * string; null or empty extras are never sports.
     */
    private static boolean isSportsExtra(String extras) {

        if (!TextUtils.isEmpty(extras)) {

            String activity = UrlParamUtil.getParam(extras, "activity");
            String csid = UrlParamUtil.getParam(extras, "csid");

            if ("sports".equals(activity) && !TextUtils.isEmpty(csid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds the link with defaults: cp 1, playmode 1 and viewfrom 26. type is always written,
     * and a missing type becomes the text null. A query of type=ppvod&vid=5 becomes
     * cp=1&playmode=1&type=ppvod&vid=5&viewfrom=26.
     */
    private String buildJumpUrl(Uri uri) {

        String host = uri.getHost() == null ? "" : uri.getHost();
        String path = uri.getPath() == null ? "" : uri.getPath();

        StringBuilder sb = new StringBuilder(uri.getScheme() + "://"
                + host + "/" + path
                + "?");

        // cp
        String cp = "cp";
        String cpV = uri.getQueryParameter(cp);
        sb.append(cp + "=" + (cpV == null?"1":cpV));

        // playmode
        String playmode = "playmode";
        sb.append("&" + playmode + "=" + ParseUtil.parseInt(uri.getQueryParameter(playmode), 1));

        // type
        String type = "type";
        sb.append("&" + type + "=" + uri.getQueryParameter(type));

        // vid sid
        String sid = uri.getQueryParameter("sid");
        String vid = uri.getQueryParameter("vid");
        String channel_id = uri.getQueryParameter("channel_id");
        String video_id = uri.getQueryParameter("video_id");
        // channel_id and video_id are used only when both sid and vid are missing, and they are
        // written as sid and vid; for example, channel_id=7&video_id=9 gives sid=7&vid=9.
        if (sid == null && vid == null) {
            if (channel_id != null) {
                sb.append("&" + "sid" + "=" + channel_id);
            }
            if (video_id != null) {
                sb.append("&" + "vid" + "=" + video_id);
            }
        } else {
            if (sid != null) {
                sb.append("&" + "sid" + "=" + sid);
            }
            if (vid != null) {
                sb.append("&" + "vid" + "=" + vid);
            }
        }
        String viewfrom = "viewfrom";
        String viewfromV = uri.getQueryParameter(viewfrom);
        sb.append("&" + viewfrom + "=" + (viewfromV == null ? "26" : viewfromV));

        // source
        String source = "source";
        String sourceV = uri.getQueryParameter(source);
        if (sourceV != null) {
            // Only source, start_pos, ru, zt and extra are URL-encoded again with the platform
            // default charset; cp, type, sid, vid and viewfrom are copied as getQueryParameter
            // decoded them.
            sb.append("&" + source + "=" + URLEncoder.encode(sourceV));
        }

        // start_pos
        String start_pos = "start_pos";
        String start_posV = uri.getQueryParameter(start_pos);
        if (start_posV != null) {
            sb.append("&" + start_pos + "=" + URLEncoder.encode(start_posV));
        }


        String ru = "ru";
        String ruV = uri.getQueryParameter(ru);
        if (ruV != null) {
            sb.append("&" + ru + "=" + URLEncoder.encode(ruV));
        }


        String zt = "zt";
        String ztV = uri.getQueryParameter(zt);
        if (ztV != null) {
            sb.append("&" + zt + "=" + URLEncoder.encode(ztV));
        }

        String extra = "extra";
        String extraV = uri.getQueryParameter(extra);
        if (extraV != null) {
            sb.append("&" + extra + "=" + URLEncoder.encode(extraV));
        }

        return sb.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri uri = getIntent().getData();
        // isSportsLiveUri returns false for a null URI, so a link without data just finishes.
        if (isSportsLiveUri(uri)) {

            String url = buildJumpUrl(uri);
            Uri jump = Uri.parse(url);
            LogUtils.info("jumpurl:" + url);

            String extras = "";

            // getQueryParameter undoes the encoding that buildJumpUrl added, and URLDecoder
            // repeats the second decode done in isSportsLiveUri.
            try {
                extras = jump.getQueryParameter("extra");
                extras = "?" + URLDecoder.decode(extras, "UTF-8");
            } catch (Exception e) {
                LogUtils.error("extras decode error => " +e,e);
            }

            if (isSportsExtra(extras)) {

                int referFrom = -1;
                try {
                    // buildJumpUrl always writes viewfrom, so referFrom is 26 unless the link
                    // supplied its own viewfrom; -1 is only the default handed to parseInt.
                    referFrom = ParseUtil.parseInt(jump.getQueryParameter("viewfrom"), -1);
                } catch (Exception e) {
                    LogUtils.error("isSportsLivePlay error => " + e, e);
                }

                H5Info h5 = new H5Info();
                // The decoded extra, which already starts with ?, becomes the query of the native
                // half-screen player link.
                h5.link = "ppfinance://page/player/halfscreen" + extras;
                h5.linkType = "native";

                PageRouter.handleNativeLink(this, h5, referFrom);

                finish();
                return;
            }

            int playmode = ParseUtil.parseInt(jump.getQueryParameter("playmode"), 1);

            // Playmode 1 starts the player with the whole rebuilt URL as the playlink extra.
            switch (playmode) {
                case 1:
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), VideoPlayerFragmentActivity.class);
                    intent.putExtra("playlink", url);
                    startActivity(intent);
                    break;
                case 2:
                case 3:
                    String type = jump.getQueryParameter("type");
                    jump.getQueryParameter("sid");
                    jump.getQueryParameter("vid");
                    if (!reportActivityUri(jump, extras)) {
                        if ("ppvod".equals(type)) {
                        }
                    }
                    break;

            }
        }

        // Rejected links also reach this line, so the proxy closes itself whether or not it
        // forwarded the link.
        finish();
    }
}
