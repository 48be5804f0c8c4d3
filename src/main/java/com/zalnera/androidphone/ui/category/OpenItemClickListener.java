/*
 * Dialog button handler that, on any button, opens the list item's url with a generic VIEW intent
 * from the stored context, so the system picks the app that handles it.
 */
package com.zalnera.androidphone.ui.category;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.zalnera.androidphone.finance.base.a.ListItem;

final class OpenItemClickListener implements DialogInterface.OnClickListener {
    final ListItem item;
    final Context context;

    OpenItemClickListener(ListItem item, Context context) {
        this.item = item;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Uri webViewUri = Uri.parse(item.url);
        Intent intent = new Intent("android.intent.action.VIEW", webViewUri);
        context.startActivity(intent);
    }

}
