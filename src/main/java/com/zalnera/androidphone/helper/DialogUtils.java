/*
 * Small UI and parsing helpers: a progress dialog with an ActivityCancelListener attached, an
 * alert with a confirm button, and a parser that turns delimited key=value text into a JSONObject.
 */
package com.zalnera.androidphone.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.ppfinance.androidphone.R;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.utils.ActivityCancelListener;

import org.json.JSONObject;

public class DialogUtils {

    public static ProgressDialog showProgress(Context context, CharSequence title,
                                   CharSequence message, boolean indeterminate, boolean cancelable) {
        // context must be an Activity because it is cast for ActivityCancelListener; any other
        // Context throws ClassCastException.
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(false);
        dialog.setOnCancelListener(new ActivityCancelListener((Activity) context));
        dialog.show();
        return dialog;
    }

    public static JSONObject parseToJson(String info, String splitstr) {
        JSONObject result = new JSONObject();
        try {
            // splitstr is a regular expression, as in String.split. Each piece's key ends at its
            // first '=' and the value is everything after it, so "a=1;b=x=y" split on ";" gives
            // {a:"1", b:"x=y"}. A piece with no '=' throws in the loop; the error is logged and
            // the pairs parsed so far are returned. A repeated key keeps its last value.
            String[] datas = info.split(splitstr);
            for (int i = 0; i < datas.length; i++) {
                String[] split = datas[i].split("=");
                result.put(split[0], datas[i].substring(split[0].length() + 1));
            }
        } catch (Exception e) {
            LogUtils.error(e.toString(),e);
        }

        return result;
    }

    public static void showAlert(Activity activity, String title, String msg, int icon) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setIcon(icon);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.confirm, null);
        builder.show();
    }
}
