/*
 * Dialog button handler that opens CategoryWebActivity for an H5Info entry. The entry's title and
 * URL are copied into a WebTypeInfo passed under the "_type" extra.
 */
package com.zalnera.androidphone.ui.category;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.zalnera.android.data.model.WebTypeInfo;
import com.zalnera.android.data.model.bip.BipManager;
import com.zalnera.android.data.model.h5.H5Info;

final class H5InfoClickListener implements DialogInterface.OnClickListener {
    final Context context;
    final H5Info item;

    H5InfoClickListener(Context context, H5Info item) {
        this.context = context;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
      Intent localIntent = new Intent(this.context, CategoryWebActivity.class);
      WebTypeInfo localTypeInfo = new WebTypeInfo();
      localTypeInfo.title = this.item.title;
      localTypeInfo.setUrl(this.item.url);
      localIntent.putExtra("_type", localTypeInfo);
      // sendInfo runs before startActivity, so any change it makes to the intent is seen by the
      // started activity.
      BipManager.sendInfo(localIntent, this.context, this.item.title);
      this.context.startActivity(localIntent);
    }
}
