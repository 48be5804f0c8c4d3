/*
 * Same as the list-item handler but holds a plain URL string: any dialog button click parses it
 * and starts a VIEW intent from the stored context.
 */
package com.zalnera.androidphone.ui.category;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenUrlClickListener implements DialogInterface.OnClickListener {
    final String url;
    final Context context;

    OpenUrlClickListener(String url, Context context) {
        this.url = url;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Uri webViewUri = Uri.parse(url);
        Intent intent = new Intent("android.intent.action.VIEW", webViewUri);
        context.startActivity(intent);
    }

}
